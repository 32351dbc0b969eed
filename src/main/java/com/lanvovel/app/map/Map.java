/*
 * Shows cached restaurants as markers on a map held in an inner map fragment, and opens a
 * restaurant's details when its info window is tapped. Fragment arguments set where the camera
 * starts: at one restaurant, at the user's first location update, or at the last saved centre.
 * Each resume reloads the models sorted by distance and replaces the inner fragment; that
 * fragment's view-created hook then sets up the map and adds markers, so the map is touched only
 * after its view exists. Markers and models are linked only by the trimmed address used as the
 * marker title.
 */
package com.lanvovel.app.map;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.adapters.CustomInfoWindowAdapter;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.RestaurantsCache;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.lanvovel.dialogs.NotificationDialog;
import com.lanvovel.utils.Locator;
import com.lanvovel.utils.StringTrimmer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_map)
public class Map extends BaseFragment implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMyLocationChangeListener, View.OnClickListener {

    private View view;
    private RestaurantModel model;
    @FragmentArg
    boolean findUserLocation;
    @FragmentArg
    long restaurantId;
    @FragmentArg
    boolean findRestaurantItem;
    @StringRes
    String mapRestaurantsActionBarTitle;
    @StringRes
    String mapFindUserError;
    @InstanceState
    LatLng lastLatLng;
    private GoogleMap googleMap;
    private NotificationDialog notificationDialog;
    private SupportMapFragment supportMapFragment;
    /**
     * Shared by addMarkersToMap and onInfoWindowClick, so markers and tap lookup use the same
     * list.
     */
    List<RestaurantModel> models;

    @Override
    public void onResume() {
        showBackActionBarButton();
        setActionBarTitle(mapRestaurantsActionBarTitle);
        super.onResume();
        checkLocationEnable();
        initComponents();
    }

    private void checkLocationEnable() {
        if (findUserLocation) {
            // Only the network provider is checked, so GPS being on alone still shows the dialog.
            // The map loads either way.
            boolean networkLocationEnabled = Settings.Secure.isLocationProviderEnabled(getMainActivity().getBaseContext().getContentResolver(), LocationManager.NETWORK_PROVIDER);
            if (!networkLocationEnabled) {
                notificationDialog = new NotificationDialog();
                notificationDialog.setOnClickListener(this);
                notificationDialog.setNotification(mapFindUserError);
                notificationDialog.show(getFragmentManager(), notificationDialog.getClass().getName());
            }
        }
    }

    public void onClick(View view) {
        try {
            // Errors from dismissing are printed and ignored, so a tap never crashes the screen.
            notificationDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        // "distance" names the sort column. Nearest comes first, so if two restaurants share a
        // trimmed title, a tap opens the nearer one.
        models = RestaurantsCache.getCache(getMainActivity()).loadOrderByAscending("distance");
        // The anonymous subclass defers setup until the inner fragment has its view, when its map
        // can be fetched.
        supportMapFragment = new SupportMapFragment() {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                adjustGoogleMapParams();
                addMarkersToMap();
            }
        };
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replacing in R.id.map swaps out the inner fragment added on any earlier resume, so
        // markers are not added twice to one map.
        fragmentTransaction.replace(R.id.map, supportMapFragment, supportMapFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    private void adjustGoogleMapParams() {
        googleMap = supportMapFragment.getMap();
        googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getMainActivity()));
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnInfoWindowClickListener(this);
        googleMap.setMyLocationEnabled(true);
        if (findRestaurantItem) {
            RestaurantsCache cache = RestaurantsCache.getCache(getMainActivity());
            model = cache.find(restaurantId);
            // Zoom 14 is one level closer than the 13 used for the general view.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(prepareSelectedRestaurantGeo(), 14));
        } else showPreviousCentring();
    }

    private LatLng prepareSelectedRestaurantGeo() {
        // Coordinates pass through the same Locator conversion as the markers in preparePosition,
        // so the camera lands exactly on this restaurant's marker.
        double latitude = new Locator().preparePlastekGeo(model.getLatitude());
        double longitude = new Locator().preparePlastekGeo(model.getLongitude());
        return new LatLng(latitude, longitude);
    }

    private void showPreviousCentring() {
        LatLng latLng;
        if (lastLatLng == null) {
            // With no saved centre, these fixed coordinates are the default view.
            double moscowLatitude = 55.756068;
            double moscowLongitude = 37.615407;
            latLng = new LatLng(moscowLatitude, moscowLongitude);
        } else latLng = lastLatLng;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
        // After the jump, zooming to the same level 13 over 1000 ms gives a short animation
        // without moving the centre.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(13), 1000, null);
    }

    public void onMyLocationChange(Location location) {
        if (findUserLocation) {
            // Clearing the flag means later updates no longer pull the camera back while the user
            // pans.
            findUserLocation = false;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
        }
    }

    public void onInfoWindowClick(Marker marker) {
        // Markers hold no id, so a restaurant is found by comparing titles. The first matching
        // model pops this screen and starts its details.
        for (RestaurantModel selectModel : models) {
            if (isMarkerTitleEqualRestaurantTitle(marker, selectModel)) {
                // The map is popped before details start, so back from details returns to the
                // screen that opened the map.
                onPressBack();
                RestaurantDetails fragment = RestaurantDetails_.builder().restaurantId(selectModel.getRestaurantId()).build();
                start(fragment);
                break;
            }
        }
    }

    public boolean isMarkerTitleEqualRestaurantTitle(Marker marker, RestaurantModel selectModel) {
        String markerTitle = marker.getTitle();
        String restaurantTitle = trimTitle(selectModel);
        // Both titles pass through trimTitle, so a match holds only while markers and models are
        // trimmed the same way.
        return markerTitle.equals(restaurantTitle);
    }

    private void addMarkersToMap() {
        for (RestaurantModel restaurantModel: models) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(preparePosition(restaurantModel));
            markerOptions.title(trimTitle(restaurantModel));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
            googleMap.addMarker(markerOptions);
        }
    }

    private LatLng preparePosition(RestaurantModel model) {
        double latitude = new Locator().preparePlastekGeo(model.getLatitude());
        double longitude = new Locator().preparePlastekGeo(model.getLongitude());
        return new LatLng(latitude, longitude);
    }

    private String trimTitle(RestaurantModel model) {
        StringTrimmer stringTrimmer = new StringTrimmer();
        // Marker titles are cut to a 20-character target before display and matching.
        stringTrimmer.setAppropriateTitleLength(20);
        return stringTrimmer.trim(model.getRestaurantAddress());
    }

    /**
     * The inner map fragment lives in the activity's manager and would outlive this view unless it
     * is removed here. When the activity itself goes, after saving its state, the inner one goes
     * with it and no transaction may be made.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (isRemoving()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(supportMapFragment);
            ft.commit();
        }
    }

    public void onPause() {
        // Asks the VM to collect garbage before pausing.
        System.gc();
        super.onPause();
    }

    public void onStop() {
        super.onStop();
        // The camera's centre is saved here so showPreviousCentring and instance state restore it.
        lastLatLng = googleMap.getCameraPosition().target;
    }
}
