/*
 * Creates TabHost tab specs. The indicator of each is a localized title chosen by the tab id, and
 * the content is a blank placeholder view. The activity must already have inflated its
 * android:id/tabhost view, because createTab looks it up on every call.
 */
package com.lanvovel.factories;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import com.lanvovel.app.main.TabBar;
import com.lanvovel.burgerking.R;

/**
 * Builds the tab specs of the activity's tab host. A tab shows only its title; the screens are
 * started into realtabcontent, so each tab's own content is an empty view.
 */
public class TabSpecFactory {

    private Activity activity;

    public TabSpecFactory(Activity activity) {
        this.activity = activity;
    }

    public TabHost.TabSpec createTab(String tabId) {
        // An activity without that view gives null here, and the next call then throws a
        // NullPointerException.
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        return tabHost.newTabSpec(tabId)
                .setIndicator(activity.getString(getTitle(tabId)))
                .setContent(new EmptyContentFactory(activity));
    }

    private int getTitle(String tabId) {
        switch (tabId) {
            case TabBar.TAB1:
                return R.string.tab_bar_coupons;
            case TabBar.TAB2:
                return R.string.tab_bar_cards;
            case TabBar.TAB3:
                return R.string.tab_bar_restaurants;
            case TabBar.TAB4:
                return R.string.tab_bar_payments;
            // Any id other than TAB1 to TAB4 falls through to the settings title, so an unexpected
            // id still gets a label.
            default:
                return R.string.tab_bar_settings;
        }
    }

    private static class EmptyContentFactory implements TabHost.TabContentFactory {

        private Context context;

        EmptyContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // Each call returns a fresh blank view with nothing in it.
            return new View(context);
        }
    }
}
