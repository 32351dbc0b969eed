/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap), which is not
 * served and draws through a device service. It draws nothing: it keeps the markers and the camera
 * it is given. With my location enabled it asks the platform LocationManager (network provider) for
 * the user's position and passes each fix to its my-location listener. Beyond the real API it has
 * getMarkers(), showInfoWindow(Marker) and performInfoWindowClick(Marker), which stand for what the
 * user sees and taps, so the map can be exercised.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /**
     * Only getInfoWindow is declared. The library's adapter also has getInfoContents, which it
     * uses when getInfoWindow gives null.
     */
    public interface InfoWindowAdapter {
        /** The whole info window of the marker. */
        View getInfoWindow(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /**
     * Only onFinish is declared. The library's callback also has onCancel, for an animation that
     * is stopped early.
     */
    public interface CancelableCallback {
        void onFinish();
    }

    private final LocationManager locationManager;
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (onMyLocationChangeListener != null)
                onMyLocationChangeListener.onMyLocationChange(location);
        }
    };

    GoogleMap(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        locationManager.removeUpdates(locationListener);
        if (enabled)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once, while the library's animateCamera moves the camera gradually.
        moveCamera(update);
    }

    /** The stand-in does not animate: the camera moves at once and callback, if any, finishes. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // durationMs is ignored here. The library throws IllegalArgumentException unless it is
        // above zero.
        moveCamera(update);
        if (callback != null)
            callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Stand-in only: the markers added so far. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** Stand-in only: the info window a tap on marker shows, as the adapter draws it. */
    public View showInfoWindow(Marker marker) {
        return infoWindowAdapter.getInfoWindow(marker);
    }

    /** Stand-in only: the user's tap on the info window of marker. */
    public void performInfoWindowClick(Marker marker) {
        if (onInfoWindowClickListener != null)
            onInfoWindowClickListener.onInfoWindowClick(marker);
    }
}
