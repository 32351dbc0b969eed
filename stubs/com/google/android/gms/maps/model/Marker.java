/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker), which is not
 * served: a marker the map holds, with its title and position.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final LatLng position;

    public Marker(MarkerOptions options) {
        title = options.getTitle();
        position = options.getPosition();
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
