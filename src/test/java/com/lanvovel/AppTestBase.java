/*
 * Prepares each Robolectric test against a new loyalty server. Before each test it starts the
 * server on a free port, points SoapMessage.serviceUrl at it and resets the app's static state;
 * after each test it stops the server. Subclasses then launch MainActivity_, poll the main looper
 * with waitUntil or waitFor while background requests finish, and read the screen as plain text
 * through screen. The card and customer helpers put data where the app looks for it, ready before
 * launch.
 */
package com.lanvovel;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvovel.app.main.MainActivity_;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.CouponsCache;
import com.lanvovel.cache.CouponsTypeCache;
import com.lanvovel.cache.LogsCache;
import com.lanvovel.cache.RestaurantsCache;
import com.lanvovel.cache.ormlite.DatabaseHelper;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.Customer;
import com.lanvovel.domain.Password;
import com.lanvovel.soap.SoapMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import loyaltyserver.LoyaltyServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would: a fresh stand-in loyalty server per test, the SOAP setting pointed
 * at it, and MainActivity_ launched under Robolectric. The app keeps process-wide state in statics;
 * they are reset here, since Robolectric keeps the classes loaded between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected LoyaltyServer server;
    protected ActivityController<MainActivity_> controller;
    protected MainActivity_ activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port, which getPort then reports.
        server = LoyaltyServer.start(0);
        SoapMessage.serviceUrl = "http://127.0.0.1:" + server.getPort() + LoyaltyServer.PATH;
        Cards.clear();
        Password.PROTECTION = false;
        Password.AUTHENTICATE = false;
        Password.PASSWORD_TEXT = null;
        Customer.TEMP_BIRTHDAY = Customer.TEMP_GENDER = Customer.TEMP_PROFESSION = null;
        Customer.TEMP_SECRET_QUESTION_ID = 0;
        DatabaseHelper.release();
        // For each cache, every field whose type is the class itself is treated as its held
        // instance and set to null; a set with a null target works only on static fields.
        for (Class<?> cache : new Class<?>[]{CouponsCache.class, CouponsTypeCache.class, LogsCache.class, RestaurantsCache.class}) {
            for (Field field : cache.getDeclaredFields()) {
                if (field.getType() == cache) {
                    // setAccessible allows a private field to be written.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores a card as adding it does (it also joins the in-memory list). */
    protected static void storeCard(String number, String pin) {
        Card card = new Card(RuntimeEnvironment.getApplication());
        card.setNumber(number);
        card.setPin(pin);
        card.saveEncryptedCard();
    }

    /** Caches a customer with only this id, as the app keeps the one logged in. */
    protected static Customer storeCustomer(String id) {
        Customer customer = new Customer();
        customer.setId(id);
        CustomerCache.save(customer, RuntimeEnvironment.getApplication());
        return customer;
    }

    /** Customer 1 with every field filled, as the login answer fills it. */
    public static Customer fullCustomer() {
        Customer customer = new Customer();
        customer.setLogin("ivanov");
        customer.setPassword("secret1");
        customer.setId("1");
        customer.setName("Иван");
        customer.setSurname("Иванов");
        customer.setBirthday("1985-04-12 00:00:00");
        customer.setGender("1");
        customer.setAddress("ул. Тверская 7 кв. 12");
        customer.setLoginPhone("79161234567");
        customer.setEmail("ivanov@example.com");
        customer.setActivationCode("?Q@1;A@Барсик");
        customer.setProfession("Инженер");
        return customer;
    }

    /** Launches the app and waits until the splash has routed to its first screen. */
    protected MainActivity_ launch() {
        // setup drives the activity through create, start and resume before the wait for the
        // splash begins.
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        // The splash screen's class name starts with SplashScreen_, so any other fragment in the
        // container means the first routing is done.
        waitUntil(() -> current() != null && !current().getClass().getSimpleName().startsWith("SplashScreen_"));
        return activity;
    }

    /** The screen shown in the activity's content container. */
    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; background requests run on real threads. */
    protected void waitUntil(BooleanSupplier condition) {
        // The deadline is twenty seconds from the first call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs the work posted to the main thread, so the condition is checked
            // after that work has run.
            idle();
            if (condition.getAsBoolean())
                return;
            // The failure message shows the screen text, or "launch" when no activity has been set
            // yet.
            if (System.currentTimeMillis() > end)
                fail("timed out on " + (activity == null ? "launch" : screen()));
            try {
                // A short sleep gives the real background threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until a screen of the given class is shown. */
    protected <F extends Fragment> F waitFor(Class<F> type) {
        waitUntil(() -> type.isInstance(current()));
        return type.cast(current());
    }

    /** The visible texts of the activity's window, one a line, as a user reads them. */
    protected String screen() {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    protected static void collect(View view, StringBuilder text) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Only text views that hold text add a line; other views just pass the walk on to their
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }
}
