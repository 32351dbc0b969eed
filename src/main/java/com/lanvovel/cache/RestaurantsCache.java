/*
 * Shared cache of RestaurantModel rows, where getCache lazily creates one instance. getDaoWrapper
 * is not overridden, so access goes through the base class's generic DAOWrapper.
 */
package com.lanvovel.cache;

import android.content.Context;

import com.lanvovel.cache.ormlite.DAOWrapper.LogsDAOWrapper;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;

public class RestaurantsCache extends BaseCache<RestaurantModel, Long> {

    private static RestaurantsCache restaurantsCache;
    protected LogsDAOWrapper daoWrapper;

    public static RestaurantsCache getCache(Context context) {
        if (restaurantsCache == null) {
            restaurantsCache = new RestaurantsCache(context);
        }
        return restaurantsCache;
    }

    public RestaurantsCache(Context context) {
        super(context, RestaurantModel.class);
    }

    @Override
    public void clearDaoWrapper() {
        // Resets this class's field and the base field, so the next access builds a new wrapper.
        daoWrapper = null;
        super.clearDaoWrapper();
    }
}
