/*
 * Turns password protection on and off, keeping the static flag and text on Password in step with
 * a SecurePreferences store. The constructor reads the stored value and, if it is non-empty while
 * protection is off, switches protection on with it. Turning protection on encrypts the given text
 * with AESCrypto, writes the result to both Password.PASSWORD_TEXT and the store, then raises the
 * flag. Turning it off nulls the text, clears the store and lowers the flag. PASSWORD_TEXT
 * therefore holds the encrypted form on every path that sets it.
 */
package com.lanvovel.helpers;

import com.lanvovel.app.main.MainActivity;
import com.lanvovel.domain.Password;
import com.lanvovel.utils.AESCrypto;
import com.lanvovel.utils.SecurePreferences;

public class PasswordHelper {

    private String encryptedPasswordText;

    private SecurePreferences securePreferences;

    public PasswordHelper(MainActivity mainActivity) {

        securePreferences = new SecurePreferences(mainActivity.getBaseContext(), Password.PASSWORD_FILE_NAME, "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);

        String password = securePreferences.getString(Password.PASSWORD_KEY);

		if (password != null && !password.equals("")) {
            if (Password.PROTECTION == false) {
                Password.PROTECTION = true;
                Password.PASSWORD_TEXT = password;
            }
        }
    }

    public void offPasswordProtection() {
        clearEncryptedPassword();
        setPasswordProtectionToOff();
        log();
    }

    private void clearEncryptedPassword() {
        Password.PASSWORD_TEXT = null;
        // clear() empties the whole preferences file, not only the PASSWORD_KEY entry.
        securePreferences.clear();
    }

    private void setPasswordProtectionToOff() {
        Password.PROTECTION = false;
    }

    public void onPasswordProtection(String passwordText) {
        encryptPassword(passwordText);
        saveEncryptedPassword();
        setPasswordProtectionToOn();
        log();
    }

    private void encryptPassword(String passwordText) {
        try {
            encryptedPasswordText = AESCrypto.encrypt(passwordText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveEncryptedPassword() {
        Password.PASSWORD_TEXT = encryptedPasswordText;
        securePreferences.put(Password.PASSWORD_KEY, encryptedPasswordText);
    }

    private void setPasswordProtectionToOn() {
        Password.PROTECTION = true;
    }

    private void log() {
    }

}
