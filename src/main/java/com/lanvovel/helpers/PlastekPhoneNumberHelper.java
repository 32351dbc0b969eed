/*
 * Normalises a phone number to a bare digit string with a leading country code. clear() builds a
 * throwaway instance, whose constructor does the work, and returns its result.
 */
package com.lanvovel.helpers;

public class PlastekPhoneNumberHelper {

    private String phoneNumber;

    private String clearedPhoneNumber;

    private PlastekPhoneNumberHelper(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.createClearedPhoneNumber();
    }

    public static String clear(String phoneNumber) {
        PlastekPhoneNumberHelper plastekPhoneNumberHelper = new PlastekPhoneNumberHelper(phoneNumber);
        return plastekPhoneNumberHelper.getClearedPhoneNumber();
    }

    /**
     * Digits only, e.g. "(912) 345-67-89" becomes "9123456789". Ten or fewer digits without "+7"
     * in the raw input get the country code "7" in front: "79123456789".
     */
    private void createClearedPhoneNumber() {
        clearedPhoneNumber = this.phoneNumber.replaceAll("[^\\d]", "");
        // The "+7" check looks at the raw input, not the digits. So "+7 912" gets no prefix
        // despite its few digits, and "8 912 345 67 89" keeps its 11 digits, leading 8 included.
        if (clearedPhoneNumber.length() <= 10 && !this.phoneNumber.contains("+7")) {
            clearedPhoneNumber = "7" + clearedPhoneNumber;
        }
    }

    public String getClearedPhoneNumber() {
        return this.clearedPhoneNumber;
    }
}
