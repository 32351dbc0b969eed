/*
 * Looks up one coupon by its id in the local coupon cache and reports it to the fragment as the
 * request result.
 */
package com.lanvovel.cache.background;

import com.lanvovel.background.AbstractSoapBackground;
import com.lanvovel.cache.CouponsCache;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;

public class CouponBackground extends AbstractSoapBackground<Long, CouponModel>
{
	public CouponBackground(SoapFragmentInterface<CouponModel> fragment)
	{
		super(fragment);
	}
	
	@Override
	protected void background(Long id) throws SoapException, CancelSoapException
	{		
		CouponsCache cache = CouponsCache.getCache(getContext());
		// Takes a single id as the request parameter; the cache is obtained with the task's
		// Context.
		CouponModel couponModel = cache.find(id);
		
		// Passes the found model on, so the fragment is told even when the lookup yields nothing.
		result(couponModel);
	}
}
