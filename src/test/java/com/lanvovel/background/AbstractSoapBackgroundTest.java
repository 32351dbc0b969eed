/*
 * Exercises AbstractSoapBackground's answer checks and its cancellation through a Probe fragment
 * added to a launched activity. Probe builds a BalanceRequest whose background step signals
 * started and then blocks on release until the test lets it go. This lets a test cancel a request
 * that is known to be running. checked calls checkException or checkAddCustomerException directly
 * and turns the outcome into a message, null or "cancelled", without running the task. Balance and
 * CustomerCardAdder messages go to the test server with a card whose PIN decides the answer.
 */
package com.lanvovel.background;

import android.os.AsyncTask;

import com.lanvovel.AppTestBase;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.Customer;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.SoapMessage;
import com.lanvovel.soap.fragment.LoaderSoapFragment;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.Balance;
import com.lanvovel.soap.messages.CustomerCardAdder;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How the server's answers become what the screen is told. */
public class AbstractSoapBackgroundTest extends AppTestBase {

    /** A screen without a view that runs BalanceRequest and keeps what it is told. */
    public static class Probe extends LoaderSoapFragment<Card, String> {
        /**
         * It is counted down once background begins, so the test knows the task is running before
         * it cancels.
         */
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * It holds background until the test counts it down, and counting it down before the start
         * lets the task run straight through.
         */
        final CountDownLatch release = new CountDownLatch(1);
        BalanceRequest task;
        String success;
        String fail;

        @Override
        protected AsyncTask<Card, Integer, BackgroundResult<String>> onBackgroundCreate() {
            task = new BalanceRequest(this);
            return task;
        }

        @Override
        public void onSoapSuccess(String result) {
            success = result;
        }

        @Override
        public void onSoapFail(String errorMessage) {
            fail = errorMessage;
        }
    }

    /** Asks for a balance once the probe releases it. */
    static class BalanceRequest extends AbstractSoapBackground<Card, String> {
        private final Probe probe;

        BalanceRequest(Probe probe) {
            super(probe);
            this.probe = probe;
        }

        @Override
        protected void background(Card card) throws SoapException, CancelSoapException {
            probe.started.countDown();
            // After an interrupt the loop waits again, so an interrupt cannot skip the wait; only
            // release ends it.
            while (probe.release.getCount() > 0) {
                try {
                    probe.release.await();
                } catch (InterruptedException cancelled) {
                }
            }
            // The answer is checked before result is called, so a fault never reaches result.
            Object answer = new Balance(card).send();
            checkException(answer);
            result(getResult(answer, "balance"));
        }
    }

    @Test
    public void faultsBecomeTheirMessages() {
        // The request is built only to call its check methods and is never executed.
        BalanceRequest request = new BalanceRequest(attachProbe());
        Customer owner = new Customer();
        owner.setId("1");

        assertEquals(text(R.string.error_wrong_pin), checked(request, new Balance(card("111112")).send(), false));
        // A message the server doesn't handle yields a fault that maps to the unreadable-fault
        // text.
        assertEquals(text(R.string.error_unreadable_fault), checked(request, new SoapMessage("Unknown") { }.send(), false));
        // A null answer counts as an empty answer, not as a pass.
        assertEquals(text(R.string.error_empty_answer), checked(request, null, false));
        // Linking a card that is linked to this customer already is no failure; a wrong PIN is.
        assertNull(checked(request, new CustomerCardAdder(card("111111"), owner).send(), true));
        assertEquals(text(R.string.error_wrong_pin), checked(request, new CustomerCardAdder(card("111112"), owner).send(), true));
        // Once cancelled, even a fault ends quietly.
        request.cancel(false);
        assertEquals("cancelled", checked(request, new Balance(card("111112")).send(), false));
    }

    @Test
    public void cancelledRequestTellsNothing() {
        Probe failing = attachProbe();
        // Released before it starts, the first probe runs straight to the server's refusal and
        // reports it through onSoapFail.
        failing.release.countDown();
        failing.startBackgroundRequest(card("111112"));
        waitUntil(() -> failing.fail != null);
        assertEquals(text(R.string.error_wrong_pin), failing.fail);

        Probe cancelled = attachProbe();
        cancelled.startBackgroundRequest(card("111112"));
        // Cancelling only after background has begun makes the cancellation hit a request that is
        // running.
        waitUntil(() -> cancelled.started.getCount() == 0);
        cancelled.cancelBackground();
        // Release comes after the cancel, so background goes on to send its message, yet neither
        // callback may then be reached.
        cancelled.release.countDown();
        waitUntil(() -> cancelled.task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(cancelled.fail);
        assertNull(cancelled.success);
    }

    private Probe attachProbe() {
        launchOnce();
        Probe probe = new Probe();
        // A fragment with no container is added, and executePendingTransactions attaches it at
        // once so it can start requests.
        activity.getSupportFragmentManager().beginTransaction().add(probe, null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return probe;
    }

    private void launchOnce() {
        // A second probe in the same test reuses the activity that is already running.
        if (activity == null)
            launch();
    }

    /** The message the check gives for the answer, null when it passes, "cancelled" when it ends quietly. */
    private static String checked(AbstractSoapBackground<?, ?> request, Object answer, boolean addingCard) {
        try {
            if (addingCard)
                request.checkAddCustomerException(answer);
            else
                request.checkException(answer);
            return null;
        } catch (SoapException e) {
            return request.getErrorMessage(e);
        } catch (CancelSoapException e) {
            return "cancelled";
        }
    }

    private Card card(String pin) {
        Card card = new Card(activity);
        card.setNumber("100000000001");
        card.setPin(pin);
        return card;
    }

    private String text(int id) {
        return activity.getString(id);
    }
}
