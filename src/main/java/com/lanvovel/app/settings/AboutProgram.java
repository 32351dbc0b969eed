/*
 * Shows the about screen. On each resume it sets the action-bar title, shows the back button and
 * fills the version label from the installed package's version name. Two click handlers hand work
 * off to other apps: one opens a web page through a view intent, and the other composes a support
 * mail through an app chooser.
 */
package com.lanvovel.app.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_about_program)
public class AboutProgram extends BaseFragment {

	@ViewById
	TextView version;
	@StringRes
	String settingsAboutProgramButton, aboutAppVersion, settingsAboutSendLetterTitle, settingsAboutSendLetter;

	@Override
	public void onResume() {
		setActionBarTitle(settingsAboutProgramButton);
		showBackActionBarButton();
		setProgramVersion();
		super.onResume();
	}

	/**
	 * Looks up this app's own package by its package name. If the lookup fails, the catch only
	 * logs and the label keeps its layout text. The aboutAppVersion resource must contain a format
	 * placeholder: with a "%s" pattern and versionName "1.2", the label shows the pattern filled
	 * with "1.2".
	 */
	private void setProgramVersion() {
		PackageInfo packageInfo;
		try {
			packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = packageInfo.versionName;
			String formattedVersion = String.format(aboutAppVersion, versionName);
			version.setText(formattedVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Click
	void goToWebSite() {
		String url = "http://www.loyaltycard.example";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Click
	void mailUs() {
		// ACTION_SENDTO with a mailto URI limits the possible handlers to mail apps. createChooser
		// lets the user pick one, under the settingsAboutSendLetter title.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@loyaltycard.example", null));
		i.putExtra(Intent.EXTRA_SUBJECT, settingsAboutSendLetterTitle);
		startActivity(Intent.createChooser(i, settingsAboutSendLetter));
	}
}
