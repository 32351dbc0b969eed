/*
 * Stores a single coupon type number as the only column of the coupons_types table and passes it
 * through a Parcel as one long.
 */
package com.lanvovel.cache.ormlite.coupons.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "coupons_types")
public class CouponsTypesModel implements Parcelable {
	/**
	 * Because couponType is the id, createOrUpdate with a value that is already stored updates
	 * that row instead of adding a duplicate.
	 */
	@DatabaseField(id = true)
	private long couponType;

	public CouponsTypesModel(){}

	public CouponsTypesModel(Parcel in) {
		couponType = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(couponType);
	}

	public static final Creator<CouponsTypesModel> CREATOR = new Creator<CouponsTypesModel>() {
		@Override
		public CouponsTypesModel createFromParcel(Parcel in) {
			return new CouponsTypesModel(in);
		}

		@Override
		public CouponsTypesModel[] newArray(int size) {
			return new CouponsTypesModel[size];
		}
	};

	public long getCouponType() {
		return couponType;
	}

	public void setCouponType(long couponType) {
		this.couponType = couponType;
	}
}
