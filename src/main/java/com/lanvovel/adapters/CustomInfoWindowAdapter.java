/*
 * Supplies the map's info window for a marker: a bare text view holding the marker's title, with
 * no frame, background or other content around it.
 */
package com.lanvovel.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The info window of a restaurant marker: its title.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Activity activity;

    public CustomInfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is built on every call, so nothing is shared between markers.
        TextView title = new TextView(activity);
        title.setText(marker.getTitle());
        return title;
    }
}
