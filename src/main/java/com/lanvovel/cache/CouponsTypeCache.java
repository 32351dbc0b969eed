/*
 * Single shared cache of CouponsTypesModel entries that uses BaseCache's generic DAOWrapper. The
 * constructor is private, so getCache is the only way to obtain it, and the first caller's context
 * is kept.
 */
package com.lanvovel.cache;

import android.content.Context;

import com.lanvovel.cache.ormlite.coupons.type.CouponsTypesModel;

public class CouponsTypeCache extends BaseCache<CouponsTypesModel, Long> {

    private static CouponsTypeCache couponsTypeCache;

    public static CouponsTypeCache getCache(Context context) {
        if (couponsTypeCache == null) {
            couponsTypeCache = new CouponsTypeCache(context);
        }
        return couponsTypeCache;
    }

    private CouponsTypeCache(Context context) {
        super(context, CouponsTypesModel.class);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
