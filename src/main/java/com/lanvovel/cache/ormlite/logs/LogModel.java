/*
 * Represents one log entry stored in the logs table and parcelled for Android. Type, amount and
 * balance are kept as raw strings. Their getters pass them through LogsTypeAndBalanceConverter on
 * every call, so the stored values stay unformatted while callers get a LogType or formatted text.
 * The Parcel constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package com.lanvovel.cache.ormlite.logs;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvovel.enums.LogType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "logs")
public class LogModel implements Parcelable {

	/**
	 * This names the text column date, not dateInDate, so any ordering by it compares strings
	 * rather than times.
	 */
	public static final String DATE_FIELD_NAME = "date";

	/**
	 * logId is a boxed Long, yet writeToParcel unboxes it through writeLong, so it must be set
	 * before the entry is parcelled.
	 */
	@DatabaseField(id = true)
	private Long logId;

	@DatabaseField
	private String place;
	@DatabaseField
	private String date;
	@DatabaseField
	private Date dateInDate;
	@DatabaseField
	private String dayMonthYear;
	@DatabaseField
	private String hourMinuteSecond;
	@DatabaseField
	private String type;
	@DatabaseField
	private String amount;
	@DatabaseField
	private String balance;

	public LogModel(){}

	public LogModel(Parcel in) {
		logId = in.readLong();
		place = in.readString();
		date = in.readString();
		// dateInDate always comes back non-null here. writeToParcel calls getTime on it, so it
		// must also be set before writing.
		dateInDate = new Date(in.readLong());
		dayMonthYear = in.readString();
		hourMinuteSecond = in.readString();
		type = in.readString();
		amount = in.readString();
		balance = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(logId);
		dest.writeString(place);
		dest.writeString(date);
		dest.writeLong(dateInDate.getTime());
		dest.writeString(dayMonthYear);
		dest.writeString(hourMinuteSecond);
		dest.writeString(type);
		dest.writeString(amount);
		dest.writeString(balance);
	}

	public static final Creator<LogModel> CREATOR = new Creator<LogModel>() {
		@Override
		public LogModel createFromParcel(Parcel in) {
			return new LogModel(in);
		}

		@Override
		public LogModel[] newArray(int size) {
			return new LogModel[size];
		}
	};

	public Long getLogId() {
		return logId;
	}

	public void setLogId(Long id) {
		this.logId = id;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	/**
	 * The logDate accessors read and write the text field date. dateInDate is kept separately and
	 * is not updated with it.
	 */
	public String getLogDate() {
		return date;
	}

	public void setLogDate(String date) {
		this.date = date;
	}

	public Date getDateInDate() {
		return dateInDate;
	}

	public void setDateInDate(Date dateInDate) {
		this.dateInDate = dateInDate;
	}

	public String getDayMonthYear() {
		return dayMonthYear;
	}

	public void setDayMonthYear(String dayMonthYear) {
		this.dayMonthYear = dayMonthYear;
	}

	public String getHourMinuteSecond() {
		return hourMinuteSecond;
	}

	public void setHourMinuteSecond(String hourMinuteSecond) {
		this.hourMinuteSecond = hourMinuteSecond;
	}

	/**
	 * A null type makes determineType throw, because it calls contentEquals on the string itself.
	 */
	public LogType getLogType() {
		return LogsTypeAndBalanceConverter.determineType(type);
	}

	public void setLogType(String type) {
		this.type = type;
	}

	/**
	 * For example, a stored amount of "1500.5" comes out as "1 500,50".
	 */
	public String getLogAmount() {
		return LogsTypeAndBalanceConverter.getFormatCoinsBalance(amount);
	}

	public void setLogAmount(String amount) {
		this.amount = amount;
	}

	public String getLogBalance() {
		return LogsTypeAndBalanceConverter.getFormatCoinsBalance(balance);
	}

	public void setLogBalance(String balance) {
		this.balance = balance;
	}
}
