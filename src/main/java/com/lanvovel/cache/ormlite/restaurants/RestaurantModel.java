/*
 * ORMLite row of the restaurants table, one per restaurant location, keyed by the id the server
 * sends. Every field is a column, and the class is a plain bean of getters and setters.
 */
package com.lanvovel.cache.ormlite.restaurants;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One restaurant location. Latitude and longitude are kept as the text the server sends; distance
 * is the distance to the user in metres, filled in when the list is parsed.
 */
@DatabaseTable(tableName = "restaurants")
public class RestaurantModel {

	/**
	 * id = true makes restaurantId the primary key. Its value is taken from the server rather than
	 * generated, so two rows can never share an id.
	 */
	@DatabaseField(id = true)
	private long restaurantId;

	@DatabaseField
	private String restaurantName;
	@DatabaseField
	private String restaurantAddress;
	@DatabaseField
	private String restaurantPhone;
	@DatabaseField
	private String restaurantEmail;
	@DatabaseField
	private String restaurantTime;
	@DatabaseField
	private String metro;

	@DatabaseField
	private String latitude;
	@DatabaseField
	private String longitude;

	/**
	 * Held as an int, so parts of a metre are dropped. A row that was never measured holds 0.
	 */
	@DatabaseField
	private int distance;

	/**
	 * ORMLite needs a no-argument constructor to build the rows it reads back.
	 */
	public RestaurantModel(){}

	public long getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(long restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	public String getRestaurantAddress() {
		return restaurantAddress;
	}

	public void setRestaurantAddress(String restaurantAddress) {
		this.restaurantAddress = restaurantAddress;
	}

	public String getRestaurantPhone() {
		return restaurantPhone;
	}

	public void setRestaurantPhone(String restaurantPhone) {
		this.restaurantPhone = restaurantPhone;
	}

	public String getRestaurantEmail() {
		return restaurantEmail;
	}

	public void setRestaurantEmail(String restaurantEmail) {
		this.restaurantEmail = restaurantEmail;
	}

	public String getRestaurantTime() {
		return restaurantTime;
	}

	public void setRestaurantTime(String restaurantTime) {
		this.restaurantTime = restaurantTime;
	}

	public String getMetro() {
		return metro;
	}

	public void setMetro(String metro) {
		this.metro = metro;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * The stored value is the distance at the time it was set and does not follow the user
	 * afterwards.
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}
}
