/*
 * Single shared cache of CouponModel rows, backed by a CouponsDAOWrapper that adds loadLastMonth
 * to the generic BaseCache operations.
 */
package com.lanvovel.cache;

import android.content.Context;

import com.lanvovel.cache.ormlite.DAOWrapper.CouponsDAOWrapper;
import com.lanvovel.cache.ormlite.coupons.CouponModel;

import java.sql.SQLException;
import java.util.List;

public class CouponsCache extends BaseCache<CouponModel, Long> {

    private static CouponsCache couponsCache;
    /**
     * Hides the base class field of the same name, so this field and the base field are set
     * independently.
     */
    protected CouponsDAOWrapper daoWrapper;

    public static CouponsCache getCache(Context context) {
        // The context from the first call is kept, and contexts passed later are ignored.
        if (couponsCache == null) {
            couponsCache = new CouponsCache(context);
        }
        return couponsCache;
    }

    CouponsCache(Context context) {
        super(context, CouponModel.class);
    }

    @Override
    public CouponsDAOWrapper getDaoWrapper() {
        if (daoWrapper == null) {
            daoWrapper = new CouponsDAOWrapper(context);
        }
        return daoWrapper;
    }

    public List<CouponModel> loadLastMonth() {
        try {
            return getDaoWrapper().loadLastMonth();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void clearDaoWrapper() {
        daoWrapper = null;
        // Clears the base field as well, since the two fields are separate.
        super.clearDaoWrapper();
    }

}
