/*
 * Drives the SumUp wrapper through login, payment and logout under Robolectric, turning every
 * callback reply into a string in answers so each test can compare the exact sequence. Setup logs
 * in through HostActivity, whose onActivityResult forwards to the wrapper, so results come back by
 * the same route as from a real activity. A class-level paid flag on SumUpAPI decides payment
 * outcomes. The log messages under the SumUpSdk tag show which checkouts and preparations took
 * place.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenvevo.merchant.reader.api.SumUpAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SumUpTest {
    /** The host's part: the runtime forwards the activity's results to SumUp. */
    public static class HostActivity extends Activity {
        /**
         * Set by the test after Robolectric builds the activity; while it is still null, any
         * forwarded result would throw.
         */
        SumUp sumUp;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            sumUp.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final List<String> answers = new ArrayList<>();
    private final SumUp.SumUpLoginDone loginDone = new SumUp.SumUpLoginDone() {
        @Override public void done() { answers.add("login done"); }
        @Override public void error(int code) { answers.add("login error " + code); }
    };
    private final SumUp.SumUpPaymentDone paymentDone = new SumUp.SumUpPaymentDone() {
        @Override public void done(boolean status, String txCode) { answers.add(status + " " + txCode); }
        @Override public void error(int code) { answers.add("payment error " + code); }
    };
    private SumUp sumUp;

    @Before
    public void loginThroughTheHostActivity() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        sumUp = new SumUp(RuntimeEnvironment.getApplication());
        host.sumUp = sumUp;
        sumUp.login(host, "affiliate-key", loginDone);
        // The assertion runs straight after login, so the login reply must already have arrived by
        // then.
        assertEquals(List.of("login done"), answers);
        assertTrue(sumUp.isLoggedIn());
        // Cleared so that each test sees only the replies caused by its own calls.
        answers.clear();
    }

    @After
    public void unpaidAgain() {
        // The paid flag is set through a static method, so it outlives a single test; resetting it
        // keeps a test that sets it to true from affecting the next one.
        SumUpAPI.setPaidForTesting(false);
    }

    @Test
    public void paymentsAreUnpaidUnlessTheTestSaysPaid() {
        // Amounts are in cents: 1999 must appear in the log as 19.99 and 705 as 7.05. The fourth
        // argument decides whether the success screen is shown ("true") or skipped ("false").
        sumUp.pay("Tavolo 4", 1999, "EUR", "true", paymentDone);
        sumUp.pay("Tavolo 4", 705, "EUR", "false", paymentDone);
        // Unpaid checkouts still reach done, with status false and a null transaction code, which
        // is why each one is recorded as "false null".
        assertEquals(List.of("false null", "false null"), answers);
        String log = SunmiPrinterTest.printed("SumUpSdk");
        assertTrue(log, log.contains("checkout 19.99 EUR \"Tavolo 4\" success screen shown\n"));
        assertTrue(log, log.contains("checkout 7.05 EUR \"Tavolo 4\" success screen skipped\n"));

        answers.clear();
        SumUpAPI.setPaidForTesting(true);
        sumUp.pay("Tavolo 5", 500, "EUR", "true", paymentDone);
        sumUp.pay("Tavolo 6", 700, "EUR", "true", paymentDone);
        // Each paid checkout must get a code of TX followed by word characters, and the check
        // below requires the two codes to differ.
        assertTrue(answers.get(0), answers.get(0).matches("true TX\\w+"));
        assertTrue(answers.get(1), answers.get(1).matches("true TX\\w+"));
        assertFalse(answers.get(0).equals(answers.get(1)));
    }

    @Test
    public void otherResultCodesAreErrors() {
        sumUp.pay("Tavolo 4", 100, "EUR", "true", paymentDone);
        answers.clear();
        // Request code 8002 must be routed to the payment callback and 8001 to the login callback,
        // with result codes 3 and 0 passed through as their error codes.
        sumUp.onActivityResult(8002, 3, null);
        sumUp.onActivityResult(8001, 0, null);
        assertEquals(List.of("payment error 3", "login error 0"), answers);
    }

    @Test
    public void prepareForCheckoutOnlyWhenLoggedInAndLogout() {
        sumUp.prepareForCheckout();
        sumUp.logout();
        assertFalse(sumUp.isLoggedIn());
        sumUp.prepareForCheckout();
        String log = SunmiPrinterTest.printed("SumUpSdk");
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences. A count of one means the call made after logout logged nothing.
        assertEquals(1, log.split("prepare for checkout", -1).length - 1);
    }
}
