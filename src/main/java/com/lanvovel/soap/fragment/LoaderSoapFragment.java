/*
 * Base class that ties FragmentWithBackground, with Integer progress values, to the SOAP
 * callbacks; subclasses still supply onSoapSuccess.
 */
package com.lanvovel.soap.fragment;

import com.lanvovel.app.FragmentWithBackground;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;

/**
 * Fragment that runs one SOAP background task and gets its result. By default a failure is shown
 * as a message and progress updates are ignored.
 */
public abstract class LoaderSoapFragment<I, T> extends FragmentWithBackground<I, Integer, T> implements SoapFragmentInterface<T> {

    @Override
    public void onSoapFail(String errorMessage) {
        showMessage(errorMessage);
    }

    @Override
    public void onSoapUpdate(Integer... statusArgs) {
    }
}
