/*
 * Hosts the app's screens as fragments in one container and owns the shared action bar, tab bar
 * and image fetcher that those fragments reach through it. At creation it records the display
 * size, builds the password helper and image fetcher, then pushes the splash fragment. Later,
 * launchApp clears the stack, shows the tabs and installs the custom action bar view. Each start
 * replaces the container's fragment and adds a back stack entry, so back pops one screen and back
 * on the last entry finishes the activity. On destroy it closes the image cache and releases the
 * caches' DAOs, the database helper and the static tab bar.
 */
package com.lanvovel.app.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lanvovel.app.main.splashacreen.SplashScreen_;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.CouponsCache;
import com.lanvovel.cache.CouponsTypeCache;
import com.lanvovel.cache.LogsCache;
import com.lanvovel.cache.RestaurantsCache;
import com.lanvovel.cache.image.ImageCache;
import com.lanvovel.cache.image.ImageFetcher;
import com.lanvovel.cache.ormlite.DatabaseHelper;
import com.lanvovel.domain.Password;
import com.lanvovel.helpers.PasswordHelper;
import com.lanvovel.utils.CommonHelper;
import com.lanvovel.utils.MetricConverter;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.layout_main)
public class MainActivity extends SherlockFragmentActivity implements View.OnClickListener {

    /**
     * Null until adjustActionBar runs. Fragments read these through the getters below, so reading
     * them before that call gives null.
     */
    private Button rightActionBarButton = null;
    private TextView actionBarTitle = null;

    /**
     * Order matters. Display size, the password helper and the image fetcher are set up before the
     * splash fragment is started, so they exist when the first screen runs. A recreated activity
     * restores no screens either: it starts again from the splash, which routes as at launch.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setToCommonHelperDisplayMetrics();
        initPasswordHelper();
        initImageFetcher();
        start(new SplashScreen_());
    }

    /**
     * Stores the default display's pixel size in static fields of CommonHelper, so it can be read
     * later without a window.
     */
    private void setToCommonHelperDisplayMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        CommonHelper.displayWidth = displaymetrics.widthPixels;
        CommonHelper.displayHeight = displaymetrics.heightPixels;
    }

    private void initPasswordHelper() {
        // The new instance is not kept, so whatever its constructor does is the only effect of
        // this call.
        new PasswordHelper(this);
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
        // Asks the memory cache for a quarter (.25f) of the share that ImageCacheParams works
        // from. The "images" name above labels this cache.
        cacheParams.setMemCacheSizePercent(.25f);
        imageFetcher = new ImageFetcher(this, 3000);
        imageFetcher.setLoadingImage(R.drawable.progress_bar);
        // The cache is attached through the support fragment manager, which is why the fetcher is
        // built here in the activity rather than in a screen.
        imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
    }

    private ImageFetcher imageFetcher;

    public void launchApp() {
        // Clearing first removes the splash and any onboarding screens, so the back stack holds
        // only screens started after this point.
        clearStack();
        changeTabButtonsVisibility(View.VISIBLE);
        TabBar.createTabs(this);
        adjustActionBar();
    }

    public void adjustActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The custom view spans the full action bar width and takes only its own height.
        getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.partial_actionbar, null), createLayoutParamsForActionBar());
        // The back button is routed to onClick, so tapping it behaves exactly like the system back
        // key.
        getBackActionBarButton().setOnClickListener(this);
        actionBarTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionBarTitle);
        rightActionBarButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.rightActionBarButton);
    }

    private ActionBar.LayoutParams createLayoutParamsForActionBar() {
        return new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
    }

    public TextView getActionBarTitle() {
        return actionBarTitle;
    }

    public Button getRightActionBarButton() {
        return rightActionBarButton;
    }

    public Button getBackActionBarButton() {
        // This is looked up on every call rather than cached, so it follows whichever custom view
        // is installed. It needs adjustActionBar to have run first, since before that there is no
        // custom view to search.
        return (Button) getSupportActionBar().getCustomView().findViewById(R.id.backButton);
    }

    public void onBackPressed() {
        // Each start adds one entry, so a count of 1 means only the current screen is left. For
        // example, a tab's root screen is 1 entry and opening details from it makes 2: back pops
        // to 1, and back again finishes the activity instead of leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            pressBack();
        }
    }

    public void onClick(View view) {
        onBackPressed();
    }

    public ActionBar getActionBarSherlock() {
        return getSupportActionBar();
    }

    public void changeTabButtonsVisibility(int visibleMode) {
        // The tab widget inside the tab host layout. Callers pass VISIBLE, INVISIBLE (keeps its
        // space) or GONE (collapses it).
        findViewById(android.R.id.tabs).setVisibility(visibleMode);
    }

    public void pressBack() {
        getSupportFragmentManager().popBackStack();
    }

    public void start(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The first pair animates a forward replace and the second pair animates the same change
        // when it is popped.
        ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        ft.replace(R.id.realtabcontent, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Unnamed entries, one per screen, let back pop screens one at a time and let clearStack
        // pop them all.
        ft.addToBackStack(null);
        ft.commit();
    }

    public void clearStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            // A null name with the inclusive flag pops every entry. The count check skips the call
            // when the stack is already empty.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public ImageFetcher getImageFetcher() {
        return imageFetcher;
    }

    protected void onPause() {
        // Leaving the foreground drops the authenticated flag, so SplashScreen's routing asks for
        // the password again if protection is on.
        Password.AUTHENTICATE = false;
        super.onPause();
    }

    public void resetRightActionBarButtonParams() {
        // Undoes what screens set on the shared button: it removes the listener, hides it while
        // keeping its layout space and re-enables it.
        rightActionBarButton.setOnClickListener(null);
        rightActionBarButton.setVisibility(View.INVISIBLE);
        rightActionBarButton.setEnabled(true);
        // Sets 10dp side padding and zero top padding, which undoes the 4dp top padding that the
        // map-button screens apply.
        int paddingLeft = (int) MetricConverter.convertDpToPixel(10.0f, this);
        int paddingRight = (int) MetricConverter.convertDpToPixel(10.0f, this);
        rightActionBarButton.setPadding(paddingLeft, 0, paddingRight, 0);
        // Zero means no drawable, so the icon those screens set on top is removed.
        getRightActionBarButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void resetBackButton() {
        // Screens may take over the back button's listener; this routes it to onBackPressed again.
        getBackActionBarButton().setOnClickListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The fetcher is nulled after closing, so a call to getImageFetcher after destroy returns
        // null.
        imageFetcher.closeCache();
        imageFetcher = null;
        // The process-wide caches drop their DAOs too, so that a new launch takes them from a new helper.
        CouponsCache.getCache(this).clearDaoWrapper();
        CouponsTypeCache.getCache(this).clearDaoWrapper();
        RestaurantsCache.getCache(this).clearDaoWrapper();
        LogsCache.getCache(this).clearDaoWrapper();
        DatabaseHelper.release();
        // Passing this activity lets TabBar clear its statics only if they still belong to it.
        TabBar.release(this);
    }
}
