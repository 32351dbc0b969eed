/*
 * Builds the coupon list rows. Each row is inflated once and its image views are cached in a
 * ViewHolder kept as the row's tag. On every bind the coupon image is loaded through the shared
 * ImageFetcher, keyed by coupon type, and coupons with status 5 or 8 get a translucent dark
 * overlay.
 */
package com.lanvovel.app.coupons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanvovel.app.main.MainActivity;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.image.ImageFetcher;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.views.RecyclingImageView;

public class CouponsAdapter extends ArrayAdapter<CouponModel>
{
	private final	MainActivity activity;
	private			ImageFetcher imageFetcher;

	public CouponsAdapter(MainActivity activity, ImageFetcher imageFetcher, CouponModel[] couponsModelList)
	{
		super(activity, R.layout.partial_coupons_list_item, couponsModelList);
		this.activity = activity;
		this.imageFetcher = imageFetcher;
	}
	
	static class ViewHolder
	{
		RecyclingImageView imageCoupons;
		ImageView container;
	}
	
	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.partial_coupons_list_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.imageCoupons = (RecyclingImageView) convertView.findViewById(R.id.image_coupons);
			holder.container = (ImageView) convertView.findViewById(R.id.container);
			convertView.setTag(holder);
		}

		// Reached for both new and recycled rows; the tag is set above when a row is first
		// inflated.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		CouponModel couponModelItem = getItem(position);
		
		// Reset first so that a recycled row does not keep the previous coupon's image or overlay.
		holder.imageCoupons.setImageBitmap(null);
		holder.container.setBackgroundColor(0);
		
		if (couponModelItem.getStatus() == 8 || couponModelItem.getStatus() == 5)
		{
			holder.container.setBackgroundColor(0xc8000000);
		}
		// The coupon type is the image key, so coupons of one type share an image; the drawable is
		// passed as the fallback resource.
		imageFetcher.loadImage(Long.valueOf(couponModelItem.getTypeCoupon()), holder.imageCoupons, R.drawable.coupon_no_image_background);

		return convertView;
	}
}
