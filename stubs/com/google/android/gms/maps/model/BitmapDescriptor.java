/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.model.BitmapDescriptor), which
 * is not served: the image of a marker. The stand-in draws nothing, so it holds nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
