/*
 * Downloads restaurant locations, stores the parsed restaurants in the cache, and reports how many
 * the cache holds afterwards.
 */
package com.lanvovel.background;

import com.lanvovel.burgerking.R;
import com.lanvovel.cache.RestaurantsCache;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.Locations;
import com.lanvovel.soap.parsers.RestaurantsParser;

import java.util.List;

public class RestaurantsUpdater extends AbstractSoapBackground<Void, SuccessEnd> {
    RestaurantsCache restaurantsCache;

    public RestaurantsUpdater(SoapFragmentInterface<SuccessEnd> fragment) {
        super(fragment);
        restaurantsCache = RestaurantsCache.getCache(getContext());
    }

    @Override
    protected void background() throws SoapException, CancelSoapException {
        checkNetworkEnable();
        publishProgress(R.string.map_restaurant_progress_load);

        Object answer = new Locations().send();
        checkException(answer);
        String locations = getResult(answer, "Locations");
        RestaurantsParser parser = new RestaurantsParser();
        restaurantsCache.save(parser.parse(locations));

        // The rows are sorted by the "distance" column only to count them for the final progress.
        // A count of zero is not forwarded by the base class, and no result is set.
        List<RestaurantModel> models = restaurantsCache.loadOrderByAscending("distance");

        publishProgress(R.string.map_restaurant_progress_save, models.size());
    }
}
