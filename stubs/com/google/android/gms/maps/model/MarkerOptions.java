/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.model.MarkerOptions), which is
 * not served: what a marker is made from. The stand-in draws nothing, so the icon is accepted and
 * not kept.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
