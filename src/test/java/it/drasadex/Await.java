/*
 * Blocks a test until a condition holds, failing with "timed out" after 15 seconds. Between checks
 * it runs the main looper's queued work and sleeps 10 ms, so results posted there can arrive.
 */
package it.drasadex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work that the classes hand to other threads, running the main looper meanwhile. */
final class Await {
    private Await() {
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work posted in the same step as the awaited
        // result has also run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
