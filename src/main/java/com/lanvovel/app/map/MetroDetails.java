/*
 * Shows a metro station's details screen with a title, a back button and a right-hand map button
 * that opens the map centred on the user's location.
 */
package com.lanvovel.app.map;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;
import com.lanvovel.utils.MetricConverter;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_metro_details)
public class MetroDetails extends BaseFragment implements View.OnClickListener {

    @ViewById
    TextView itemMetro;
    @ViewById
    TextView itemRestaurantNumber;
    @ViewById
    ListView locatorMetroListView;
    @FragmentArg
    int metroId;
    @StringRes
    String mapRestaurantActionBarTitle;

    public void onResume() {
        setActionBarTitle(mapRestaurantActionBarTitle);
        showBackActionBarButton();
        adjustRightActionBarButton();
        super.onResume();
    }

    /**
     * The text is cleared so only the icon shows. The 4dp top padding moves that icon down, and
     * MainActivity's resetRightActionBarButtonParams undoes both.
     */
    private void adjustRightActionBarButton() {
        getRightActionBarButton().setVisibility(View.VISIBLE);
        getRightActionBarButton().setText("");
        getRightActionBarButton().setPadding(
                getRightActionBarButton().getPaddingLeft(),
                (int)MetricConverter.convertDpToPixel(4.0f, getMainActivity()),
                getRightActionBarButton().getPaddingRight(),
                getRightActionBarButton().getPaddingBottom());
        // The icon takes the top position, the second of the four drawable slots.
        getRightActionBarButton().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.map_restaurant_right_action_bar_button_icon, 0, 0);
        getRightActionBarButton().setOnClickListener(this);
    }

    public void onClick(View v) {
        // findUserLocation makes the map check network location and centre on the first location
        // update.
        Map fragment = Map_.builder()
                .findUserLocation(true)
                .build();
        start(fragment);
    }

    public void onPause() {
        // Asks the VM to collect garbage before pausing.
        System.gc();
        super.onPause();
    }
}
