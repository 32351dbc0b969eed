/*
 * Loading screen that runs a RestaurantsUpdater with no input, shows its progress text, and then
 * replaces itself with RestaurantSelector. Success and failure both end on the selector; failure
 * first shows the error text.
 */
package com.lanvovel.app.map;

import android.view.View;
import android.widget.TextView;

import com.lanvovel.background.RestaurantsUpdater;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.soap.fragment.LoaderSoapFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_background_splash_screen)
public class SplashScreenRestaurants extends LoaderSoapFragment<Void, SuccessEnd> {

    @ViewById TextView status;

    @Override public void onResume() {
        super.onResume();
        getMainActivity().getBackActionBarButton().setVisibility(View.INVISIBLE);
        startBackgroundRequest();
        setActionBarTitle(R.string.map_restaurants_action_bar_title);
    }

    @Override public void onSoapSuccess(SuccessEnd result) {
        // Clearing the whole stack first leaves the selector as the only screen, so back never
        // returns to this loader.
        getMainActivity().clearStack();
        start(new RestaurantSelector_());
    }

    @Override public void onSoapFail(String errorMessage) {
        showMessage(errorMessage);
        getMainActivity().clearStack();
        start(new RestaurantSelector_());
    }

    @Override public void onSoapUpdate(Integer... statusArgs) {
        // statusArgs[0] is a string resource id and must be present; an optional second value is
        // appended after the dots, so arguments (id, 12) give the text, then the dots, then 12.
        status.setText(getString(statusArgs[0]));
        String dots = getString(R.string.cache_background_dots);
        status.append(dots);
        if(statusArgs.length > 1) {
            String amount = String.valueOf(statusArgs[1]);
            status.append(amount);
        }
    }

    @Override protected RestaurantsUpdater onBackgroundCreate() {
        return new RestaurantsUpdater(this);
    }
}
