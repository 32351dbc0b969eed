/*
 * Lists the terms titles and, on a tap, opens TermContent with the tapped row's position.
 * TermContent indexes the same termsTitles array with that position.
 */
package com.lanvovel.app.settings;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.layout_list_articles)
public class TermsTitles extends BaseFragment {

	@ViewById
	ListView articleTitles;
	@ViewById
	TextView title;
	@StringArrayRes
	String[] termsTitles;

	@AfterViews
	void init() {
		title.setText(R.string.settings_terms_uppercase);
		// Reuses the help list's row layout, with each string written into its R.id.title view.
		ArrayAdapter termsAdapter = new ArrayAdapter(getMainActivity().getBaseContext(), R.layout.list_button_help_titles, R.id.title, termsTitles);
		articleTitles.setAdapter(termsAdapter);
	}

	@Override
	public void onResume() {
		setActionBarTitle(R.string.settings_terms_button);
		// Uses the same left padding of 40 that TermContent sets for its title.
		setActionBarTitlePaddingLeft(40);
		showBackActionBarButton();
		super.onResume();
	}

	@ItemClick(R.id.articleTitles)
	public void articleItemClicked(int position) {
		TermContent fragment = TermContent_.builder().position(position).build();
		start(fragment);
	}
}
