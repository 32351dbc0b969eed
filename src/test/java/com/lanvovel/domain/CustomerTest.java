/*
 * Checks that a Customer survives CustomerCache's save and load, that its stored text is parsed
 * back field by field in both key layouts, and that gender is stored as a code with a display
 * label.
 */
package com.lanvovel.domain;

import android.content.Context;

import com.lanvovel.AppTestBase;
import com.lanvovel.cache.text.CustomerCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /** The customer as the login answer fills it, stored and read back after a restart. */
    @Test
    public void storedCustomerComesBackWhole() {
        Context context = RuntimeEnvironment.getApplication();
        Customer customer = AppTestBase.fullCustomer();
        customer.setCardNumber("100000000001");
        // Saved and read back through the cache with the same context, standing for a restart.
        CustomerCache.save(customer, context);

        Customer restored = CustomerCache.getCustomer(context);

        assertEquals(customer.toMap(), restored.toMap());
        // The birthday comes back in the service's "yyyy-MM-dd HH:mm:ss" form.
        assertEquals("1985-04-12 00:00:00", restored.getBirthdayService());
    }

    /**
     * Values may hold ", " or "=", the name keys are told apart whatever their order, the login
     * answer's firstName is the name, and text without braces or an empty one is read too.
     */
    @Test
    public void storedTextIsReadWhole() {
        // The address value holds ", " and the password holds "=". A naive split on either
        // separator would cut these values short. The expected address "ул. Тверская, 7" and
        // password "a=b" show that each is read whole.
        Customer stored = new Customer("{name=Иван, surname=Иванов, address=ул. Тверская, 7, password=a=b}");
        assertEquals("Иван", stored.getName());
        assertEquals("Иванов", stored.getSurname());
        assertEquals("ул. Тверская, 7", stored.getAddress());
        assertEquals("a=b", stored.getPassword());

        // No braces, "; " between pairs, and the firstName and lastName keys, as the login answer
        // writes them.
        Customer alternative = new Customer("firstName=Иван; lastName=Иванов");
        assertEquals("Иван", alternative.getName());
        assertEquals("Иванов", alternative.getSurname());
        assertEquals("", new Customer(new String()).getName());
    }

    /** The pickers' labels and the server's codes both map to "0" female and "1" male. */
    @Test
    public void genderIsStoredAsCode() {
        // Each case holds the value given to setGender, the code stored, and the label shown. A
        // picker label and its server code give the same result.
        String[][] cases = {{"Женский", "0", "Женский"}, {"0", "0", "Женский"},
                {"Мужской", "1", "Мужской"}, {"1", "1", "Мужской"}};
        for (String[] gender : cases) {
            Customer customer = new Customer();
            customer.setGender(gender[0]);
            assertEquals(gender[1], customer.getGender());
            assertEquals(gender[2], customer.getGenderDisplay());
        }
    }
}
