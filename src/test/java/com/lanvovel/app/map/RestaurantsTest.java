/*
 * Drives the restaurant locator end to end: launchAt stores a card and a customer, sets a
 * last-known network location and taps the third tab, and the tests then read the list, details,
 * map and metro screens through their views. The map helper waits until the Map screen and its
 * SupportMapFragment's GoogleMap both exist, so it must come after the tap that opens the map.
 * Location is always injected through the shadow LocationManager. Before the list loads it is set
 * as a last-known fix, and while the map is shown it arrives as a simulated update.
 */
package com.lanvovel.app.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.lanvovel.AppTestBase;
import com.lanvovel.adapters.RestaurantsAdapter;
import com.lanvovel.app.coupons.Coupons;
import com.lanvovel.app.main.TabBar;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.lanvovel.dialogs.NotificationDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RestaurantsTest extends AppTestBase {

    @Test
    public void listsNearestFirstShowsDetailsAndMap() {
        // The expected row order below depends on these coordinates, because rows are sorted
        // nearest first from here.
        launchAt(55.7440, 37.5660);
        ListView list = (ListView) waitFor(RestaurantSelector.class).getView().findViewById(R.id.locatorListView);
        // The adapter appears only once the restaurants have loaded, so rows are read only after
        // that.
        waitUntil(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Passing a null convertView builds a fresh row for each position, so the rows can be read
        // without the ListView laying them out.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.address));
        assertEquals(Arrays.asList("пл. Киевского Вокзала, 2", "ул. Арбат, 20", "ул. Тверская, 7"), rows);
        // A row that showed a distance shows none for a restaurant without coordinates.
        RestaurantModel unplaced = new RestaurantModel();
        unplaced.setLatitude("");
        unplaced.setLongitude("");
        unplaced.setRestaurantName("");
        // Row 0 already shows a distance, and handing it in as the recycled view checks that
        // getView overwrites the distance instead of keeping the old text.
        View recycled = list.getAdapter().getView(0, null, list);
        assertEquals("", text(new RestaurantsAdapter(activity, Arrays.asList(unplaced)).getView(0, recycled, list), R.id.distance));

        // The first row is the nearest restaurant, and tapping it opens its RestaurantDetails.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RestaurantDetails details = waitFor(RestaurantDetails.class);
        View view = details.getView();
        assertEquals("круглосуточно", text(view, R.id.time));
        assertEquals("Киевская", text(view, R.id.metro));
        // Only the format is fixed, two digits and the metre unit, because the exact figure
        // follows from the launch point and the restaurant's stored place.
        assertTrue(text(view, R.id.distance).matches("\\d{2} м"));
        view.findViewById(R.id.phone).performClick();
        // getNextStartedActivity takes the next intent from the shadow's queue, so each button's
        // intent is read right after its click.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+74951234569", dial.getDataString());
        view.findViewById(R.id.email).performClick();
        // The mail button starts a wrapping intent whose EXTRA_INTENT carries the SENDTO intent,
        // and the address is the scheme-specific part of its data.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("kievskaya@example.com", mail.getData().getSchemeSpecificPart());

        // The map centres on the restaurant and shows all three; a tap on an info window opens its details.
        activity.getRightActionBarButton().performClick();
        GoogleMap map = map();
        CameraPosition camera = map.getCameraPosition();
        // The camera is checked against the tapped restaurant's coordinates, within 1e-6 degrees,
        // and not against the user's position.
        assertEquals(55.7434, camera.target.latitude, 1e-6);
        assertEquals(37.5656, camera.target.longitude, 1e-6);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers())
            titles.add(marker.getTitle());
        // Titles come in list order. A long address is cut and ends in "...", while the shorter
        // ones stay whole.
        assertEquals(Arrays.asList("пл. Киевского Вокзал...", "ул. Арбат, 20", "ул. Тверская, 7"), titles);
        Marker arbat = map.getMarkers().get(1);
        // showInfoWindow returns the view built for the marker, here a TextView holding the full,
        // uncut address.
        assertEquals("ул. Арбат, 20", ((TextView) map.showInfoWindow(arbat)).getText().toString());
        map.performInfoWindowClick(arbat);
        // The address is checked as well, because the earlier details screen for the first
        // restaurant is also a RestaurantDetails.
        waitUntil(() -> current() instanceof RestaurantDetails && text(current().getView(), R.id.address).equals("ул. Арбат, 20"));
    }

    @Test
    public void metroDetailsOpensMapOnUser() {
        launchAt(55.7440, 37.5660);
        waitFor(RestaurantSelector.class);
        // The metro screen is started directly through its builder with metro id 1, after the
        // selector has loaded.
        activity.start(MetroDetails_.builder().metroId(1).build());
        MetroDetails metro = waitFor(MetroDetails.class);
        assertEquals("Ресторан", activity.getActionBarTitle().getText().toString());
        for (int id : new int[]{R.id.itemMetro, R.id.itemRestaurantNumber, R.id.locatorMetroListView})
            assertTrue(metro.getView().findViewById(id).isShown());

        activity.getRightActionBarButton().performClick();
        GoogleMap map = map();
        // Opening the map shows a NotificationDialog, found by its class-name tag, and collect
        // gathers the text of every view in its window.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(NotificationDialog.class.getName());
        StringBuilder text = new StringBuilder();
        collect(dialog.getDialog().getWindow().getDecorView(), text);
        assertTrue(text.toString().contains("Включите определение местоположения по сети"));
        dialog.getDialog().findViewById(R.id.confirmNotification).performClick();
        idle();
        // The dialog counts as closed when the fragment has dropped it or when it is no longer
        // showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());

        // A simulated network fix moves the camera to the user, while all three markers stay on
        // the map.
        shadowOf(locationManager()).simulateLocation(location(55.7600, 37.6200));
        waitUntil(() -> Math.abs(map.getCameraPosition().target.latitude - 55.76) < 1e-6);
        assertEquals(37.62, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(3, map.getMarkers().size());

        // Recreated while the map is shown, the activity starts again from the splash alone.
        controller.recreate();
        // recreate replaces the activity instance, so the field must be refreshed before it is
        // used again.
        activity = controller.get();
        waitFor(Coupons.class);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private GoogleMap map() {
        // All three checks are needed, because the fragment and its map can show up after the Map
        // screen is current.
        waitUntil(() -> current() instanceof Map && mapFragment() != null && mapFragment().getMap() != null);
        return mapFragment().getMap();
    }

    private SupportMapFragment mapFragment() {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private LocationManager locationManager() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Launches the app with a stored card and customer 1, puts the user at the given place and taps
     * the restaurants tab.
     */
    private void launchAt(double latitude, double longitude) {
        storeCard("100000000001", "111111");
        storeCustomer("1");
        launch();
        // The fix is set after launch but before the tab is tapped, so the locator has it when it
        // first sorts by distance.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(latitude, longitude));
        // The first tab has loaded its coupons before another one is tapped.
        waitUntil(() -> current() instanceof Coupons && ((ListView) current().getView().findViewById(R.id.coupons_list)).getCount() > 0);
        TabBar.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
    }
}
