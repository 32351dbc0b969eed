/*
 * Shows a coupon's details: its formatted number, a PDF417 barcode, short text and validity dates.
 * On start the coupon for couponId is requested through the CouponBackground task. onSoapSuccess
 * stores the model and fills each view from it before passing the result to the base class.
 * Tapping the barcode opens BarcodeCoupon for the same coupon.
 */
package com.lanvovel.app.coupons;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovel.burgerking.R;
import com.lanvovel.cache.background.CouponBackground;
import com.lanvovel.cache.fragment.SoapUpdateFragment;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.utils.CouponDateParser;
import com.lanvovel.utils.PDF417Generator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_coupon_detail)
public class CouponDetails extends SoapUpdateFragment<Long, CouponModel>
{
	@FragmentArg	long couponId;
	@InstanceState	CouponModel couponModel;
	@ViewById		TextView couponNumber, couponInfo, coverBorderUse,
							 couponDates, coverExpiryOfCoupon;
	@ViewById		ImageView barcodeCoupon, container;


	@Override public void onStart()
	{
		super.onStart();
		setActionBarTitle(R.string.coupons_action_bar_title);
		startBackgroundRequest(couponId);
	}
	
	@Override public void onSoapSuccess(CouponModel result)
	{
		// Stored first because setUpComponents and the barcode click handler both read this field.
		couponModel = result;
		setUpComponents();
		super.onSoapSuccess(result);
	}

	private void setUpComponents()
	{
		couponNumber.setText(formatCouponNumber());
		
		Bitmap bitmap = PDF417Generator.generate(couponModel.getNumberCoupon(), barcodeCoupon.getWidth(), barcodeCoupon.getHeight());
		barcodeCoupon.setImageBitmap(bitmap);
		
		couponInfo.setText(couponModel.getShortData());
		
		coverBorderUse.setText(getResources().getString(R.string.cover_border_use_coupon));
		
		couponDates.setText(formatCouponDates(R.string.coupon_dates));
		
		coverExpiryOfCoupon.setText(getResources().getString(R.string.cover_expiry_of_coupon));
	}

	private String formatCouponNumber()
	{
		String number = getMainActivity().getString(R.string.coupon_detail_number);
		// The string resource is a format pattern whose placeholder receives the coupon number.
		return String.format(number, couponModel.getNumberCoupon());
	}
	
	/**
	 * period is a string resource id for a pattern with two placeholders, filled in order with the
	 * formatted start and stop dates.
	 */
	private String formatCouponDates(int period)
	{
		String sDate = CouponDateParser.couponDateToStringFormat(couponModel.getStartDate());
		String eDate = CouponDateParser.couponDateToStringFormat(couponModel.getStopDate());	
		
		return String.format(getPeriod(period), sDate, eDate);
	}

	private String getPeriod(int period)
	{
		return getResources().getString(period);
	}

	@Override protected CouponBackground onBackgroundCreate()
	{
		return new CouponBackground(this);
	}
	
	@Click void barcodeCoupon()
	{
		// Uses the id from the loaded model, so this relies on onSoapSuccess having already run.
		BarcodeCoupon detail = BarcodeCoupon_.builder()
											 .couponId(couponModel.getIdCoupon())
											 .build();
		start(detail);
	}
}
