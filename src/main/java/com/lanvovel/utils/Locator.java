/*
 * Measures the distance from the user to a restaurant. It reads the last network position through
 * the Context held by RestaurantsCache, uses a fixed default point when there is no position, and
 * parses the restaurant's text coordinates with preparePlastekGeo.
 */
package com.lanvovel.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lanvovel.cache.RestaurantsCache;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;

/**
 * Turns the server's coordinates into degrees and measures how far a restaurant is from the user.
 */
public class Locator {

    /** Where the user is taken to be without a location fix: the map's default centre. */
    private static final double DEFAULT_LATITUDE = 55.756068;
    private static final double DEFAULT_LONGITUDE = 37.615407;

    /**
     * The server sends a coordinate in degrees as decimal text.
     */
    public double preparePlastekGeo(String geo) {
        // Throws on text that is not a decimal number.
        return Double.parseDouble(geo);
    }

    /**
     * Metres from the user's last known network position to the restaurant. The restaurant cache
     * is made before any restaurant is read, so its Context is the one asked for the position.
     */
    public int getDistanceToRestaurant(RestaurantModel model) {
        Context context = RestaurantsCache.getCache(null).getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location user = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // When there is no fix, the default point is used as the user's position, so every
        // restaurant still gets a distance.
        double userLatitude = user == null ? DEFAULT_LATITUDE : user.getLatitude();
        double userLongitude = user == null ? DEFAULT_LONGITUDE : user.getLongitude();
        float[] results = new float[1];
        Location.distanceBetween(userLatitude, userLongitude,
                preparePlastekGeo(model.getLatitude()), preparePlastekGeo(model.getLongitude()), results);
        // distanceBetween writes the distance in metres as a float into results[0]; rounding turns
        // it into an int, so 1234.6 m becomes 1235.
        return Math.round(results[0]);
    }
}
