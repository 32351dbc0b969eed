/*
 * Writes nine profile properties into a request the caller has already made. Registration and
 * update both call it, so their property names stay the same.
 */
package com.lanvovel.soap.messages;

import com.lanvovel.domain.Customer;

import org.ksoap2.serialization.SoapObject;

/**
 * The profile properties that registration and update both send, under the names the login
 * answer uses.
 */
class Profile {

    static void add(SoapObject request, Customer customer) {
        request.addProperty("firstName", customer.getName());
        request.addProperty("lastName", customer.getSurname());
        request.addProperty("dob", customer.getBirthdayService());
        request.addProperty("gender", customer.getGender());
        request.addProperty("address", customer.getAddress());
        request.addProperty("phone", customer.getPhone());
        request.addProperty("email", customer.getEmail());
        // The passport property carries the customer's activation code.
        request.addProperty("passport", customer.getActivationCode());
        request.addProperty("occupation", customer.getProfession());
    }
}
