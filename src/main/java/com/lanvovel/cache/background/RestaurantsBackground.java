/*
 * Looks up one restaurant by its id in the local restaurant cache and reports it to the fragment
 * as the request result.
 */
package com.lanvovel.cache.background;

import com.lanvovel.background.AbstractSoapBackground;
import com.lanvovel.cache.RestaurantsCache;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;

public class RestaurantsBackground extends AbstractSoapBackground<Long, RestaurantModel>
{
	public RestaurantsBackground(SoapFragmentInterface<RestaurantModel> fragment)
	{
		super(fragment);
	}
	
	@Override
	protected void background(Long id) throws SoapException, CancelSoapException
	{		
		RestaurantsCache cache = RestaurantsCache.getCache(getContext());
		// Takes a single id as the request parameter; the cache is obtained with the task's
		// Context.
		RestaurantModel restaurantModel = cache.find(id);
		
		// Whatever the lookup yields, the model or nothing, is handed to the fragment as the
		// result.
		result(restaurantModel);
	}
}
