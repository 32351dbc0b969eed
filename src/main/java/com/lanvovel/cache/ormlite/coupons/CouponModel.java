/*
 * Holds one coupon both as an ORMLite row in the coupons table and as an Android Parcelable.
 * writeToParcel and the Parcel constructor handle the same fields in the same fixed order, so any
 * new field must be added to both at the same position. A missing purchase date is written to the
 * parcel as the time from createEmptyTime. When the parcel is read back, that time becomes null
 * again.
 */
package com.lanvovel.cache.ormlite.coupons;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;

@DatabaseTable(tableName = "coupons")
public class CouponModel implements Parcelable {

	/**
	 * These strings must equal the Java field names below, because ORMLite uses field names as
	 * column names by default and queries can refer to them by these constants.
	 */
	public static final String START_DATE_FIELD_NAME = "startDate";
	public static final String STATUS_FIELD_NAME = "status";

	/**
	 * idCoupon is the primary key, so createOrUpdate with an existing idCoupon replaces that row
	 * rather than adding a second one.
	 */
	@DatabaseField(id = true)
	private long idCoupon;

	@DatabaseField
	private String numberCoupon;
	@DatabaseField
	private long typeCoupon;

	@DatabaseField
	private long status;

	@DatabaseField
	private String nameCoupon;

	@DatabaseField
	private Date startDate;
	@DatabaseField
	private Date stopDate;
	@DatabaseField
	private Date purchaseDate;
	@DatabaseField
	private String shortData;

	@DatabaseField
	private double reserveSum;

	@DatabaseField
	private String reserve;

	public CouponModel(){}

	public CouponModel(Parcel in) {
		idCoupon = in.readLong();
		numberCoupon = in.readString();
		typeCoupon = in.readLong();
		status = in.readLong();
		nameCoupon = in.readString();
		// Start and stop dates are rebuilt from their millisecond values and so are never null
		// after reading.
		startDate = new Date(in.readLong());
		stopDate = new Date(in.readLong());
		// 1980-01-01 marks a missing purchase date
		long purchaseTime = in.readLong();
		// The sentinel is recomputed in the reader's default time zone. A genuine purchase at
		// exactly that moment also reads back as null.
		if(purchaseTime == createEmptyTime().getTime())
			purchaseDate = null;
		else
			purchaseDate = new Date(purchaseTime);
		shortData = in.readString();
		reserveSum = in.readDouble();
		reserve = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(idCoupon);
		dest.writeString(numberCoupon);
		dest.writeLong(typeCoupon);
		dest.writeLong(status);
		dest.writeString(nameCoupon);
		// Both dates are written without a null check, so startDate and stopDate must be set
		// before the coupon is parcelled.
		dest.writeLong(startDate.getTime());
		dest.writeLong(stopDate.getTime());
		dest.writeLong(purchaseDate == null ? createEmptyTime().getTime() : purchaseDate.getTime());

		dest.writeString(shortData);
		dest.writeDouble(reserveSum);
		dest.writeString(reserve);
	}

	/**
	 * Android uses CREATOR to rebuild single coupons and coupon arrays from a Parcel.
	 */
	public static final Creator<CouponModel> CREATOR = new Creator<CouponModel>() {
		@Override
		public CouponModel createFromParcel(Parcel in) {
			return new CouponModel(in);
		}

		@Override
		public CouponModel[] newArray(int size) {
			return new CouponModel[size];
		}
	};

	/**
	 * clear resets every calendar field, including the time of day, before set runs. The result is
	 * therefore local midnight, and month 0 is January.
	 */
	private Date createEmptyTime(){
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(1980, 0, 1);
		return calendar.getTime();
	}

	public long getIdCoupon() {
		return idCoupon;
	}

	public void setIdCoupon(long idCoupon) {
		this.idCoupon = idCoupon;
	}

	public String getNumberCoupon() {
		return numberCoupon;
	}

	public void setNumberCoupon(String numberCoupon) {
		this.numberCoupon = numberCoupon;
	}

	public long getTypeCoupon() {
		return typeCoupon;
	}

	public void setTypeCoupon(long typeCoupon) {
		this.typeCoupon = typeCoupon;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public String getNameCoupon() {
		return nameCoupon;
	}

	public void setNameCoupon(String nameCoupon) {
		this.nameCoupon = nameCoupon;
	}


	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getStopDate() {
		return stopDate;
	}

	public void setStopDate(Date stopDate) {
		this.stopDate = stopDate;
	}

	public Date getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(Date purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getShortData() {
		return shortData;
	}

	public void setShortData(String shortData) {
		this.shortData = shortData;
	}

	public double getReserveSum() {
		return reserveSum;
	}

	public void setReserveSum(double reserveSum) {
		this.reserveSum = reserveSum;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
}
