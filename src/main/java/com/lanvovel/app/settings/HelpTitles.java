/*
 * Lists help titles from a string array and opens the matching article when one is tapped. The
 * fragment is also the click listener for the right action-bar button, which it relabels and shows
 * on each resume; that button opens the phone dialer.
 */
package com.lanvovel.app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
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
public class HelpTitles extends BaseFragment implements View.OnClickListener {

	@ViewById
	ListView articleTitles;
	@ViewById
	TextView title;
	@StringArrayRes
	String[] helpTitles;

	@AfterViews
	void init() {
		title.setText(R.string.settings_helps_title);
		// Each row inflates list_button_help_titles and writes its string into the R.id.title
		// view. The row index equals the array index that HelpContent reads back as position.
		ArrayAdapter helpsAdapter = new ArrayAdapter(getMainActivity().getBaseContext(), R.layout.list_button_help_titles, R.id.title, helpTitles);
		articleTitles.setAdapter(helpsAdapter);
	}

	@Override
	public void onResume() {
		setActionBarTitle(R.string.settings_help_button);
		showBackActionBarButton();
		// The right action-bar button is reached through BaseFragment, so its text, listener and
		// visibility are all set again each time this screen resumes.
		getRightActionBarButton().setText(R.string.settings_call_button);
		getRightActionBarButton().setOnClickListener(this);
		getRightActionBarButton().setVisibility(View.VISIBLE);
		super.onResume();
	}

	@ItemClick(R.id.articleTitles)
	public void articleItemClicked(int position) {
		HelpContent fragment = HelpContent_.builder().position(position).build();
		start(fragment);
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
		// the app needs no call permission.
		Intent bkBonus = new Intent(Intent.ACTION_DIAL);
		bkBonus.setData(Uri.parse("tel:80000000000"));
		startActivity(bkBonus);
	}
}
