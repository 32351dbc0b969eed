/*
 * Checks phone number cleaning and splitting, and that the secret phrase registration writes is
 * read back into its question id and answer.
 */
package com.lanvovel.helpers;

import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * A phone keeps only its digits, a local one gets the country code, and the profile screen
     * splits it into code, operator, number.
     */
    @Test
    public void phoneIsClearedAndSplit() {
        // Spaces, brackets, dashes and the plus are dropped, leaving the 11 digits 79161234567.
        assertEquals("79161234567", PlastekPhoneNumberHelper.clear("+7 (916) 123-45-67"));
        assertEquals("79161234567", PlastekPhoneNumberHelper.clear("79161234567"));
        // Only 10 digits are given here, so the country code 7 is put in front.
        assertEquals("79161234567", PlastekPhoneNumberHelper.clear("(916) 123-45-67"));

        Customer customer = new Customer();
        customer.setLoginPhone("+7 916 123-45-67");
        // The 11 digits are split 1 + 3 + 7: country code 7, operator 916, number 1234567.
        assertEquals("7", customer.getPhoneCountryCode());
        assertEquals("916", customer.getPhoneOperatorCode());
        assertEquals("1234567", customer.getPhoneUserCode());
    }

    /** The phrase registration writes gives back its question and answer; a bare answer is refused. */
    @Test
    public void secretPhraseRoundTrip() throws Exception {
        // Built from the same string resource registration uses, so the test follows any change to
        // that resource.
        String template = RuntimeEnvironment.getApplication().getString(R.string.settings_registration_new_user_secret_phrase);
        String phrase = PlastekSecretPhraseHelper.plastekSecretPhraseCreator(template, 2, "Барсик");

        PlastekSecretPhraseHelper helper = new PlastekSecretPhraseHelper(phrase);
        assertEquals(2, helper.getQuestionId());
        assertEquals("Барсик", helper.getAnswer());
        // A phrase written out by hand in the same layout parses too, with question id 1.
        assertEquals(1, new PlastekSecretPhraseHelper("?Q@1;A@Барсик").getQuestionId());
        try {
            // Any exception counts as a refusal, and reaching fail means the bare answer was
            // accepted.
            new PlastekSecretPhraseHelper("Барсик");
            fail("a phrase without the question mark passed");
        } catch (Exception expected) {
        }
    }
}
