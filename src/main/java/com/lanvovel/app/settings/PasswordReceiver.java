/*
 * Collects a four-character code through four one-character fields and acts on it in one of three
 * modes. It can set a new code, entered twice across two instances of this fragment with the first
 * entry passed as firstPassword. It can turn protection off when the stored code is re-entered. It
 * can check the code at launch when authentication is true. Typed characters build up in
 * passwordText while focus and enabled state move from field to field; at four signs
 * letter4TextChanged picks an outcome and shows a NotificationDialog, whose click restarts this
 * fragment or goes back. Protection state is read from static Password fields, and changes go
 * through PasswordHelper.
 */
package com.lanvovel.app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.app.main.TabBar;
import com.lanvovel.burgerking.R;
import com.lanvovel.dialogs.NotificationDialog;
import com.lanvovel.domain.Password;
import com.lanvovel.helpers.PasswordHelper;
import com.lanvovel.runnable.SoftKeyboard;
import com.lanvovel.utils.AESCrypto;
import com.lanvovel.utils.AsteriskPasswordTransformationMethod;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_password)
public class PasswordReceiver extends BaseFragment implements View.OnKeyListener, View.OnClickListener {

	/**
	 * When true, the entered code is checked against the stored one to let the app start, and
	 * protection is not changed.
	 */
	@FragmentArg
	boolean authentication;
	/**
	 * Null on the first entry of a new code; on the repeat entry it holds the first code for
	 * arePasswordsEqual.
	 */
	@FragmentArg
	String firstPassword;
	@ViewById
	TextView title;
	@ViewById
	EditText letter1, letter2, letter3, letter4;
	@StringRes
	String settingsPasswordTitleRepeat, settingsPasswordProtectionPass, settingsRegistrationNewUserPasswordTitle, settingsPasswordErrorProtection,
		settingsPasswordOnProtection, settingsPasswordOffProtection;
	/**
	 * Holds the entered characters in field order. onClick sets it to null so that
	 * startPasswordFragment passes a null firstPassword.
	 */
	private StringBuffer passwordText;
	private NotificationDialog notificationDialog;
	private PasswordHelper passwordHelper;
	private String notificationMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passwordHelper = new PasswordHelper(getMainActivity());
		passwordText = new StringBuffer();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (hasFirstPassword()) {
			title.setText(settingsPasswordTitleRepeat);
		}
		// With protection already on and not authenticating, firstPassword gets a non-null marker,
		// so four signs lead straight to the dialog instead of a repeat screen.
		if (Password.PROTECTION && !authentication) {
			setFirstPasswordSaved();
		}
		setPasswordSignsTransformationMethod();
		// Disables all four fields and enables only letter1, so input always starts at the first
		// field.
		resetLocking(letter1);
		setPasswordLettersOnKeyListener();
	}

	private void setFirstPasswordSaved() {
		firstPassword = "exist";
	}

	private void setPasswordSignsTransformationMethod() {
		AsteriskPasswordTransformationMethod transformationMethod = new AsteriskPasswordTransformationMethod();
		letter1.setTransformationMethod(transformationMethod);
		letter2.setTransformationMethod(transformationMethod);
		letter3.setTransformationMethod(transformationMethod);
		letter4.setTransformationMethod(transformationMethod);
	}

	private void setPasswordLettersOnKeyListener() {
		letter1.setOnKeyListener(this);
		letter2.setOnKeyListener(this);
		letter3.setOnKeyListener(this);
		letter4.setOnKeyListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		showBackActionBarButton();
		setActionBarTitle(settingsRegistrationNewUserPasswordTitle);
		// Posted so the keyboard request runs on a later pass of the UI thread, once letter1 can
		// take focus.
		letter1.post(new SoftKeyboard(letter1, getMainActivity()));
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-up of DEL in fields 2–4 moves back one field. Returning false still lets
		// the field handle the key itself.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (v.getId() == R.id.letter2) focusPrevious(letter1);
				if (v.getId() == R.id.letter3) focusPrevious(letter2);
				if (v.getId() == R.id.letter4) focusPrevious(letter3);
			}
		}
		return false;
	}

	/**
	 * Keeps passwordText in step with the filled fields. For example, with "12" entered and focus
	 * on the empty letter3, DEL clears letter2, enables only letter2 and leaves "1". Clearing
	 * letter2 fires its text watcher with length 0, which saves nothing.
	 */
	private void focusPrevious(EditText letter) {
		changeFocusTo(letter);
		resetLocking(letter);
		letter.setText("");
		passwordText.deleteCharAt(passwordText.length() - 1);
	}

	@Override
	public void onPause() {
		hideSoftKeyboard();
		super.onPause();
	}

	private void hideSoftKeyboard() {
		// Hides the keyboard for each field's window token, since any of the four may hold focus.
		// HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly.
		InputMethodManager imm = (InputMethodManager)getMainActivity().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(letter1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(letter2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(letter3.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(letter4.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@TextChange
	void letter1TextChanged(CharSequence s, int start, int before, int count) {
		// Only a single character counts. An emptied field saves nothing here, because removal of
		// signs is done in focusPrevious.
		if (s.length() == 1) {
			savePasswordLetter(s);
			focusNext(letter2);
		}
	}

	@TextChange
	void letter2TextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 1) {
			savePasswordLetter(s);
			focusNext(letter3);
		}
	}

	@TextChange
	void letter3TextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 1) {
			savePasswordLetter(s);
			focusNext(letter4);
		}
	}

	private void focusNext(EditText letter) {
		changeFocusTo(letter);
		resetLocking(letter);
	}

	private void changeFocusTo(EditText letter) {
		letter.setFocusable(true);
		letter.requestFocus();
	}

	/**
	 * Leaves exactly one field enabled at a time, so characters can only be entered in field
	 * order.
	 */
	private void resetLocking(EditText letter) {
		lockEditText();
		unlockEditText(letter);
	}

	/**
	 * There is no length check here. Clearing the field with DEL takes its sign back out before
	 * focusPrevious clears letter3, and evaluation waits for exactly four signs.
	 */
	@TextChange
	void letter4TextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0 && before > 0)
			passwordText.deleteCharAt(passwordText.length() - 1);
		// For an empty s the append adds nothing, so the four-sign check below still sees three
		// signs.
		savePasswordLetter(s);
		// At four signs the outcomes are as follows. Protection off with a repeat that matches the
		// first entry turns protection on. Protection on with the stored code turns it off.
		// Authentication with the stored code gets the pass message. Any other case leaves the
		// message null, so it becomes the error text.
		if (hasPasswordTextFourSigns()) {
			if (isPasswordProtectionOff() && arePasswordsEqual() && !authentication) {
				onPasswordProtection();
				notificationMessage = settingsPasswordOnProtection;
			} else if (isPasswordProtectionOn() && areSavedPasswordEqualEntered() && !authentication) {
				offPasswordProtection();
				notificationMessage = settingsPasswordOffProtection;
			}
			if (areSavedPasswordEqualEntered() && authentication) notificationMessage = settingsPasswordProtectionPass;
			if (notificationMessage == null) notificationMessage = settingsPasswordErrorProtection;
			// On a first entry while protection is off, such as "1234", no dialog is shown; a new
			// instance starts with "1234" as firstPassword.
			if (isFirstPasswordNull() && isPasswordProtectionOff()) {
				startPasswordFragment();
			} else {
				// A successful authentication launches the app before the dialog is shown.
				if (authentication && areSavedPasswordEqualEntered()) {
					startApp();
				}
				showNotification(notificationMessage);
			}
		}
	}

	private void showNotification(String notification) {
		notificationDialog = new NotificationDialog();
		notificationDialog.setOnClickListener(this);
		notificationDialog.setNotification(notification);
		notificationDialog.show(getFragmentManager(), "PasswordNotificationDialog");
	}

	@Override
	public void onClick(View view) {
		// After a failed authentication, the null passwordText makes the new instance start fresh
		// in authentication mode. Otherwise, on TAB5 the screen goes back to Settings. In every
		// case the dialog is then dismissed.
		if (authentication && !areSavedPasswordEqualEntered()) {
			passwordText = null;
			startPasswordFragment();
		} else if (TabBar.getCurrentTab() == TabBar.TAB5) {
			startSettingsFragment();
		}
		notificationDialog.dismiss();
	}

	private void startSettingsFragment() {
		onPressBack();
	}

	private void startApp() {
		getMainActivity().getSupportActionBar().show();
		getMainActivity().adjustActionBar();
		getMainActivity().launchApp();
		Password.AUTHENTICATE = true;
	}

	private void lockEditText() {
		letter1.setEnabled(false);
		letter2.setEnabled(false);
		letter3.setEnabled(false);
		letter4.setEnabled(false);
	}

	private void unlockEditText(EditText letter) {
		letter.setEnabled(true);
	}

	private void savePasswordLetter(CharSequence s) {
		passwordText.append(s);
	}

	private boolean areSavedPasswordEqualEntered() {
		boolean passwordEquals = false;
		try {
			// Encrypts the entry and compares it with Password.PASSWORD_TEXT, so the stored value
			// must be in that encrypted form. Any exception, including a null passwordText, counts
			// as a mismatch.
			passwordEquals = AESCrypto.encrypt(passwordText.toString()).equals(Password.PASSWORD_TEXT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwordEquals;
	}

	private boolean arePasswordsEqual() {
		// Compares in plain text. The five-character "exist" marker never equals four typed signs.
		return hasFirstPassword() && firstPassword.equals(passwordText.toString());
	}

	private boolean hasFirstPassword() {
		return firstPassword != null;
	}

	public boolean isPasswordProtectionOff() {
		return !Password.PROTECTION;
	}

	public boolean isPasswordProtectionOn() {
		return Password.PROTECTION;
	}

	private boolean hasPasswordTextFourSigns() {
		return passwordText.toString().length() == 4;
	}

	private void startPasswordFragment() {
		if (passwordText == null) {
			firstPassword = null;
		} else {
			firstPassword = passwordText.toString();
		}
		// Pops the top back-stack entry before starting the next instance.
		getFragmentManager().popBackStack();
		PasswordReceiver fragment = PasswordReceiver_.builder().firstPassword(firstPassword).authentication(authentication).build();
		start(fragment);
	}

	private boolean isFirstPasswordNull() {
		return firstPassword == null;
	}

	private void offPasswordProtection() {
		passwordHelper.offPasswordProtection();
	}

	private void onPasswordProtection() {
		passwordHelper.onPasswordProtection(passwordText.toString());
	}
}
