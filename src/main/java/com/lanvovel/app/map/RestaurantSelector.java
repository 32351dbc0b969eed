/*
 * Lists cached restaurants nearest first and sends the user onward. Each resume reloads the list
 * from RestaurantsCache ordered by distance. Only when that list is non-empty does it bind the
 * list to the list view and show a map button in the action bar. Tapping a row opens
 * RestaurantDetails for that restaurant, and the map button opens Map with findUserLocation set.
 */
package com.lanvovel.app.map;

import android.view.View;
import android.widget.ListView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.adapters.RestaurantsAdapter;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.RestaurantsCache;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.lanvovel.utils.MetricConverter;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_restaurant_metro)
public class RestaurantSelector extends BaseFragment implements View.OnClickListener {
    @ViewById ListView locatorListView;

    /**
     * The same list instance is handed to the adapter, so a clicked list position indexes the
     * matching restaurant here.
     */
    private List<RestaurantModel> models;

    @Override public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.map_restaurants_action_bar_title);
        hideBackActionBarButton();
        initComponent();
        // The cache must return a non-null list; when the list is empty, neither the adapter nor
        // the right button is set up.
        if (models.size() > 0) {
            setRestaurantAdapterToListView();
            adjustRightActionBarButton();
        }
    }

    private void initComponent() {
        models = RestaurantsCache.getCache(getMainActivity()).loadOrderByAscending("distance");
    }

    private void adjustRightActionBarButton() {
        getRightActionBarButton().setVisibility(View.VISIBLE);
        getRightActionBarButton().setText("");
        // Only the top padding changes, to 4dp converted to pixels, which moves down the icon
        // drawn above the emptied text.
        getRightActionBarButton().setPadding(
                getRightActionBarButton().getPaddingLeft(),
                (int) MetricConverter.convertDpToPixel(4, getMainActivity()),
                getRightActionBarButton().getPaddingRight(),
                getRightActionBarButton().getPaddingBottom()
        );
        getRightActionBarButton().setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.map_restaurant_right_action_bar_button_icon, 0, 0
        );
        getRightActionBarButton().setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        Map fragment = Map_.builder().findUserLocation(true).build();
        start(fragment);
    }

    @ItemClick public void locatorListViewItemClicked(int position) {
        RestaurantModel selectModel = models.get(position);
        RestaurantDetails fragment = RestaurantDetails_.builder().restaurantId(selectModel.getRestaurantId()).build();
        start(fragment);
    }

    private void setRestaurantAdapterToListView() {
        RestaurantsAdapter restaurantsAdapter = new RestaurantsAdapter(getMainActivity(), models);
        locatorListView.setAdapter(restaurantsAdapter);
    }

    /**
     * True only when latitude, longitude and name are all non-empty; each must be non-null, since
     * equals is called on it.
     */
    public static boolean hasData(RestaurantModel model) {
        return !model.getLatitude().equals("") && !model.getLongitude().equals("")
                && !model.getRestaurantName().equals("");
    }

    @Override public void onPause() {
        super.onPause();
        System.gc();
    }
}
