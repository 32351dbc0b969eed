/*
 * Shows one coupon's number as a full-size PDF417 barcode. On start it asks the CouponBackground
 * task to load the coupon for the couponId argument. onSoapSuccess keeps the result and draws the
 * barcode into the image view, and a tap on that image goes back.
 */
package com.lanvovel.app.coupons;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanvovel.burgerking.R;
import com.lanvovel.cache.background.CouponBackground;
import com.lanvovel.cache.fragment.SoapUpdateFragment;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.utils.PDF417Generator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_big_barcode_coupon)
public class BarcodeCoupon extends SoapUpdateFragment<Long, CouponModel>
{
	@FragmentArg	long couponId;
	@InstanceState	CouponModel couponModel;
	@ViewById		ImageView bigBarcodeCoupon;

	@Override public void onStart()
	{
		super.onStart();
		setActionBarTitle(R.string.coupons_action_bar_title);
		// The coupon id is the only request parameter, matching the Long input type given to the
		// base class.
		startBackgroundRequest(couponId);
	}

	@Click void bigBarcodeCoupon()
	{
		onPressBack();
	}
	
	@Override public void onSoapSuccess(CouponModel result)
	{
		couponModel = result;
		setUpComponents();
		super.onSoapSuccess(result);
	}

	private void setUpComponents()
	{
		// The barcode is rendered at the image view's current width and height so that it fills
		// the view.
		Bitmap bitmap = PDF417Generator.generate(couponModel.getNumberCoupon(), bigBarcodeCoupon.getWidth(), bigBarcodeCoupon.getHeight());
		bigBarcodeCoupon.setImageBitmap(bitmap);
	}	

	@Override protected CouponBackground onBackgroundCreate()
	{
		return new CouponBackground(this);
	}
}
