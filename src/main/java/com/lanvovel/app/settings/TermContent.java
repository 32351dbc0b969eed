/*
 * Shows one terms article, picked by position from termsTitles and termsContents, which must match
 * in order and length. The action-bar title gets a left padding of 40 before it is set.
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
public class TermContent extends BaseFragment {

	@ViewById
	TextView title;
	@ViewById
	TextView content;
	@StringArrayRes
	String[] termsTitles, termsContents;
	@StringRes
	String settingsTermsButton;
	@FragmentArg
	int position;

	@AfterViews
	void init() {
		// A position outside either array throws here, after the views are bound.
		title.setText(termsTitles[position]);
		content.setText(termsContents[position]);
	}

	@Override
	public void onResume() {
		setActionBarTitlePaddingLeft(40);
		setActionBarTitle(settingsTermsButton);
		super.onResume();
	}
}
