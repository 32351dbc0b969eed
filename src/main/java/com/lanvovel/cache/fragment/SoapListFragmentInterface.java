/*
 * Hooks a list fragment supplies: the adapter to show, whether data is already present, and the id
 * of its ListView.
 */
package com.lanvovel.cache.fragment;

import android.widget.ArrayAdapter;

public interface SoapListFragmentInterface
{
	ArrayAdapter onCreateAdapter();
	boolean isDataLoaded();
	int onListViewIdFind();
}
