/*
 * Sends the given customer's details to the server as a CustomerUpdate. Once the answer passes the
 * error check, it stores the same local Customer in CustomerCache. Nothing from the answer is
 * copied back, so the cached copy is exactly what was sent.
 */
package com.lanvovel.background.settings;

import com.lanvovel.background.AbstractSoapBackground;
import com.lanvovel.background.customer.InputCustomer;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.domain.Customer;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.CustomerUpdate;

public class UpdateCustomerBackground extends AbstractSoapBackground<InputCustomer, SuccessEnd> {

    public UpdateCustomerBackground(SoapFragmentInterface<SuccessEnd> fragment) {
        super(fragment);
    }

    @Override
    protected void background(InputCustomer item) throws SoapException, CancelSoapException {
        Customer customer = item.getCustomer();

        checkNetworkEnable();

        Object answer = new CustomerUpdate(customer).send();

        checkException(answer);

        // Skipped if checkException throws.
        CustomerCache.save(customer, getContext());
    }
}
