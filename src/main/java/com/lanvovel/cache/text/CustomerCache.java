/*
 * Keeps the customer record in SecurePreferences under Customer.KEY, encrypted again with
 * AESCrypto before storing and decrypted when read. Each method opens its own SecurePreferences
 * with the same file name and key. save and getCustomer therefore only work together while those
 * values stay the same. The class also sends the email confirmation request for a customer.
 */
package com.lanvovel.cache.text;

import android.content.Context;
import android.text.TextUtils;

import com.lanvovel.domain.Customer;
import com.lanvovel.utils.AESCrypto;
import com.lanvovel.utils.CommonHelper;
import com.lanvovel.utils.SecurePreferences;

public class CustomerCache {

	public static final String CRYPTOGRAPHY_KEY = "CRYPTOGRAPHY_KEY_PLACEHOLDER";

	/**
	 * This only checks that a stored string exists and does not decrypt it, so a present but
	 * unreadable value still counts as existing user data.
	 */
	public static boolean isUserDataEmpty(Context context) {
		SecurePreferences sPref = new SecurePreferences(context, Customer.FILE_NAME, CRYPTOGRAPHY_KEY, true);
		String textCustomer = sPref.getString(Customer.KEY);
		return TextUtils.isEmpty(textCustomer);
	}

	public static boolean isUserDataExist(Context context) {
		return !CustomerCache.isUserDataEmpty(context);
	}

	public static Customer getCustomer(Context context) {
		SecurePreferences sPref = new SecurePreferences(context, Customer.FILE_NAME, CRYPTOGRAPHY_KEY, true);
		String textCustomer = sPref.getString(Customer.KEY);
		try {
			String decrypt = AESCrypto.decrypt(textCustomer);
			return new Customer(decrypt);
		} catch (Exception e) {
			// Any failure while decrypting or building the Customer reaches the caller as an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public static void save(Customer customer, Context context) {
		SecurePreferences sPref = new SecurePreferences(context, Customer.FILE_NAME, CRYPTOGRAPHY_KEY, true);
		try {
			String encrypt = AESCrypto.encrypt(customer.toString());
			sPref.put(Customer.KEY, encrypt);
		} catch (Exception e) {
			// A failed encryption is only printed. In that case nothing is put, and the earlier
			// stored value stays in place.
			e.printStackTrace();
		}
	}

	public static void requestedEmailMessage(Customer mCustomer) {
		// The rc code is the last eight characters of the md5 of the customer id joined with
		// confirmEmailSalt. The value returned by requestGet is not used here.
		String md5Text = CommonHelper.md5(mCustomer.getId() + CommonHelper.confirmEmailSalt);
		String rc = md5Text.substring(md5Text.length() - 8);
		String url = String.format("https://cabinet-host.example/cabinet.aspx?rc=%s&c=%s&style=bk", rc, mCustomer.getId());
		CommonHelper.requestGet(url);
	}
}
