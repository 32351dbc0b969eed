/*
 * Runnable meant to be posted: it asks for focus first and then for the keyboard, because the
 * input method is shown for the focused view.
 */
package com.lanvovel.runnable;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the view and opens the soft keyboard for it; posted so that it runs once the view is on
 * screen.
 */
public class SoftKeyboard implements Runnable {

    private View view;
    private Activity activity;

    public SoftKeyboard(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, and the system may
        // choose not to honour it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
