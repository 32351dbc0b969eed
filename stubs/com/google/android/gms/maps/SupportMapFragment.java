/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.SupportMapFragment), which is
 * not served: a support Fragment whose view is a plain blank view and whose GoogleMap keeps what it
 * is given. The map exists from onCreateView on; my location is switched off with the view.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(getActivity());
        return new View(getActivity());
    }

    @Override
    public void onDestroyView() {
        map.setMyLocationEnabled(false);
        super.onDestroyView();
    }

    public GoogleMap getMap() {
        return map;
    }
}
