/*
 * Builds a PasswordAndEmail message for a newly created, empty Customer, runs it through the
 * shared network and error checks, and reads its error entry. It takes no input item and changes
 * nothing in any cache.
 */
package com.lanvovel.background.settings;

import com.lanvovel.background.AbstractSoapBackground;
import com.lanvovel.domain.Customer;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.PasswordAndEmail;

public class PasswordAndEmailUpdater extends AbstractSoapBackground<Void, SuccessEnd> {

    public PasswordAndEmailUpdater(SoapFragmentInterface<SuccessEnd> fragment) {
        super(fragment);
    }

    @Override
    protected void background() throws SoapException, CancelSoapException {
        checkNetworkEnable();

        Customer customer = new Customer();
        PasswordAndEmail answer = new PasswordAndEmail(customer);

        checkException(answer);

        // The returned value is not kept.
        getResult(answer, "error");
    }

}
