/*
 * Maps an error code to a string resource and loads it through the given context. SoapException's
 * transport codes and the server's numbered faults each get their own text, and any other int
 * falls back to a general error text. So getMessage returns text for every code.
 */
package com.lanvovel.factories;

import android.content.Context;

import com.lanvovel.burgerking.R;
import com.lanvovel.exceptions.SoapException;

/**
 * Turns an error code into the text shown to the user: the app's own codes, the loyalty server's
 * fault codes, and one text for any other code.
 */
public class PlastekErrorMessage {

    private static final int UNKNOWN_CARD = 1;
    private static final int WRONG_PIN = 2;
    private static final int WRONG_LOGIN_OR_PASSWORD = 3;
    private static final int LOGIN_TAKEN = 4;
    private static final int UNKNOWN_CUSTOMER = 5;
    private static final int UNKNOWN_COUPON = 6;
    private static final int CARD_OF_OTHER_CUSTOMER = 7;
    /**
     * These two are public, so code outside this class can compare a caught code with them. The
     * private ones serve only the switch below.
     */
    public static final int CARD_ALREADY_LINKED = 34;
    public static final int UNREADABLE_FAULT = 55;

    private Context context;

    public PlastekErrorMessage(Context context) {
        this.context = context;
    }

    public String getMessage(int errorCode) {
        // The context must stay usable for as long as this object is, since getString reads its
        // resources.
        return context.getString(getMessageId(errorCode));
    }

    private int getMessageId(int errorCode) {
        switch (errorCode) {
            case SoapException.NO_INTERNET:
                return R.string.error_no_internet;
            case SoapException.EMPTY_ANSWER:
                return R.string.error_empty_answer;
            case UNKNOWN_CARD:
                return R.string.error_unknown_card;
            case WRONG_PIN:
                return R.string.error_wrong_pin;
            case WRONG_LOGIN_OR_PASSWORD:
                return R.string.error_wrong_login_or_password;
            case LOGIN_TAKEN:
                return R.string.error_login_taken;
            case UNKNOWN_CUSTOMER:
                return R.string.error_unknown_customer;
            case UNKNOWN_COUPON:
                return R.string.error_unknown_coupon;
            case CARD_OF_OTHER_CUSTOMER:
                return R.string.error_card_of_other_customer;
            case CARD_ALREADY_LINKED:
                return R.string.error_card_already_linked;
            case UNREADABLE_FAULT:
                return R.string.error_unreadable_fault;
            // For example, a code of 42 or 0 lands here and shows the general error text.
            default:
                return R.string.error_unknown;
        }
    }
}
