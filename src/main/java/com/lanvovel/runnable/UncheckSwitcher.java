/*
 * Runnable that unchecks a compound button when run; this also fires the button's change listener
 * if it was checked.
 */
package com.lanvovel.runnable;

import android.widget.CompoundButton;

/**
 * Turns the switch back off; posted after a payment switch was turned on.
 */
public class UncheckSwitcher implements Runnable {

    private CompoundButton switcher;

    public UncheckSwitcher(CompoundButton switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        switcher.setChecked(false);
    }
}
