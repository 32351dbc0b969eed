/*
 * Registers a new customer over SOAP and records the id the server assigns on the given Customer.
 * Only customerID is read back from the answer. The customer is then passed to
 * CustomerCache.requestedEmailMessage rather than saved here.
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
import com.lanvovel.soap.messages.CustomerRegistration;

public class RegistrationBackground extends AbstractSoapBackground<InputCustomer, SuccessEnd> {

    public RegistrationBackground(SoapFragmentInterface<SuccessEnd> target) {
        super(target);
    }

    @Override
    protected void background(InputCustomer item) throws SoapException, CancelSoapException {
        Customer customer = item.getCustomer();

        checkNetworkEnable();

        Object answer = new CustomerRegistration(customer).send();

        checkException(answer);

        String customerId = getResult(answer, "customerID");

        // This sets the id on the caller's object, so it is visible through the InputCustomer
        // afterwards.
        customer.setId(customerId);

        CustomerCache.requestedEmailMessage(customer);
    }
}
