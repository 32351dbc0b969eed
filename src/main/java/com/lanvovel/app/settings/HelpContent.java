/*
 * Shows one help article. The position argument, set by the help list, indexes both helpTitles and
 * helpContents, so the two arrays must keep the same order and length.
 */
package com.lanvovel.app.settings;

import android.widget.TextView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_article)
public class HelpContent extends BaseFragment {

	@ViewById
	TextView title;
	@ViewById
	TextView articleTypeTitle;
	@ViewById
	TextView content;
	@FragmentArg
	int position;
	@StringArrayRes
	String[] helpTitles, helpContents;
	@StringRes
	String settingsHelpButton, settingsHelpsTitle;

	@AfterViews
	void init() {
		// A position outside either array throws ArrayIndexOutOfBoundsException here, after the
		// views are bound.
		title.setText(helpTitles[position]);
		content.setText(helpContents[position]);
		articleTypeTitle.setText(settingsHelpsTitle);
	}

	@Override
	public void onResume() {
		setActionBarTitle(settingsHelpButton);
		super.onResume();
	}
}
