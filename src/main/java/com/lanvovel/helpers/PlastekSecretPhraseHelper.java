/*
 * Wraps a secret phrase and reads a question id and an answer from fixed positions in it; the
 * constructor throws unless the phrase contains "?Q@".
 */
package com.lanvovel.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlastekSecretPhraseHelper {

    private String secretPhrase;

    public PlastekSecretPhraseHelper(String secretPhrase) throws Exception {
        if (isActivationCode(secretPhrase)) {
            throw new Exception();
        }
        this.secretPhrase = secretPhrase;
    }

    private boolean isActivationCode(String secretPhrase) {
        Pattern p = Pattern.compile(Pattern.quote("?Q@"));
        Matcher m = p.matcher(secretPhrase);
        return !m.find();
    }

    public String getAnswer() {
        // The answer is everything from index 7 on; a phrase shorter than 7 characters throws
        // StringIndexOutOfBoundsException.
        return this.secretPhrase.substring(7);
    }

    public int getQuestionId() {
        // Only the single character at index 3 is parsed, so ids run 0 to 9; a non-digit there
        // throws NumberFormatException.
        return Integer.parseInt(this.secretPhrase.substring(3, 4));
    }

    public static String plastekSecretPhraseCreator(String template, int questionId, String answer) {
        return String.format(template, questionId, answer);
    }

}
