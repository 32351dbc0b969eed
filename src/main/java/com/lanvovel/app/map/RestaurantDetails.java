/*
 * Shows one restaurant's address, phone, metro, email, hours and distance, loaded from the
 * restaurant cache by the id argument each time the fragment starts. The underlined email opens a
 * mail chooser, the phone number opens the dialer, and the right action-bar button opens the map
 * centred on this restaurant. The model loaded in onStart is what the map button handler reads its
 * id from.
 */
package com.lanvovel.app.map;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.RestaurantsCache;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.lanvovel.utils.Locator;
import com.lanvovel.utils.MetricConverter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_restaurant)
public class RestaurantDetails extends BaseFragment implements View.OnClickListener {

    @ViewById
    TextView address;
    @ViewById
    TextView distance;
    @ViewById
    TextView phone;
    @ViewById
    TextView metro;
    @ViewById
    TextView email;
    @ViewById
    TextView time;
    @FragmentArg
    long restaurantId;
    @StringRes
    String settingsAboutSendLetterTitle;
    @StringRes
    String settingsAboutSendLetter;
    @StringRes
    String mapRestaurantDistance;
    private RestaurantModel model;

    public void onResume() {
        setActionBarTitle(R.string.map_restaurants_action_bar_title);
        adjustRightActionBarButton();
        super.onResume();
    }

    /**
     * Same look as on the metro screen: icon only, 4dp top padding, and a click that opens the
     * map.
     */
    private void adjustRightActionBarButton() {
        getRightActionBarButton().setVisibility(View.VISIBLE);
        getRightActionBarButton().setText("");
        getRightActionBarButton().setPadding(
                getRightActionBarButton().getPaddingLeft(),
                (int)MetricConverter.convertDpToPixel(4.0f, getMainActivity()),
                getRightActionBarButton().getPaddingRight(),
                getRightActionBarButton().getPaddingBottom());
        getRightActionBarButton().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.map_restaurant_right_action_bar_button_icon, 0, 0);
        getRightActionBarButton().setOnClickListener(this);
    }

    public void onStart() {
        super.onStart();
        setEmailTextViewUnderline();
        calculateDistance();
        setRestaurantDataToView();
    }

    private void setEmailTextViewUnderline() {
        // The OR adds the underline and keeps the paint's other flags.
        email.setPaintFlags(email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void calculateDistance() {
    }

    private void setRestaurantDataToView() {
        // Re-read on each start, so changes made to the cache between visits show up.
        model = RestaurantsCache.getCache(getMainActivity()).find(restaurantId);
        address.setText(model.getRestaurantAddress());
        phone.setText(model.getRestaurantPhone());
        metro.setText(model.getMetro());
        email.setText(model.getRestaurantEmail());
        time.setText(model.getRestaurantTime());
        // Distance is shown only when hasData accepts the model; otherwise the distance view keeps
        // the text it already has.
        if (RestaurantSelector.hasData(model)) {
            int distanceToRestaurant = new Locator().getDistanceToRestaurant(model);
            // mapRestaurantDistance is a format string with one integer slot, so a distance of 350
            // is written into that slot as "350".
            String distanceString = String.format(mapRestaurantDistance, distanceToRestaurant);
            distance.setText(distanceString);
        }
    }

    public void onClick(View v) {
        Map fragment = Map_.builder()
                .restaurantId(model.getRestaurantId())
                .findRestaurantItem(true)
                .build();
        start(fragment);
    }

    @Click
    void email() {
        // The address becomes a mailto URI, and ACTION_SENDTO limits the choice to apps that
        // handle that scheme.
        Uri emailUri = Uri.fromParts("mailto", email.getText().toString(), null);
        Intent intent = new Intent(Intent.ACTION_SENDTO, emailUri);
        intent.putExtra(Intent.EXTRA_SUBJECT, settingsAboutSendLetterTitle);
        // The chooser shows its title even when only one mail app could handle the intent.
        startActivity(Intent.createChooser(intent, settingsAboutSendLetter));
    }

    @Click
    void phone() {
        // ACTION_DIAL only fills in the dialer and places no call, so it needs no call permission.
        Intent call = new Intent(Intent.ACTION_DIAL);
        call.setData(Uri.parse("tel:" + phone.getText().toString()));
        startActivity(call);
    }

    public void onPause() {
        // Asks the VM to collect garbage before pausing.
        System.gc();
        super.onPause();
    }
}
