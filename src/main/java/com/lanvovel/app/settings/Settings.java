/*
 * Serves as the settings hub: each click starts a sub-screen, and the password switch opens
 * PasswordReceiver. The switch is shown checked when protection is off, so a user toggle makes
 * isChecked equal Password.PROTECTION. For example, with protection off it starts checked, and
 * unchecking gives false == false, which opens code entry.
 */
package com.lanvovel.app.settings;

import android.widget.CompoundButton;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.app.account.UpdateCustomer_;
import com.lanvovel.app.card.CardAuthentication_;
import com.lanvovel.app.card.Cards_;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Password;
import com.lanvovel.enums.CardListLauncher;
import com.lanvovel.views.custom.CustomSwitcher;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_settings)
public class Settings extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	@ViewById
	CustomSwitcher passwordSwitcher;
	@StringRes
	String tabBarSettings;
	boolean clickSwitcher = false;

	@Override
	public void onStart() {
		super.onStart();
		// The listener is attached before onResume calls setChecked(!PROTECTION). That call either
		// changes nothing or reports a value unequal to PROTECTION, so no screen is started.
		passwordSwitcher.setOnCheckedChangeListener(this);
	}

	@Override
	public void onResume() {
		passwordSwitcher.setChecked(!Password.PROTECTION);
		setActionBarTitle(tabBarSettings);
		hideBackActionBarButton();
		super.onResume();
		clickSwitcher = true;
	}

	@Override
	public void onPause() {
		clickSwitcher = false;
		super.onPause();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == Password.PROTECTION) {
			start(new PasswordReceiver_());
		}
	}

	@Click
	void addCard() {
		start(new CardAuthentication_());
	}

	@Click
	void deleteCard() {
		start(Cards_.builder().cardListLauncher(CardListLauncher.REMOVE).build());
	}

	@Click
	void registration() {
		start(UpdateCustomer_.builder().build());
	}

	@Click
	void showAbout() {
		start(new AboutProgram_());
	}

	@Click
	void showTerms() {
		start(new TermsTitles_());
	}

	@Click
	void showHelp() {
		start(new HelpTitles_());
	}
}
