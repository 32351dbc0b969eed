/*
 * Logs a customer in over SOAP, fills the same Customer object with the profile the server
 * returns, and then caches it. The steps run in this order: network check, send, error check, copy
 * fields, save. The Customer is changed in place, so the caller's InputCustomer sees the updated
 * data.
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
import com.lanvovel.soap.messages.CustomerLog;

public class LogCustomer extends AbstractSoapBackground<InputCustomer, SuccessEnd> {

    public LogCustomer(SoapFragmentInterface<SuccessEnd> fragment) {
        super(fragment);
    }

    @Override
    protected void background(InputCustomer item) throws SoapException, CancelSoapException {
        checkNetworkEnable();

        Customer customer = item.getCustomer();

        Object answer = new CustomerLog(customer).send();

        // This runs before any field is copied, so if it throws, the customer stays unchanged and
        // nothing is cached.
        checkException(answer);

        customer.setId(getResult(answer, "customerID"));
        customer.setName(getResult(answer, "firstName"));
        customer.setSurname(getResult(answer, "lastName"));
        customer.setBirthday(getResult(answer, "dob"));
        customer.setGender(getResult(answer, "gender"));
        customer.setAddress(getResult(answer, "address"));
        customer.setLoginPhone(getResult(answer, "phone"));
        customer.setEmail(getResult(answer, "email"));
        // The answer's passport entry is stored as the activation code.
        customer.setActivationCode(getResult(answer, "passport"));
        customer.setProfession(getResult(answer, "occupation"));

        CustomerCache.save(customer, getContext());
    }
}
