/*
 * Holds the splash screen for a fixed three seconds, then loads saved cards from storage if none
 * are in memory.
 */
package com.lanvovel.background;

import com.lanvovel.domain.Cards;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;

public class StartSplashScreenBackground extends AbstractSoapBackground<Void, SuccessEnd> {

    public StartSplashScreenBackground(SoapFragmentInterface<SuccessEnd> fragment) {
        super(fragment);
    }

    @Override
    public void background() throws SoapException, CancelSoapException {
        // Cancel is checked once, before the wait. Any exception in the wait or the load is
        // wrapped in a RuntimeException, which the base doInBackground does not catch.
        checkCancelException();
        try {
            Thread.sleep(3000);

            if (Cards.isEmpty())
                Cards.loadFromPhysicalMemory(getContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}
