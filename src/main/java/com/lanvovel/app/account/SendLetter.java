/*
 * Fragment whose one action opens the user's mail app with a letter to support. The annotations
 * inject the letter subject and the chooser title from string resources.
 */
package com.lanvovel.app.account;

import android.content.Intent;
import android.net.Uri;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringRes;

/**
 * Remind-password screen: its button opens a letter to support, as the about screen does.
 */
@EFragment(R.layout.layout_send_letter)
public class SendLetter extends BaseFragment {

    @StringRes
    String settingsAboutSendLetterTitle, settingsAboutSendLetter;

    @Click
    void sendLetter() {
        // ACTION_SENDTO with a mailto address offers only mail apps. The subject is prefilled and
        // the body is left empty.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@loyaltycard.example", null));
        i.putExtra(Intent.EXTRA_SUBJECT, settingsAboutSendLetterTitle);
        startActivity(Intent.createChooser(i, settingsAboutSendLetter));
    }
}
