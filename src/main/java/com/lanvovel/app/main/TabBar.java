/*
 * Builds the five-tab host once the app is launched and maps each tab id to its root screen. A
 * single static instance and the host view are kept, so other code can switch tabs or read the
 * current tab id without holding the activity. release clears them when their own activity is
 * destroyed. On every tab change the whole back stack is popped and the chosen tab's screen is
 * started, so each tab always opens at its root.
 */
package com.lanvovel.app.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TabHost;

import com.lanvovel.app.card.Cards_;
import com.lanvovel.app.card.UserCards_;
import com.lanvovel.app.coupons.SplashScreenCoupons_;
import com.lanvovel.app.map.SplashScreenRestaurants_;
import com.lanvovel.app.settings.Settings_;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.enums.CardListLauncher;
import com.lanvovel.factories.TabSpecFactory;

public class TabBar implements TabHost.OnTabChangeListener {

    private MainActivity activity;
    private Fragment fragment;
    /**
     * These static fields are shared across the process, outliving any one TabBar until release
     * clears tabBar and tabHost.
     */
    private static TabHost tabHost;
    private static String currentTab;
    private static TabBar tabBar;

    public static final String
            TAB1 = "tab1",
            TAB2 = "tab2",
            TAB3 = "tab3",
            TAB4 = "tab4",
            TAB5 = "tab5";

    /**
     * Array order is tab index order, so setCurrentTab(0) selects TAB1 and getTabsCount returns 5.
     */
    private static final String[] tabsId = {TAB1, TAB2, TAB3, TAB4, TAB5};

    public static void createTabs(MainActivity activity) {
        tabBar = new TabBar(activity);
    }

    /**
     * Called when the activity is destroyed, so that the statics keep neither it nor its views.
     */
    public static void release(MainActivity activity) {
        // The identity check stops an older activity's destroy from clearing the bar of a newer
        // activity created after it.
        if (tabBar != null && tabBar.activity == activity) {
            tabBar = null;
            tabHost = null;
        }
    }

    private TabBar(MainActivity activity) {
        this.activity = activity;
        initTabHost();
        initializeTabs();
    }

    private void initTabHost() {
        tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        tabHost.setOnTabChangedListener(this);
        tabHost.setup();
    }

    private void initializeTabs() {
        tabHost.getTabWidget().setDividerDrawable(null);
        for (String tabId : tabsId) {
            // Each spec comes from TabSpecFactory keyed by tab id, so the ids here must match
            // those the factory knows.
            tabHost.addTab(new TabSpecFactory(activity).createTab(tabId));
        }
    }

    public void onTabChanged(String tabId) {
        currentTab = tabId;

        // Popping everything makes the new tab's screen the only entry, so back on it finishes the
        // activity.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() != 0) {
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // TAB1 starts nothing when no user data exists, which leaves the container empty after the
        // pop above.
        if (tabId.equals(TAB1) && CustomerCache.isUserDataExist(activity)) {
            activity.start(new SplashScreenCoupons_());
        }

        if (tabId.equals(TAB2)) {
            activity.start(new UserCards_());
        }

        if (tabId.equals(TAB3)) {
            activity.start(new SplashScreenRestaurants_());
        }

        // TAB4 reuses the card list screen, set by its launcher argument to the LOGS mode.
        if (tabId.equals(TAB4)) {
            fragment = Cards_.builder()
                    .cardListLauncher(CardListLauncher.LOGS)
                    .build();
            activity.start(fragment);
        }

        if (tabId.equals(TAB5)) {
            activity.start(new Settings_());
        }
    }

    public void setCurrentTab(int val) {
        tabHost.setCurrentTab(val);
    }

    /**
     * This only overwrites the stored id; it does not change which tab the host shows.
     */
    public static void setCurrentTabId(String tabId) {
        currentTab = tabId;
    }

    public static String getCurrentTab() {
        return currentTab;
    }

    public static TabHost getTabHost() {
        return tabHost;
    }

    public static TabBar getTabBar() {
        return tabBar;
    }

    public static int getTabsCount() {
        return tabsId.length;
    }
}
