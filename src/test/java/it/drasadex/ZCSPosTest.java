/*
 * Initialises ZCSPos and prints three lines, counting operationCompleted calls and checking the
 * log lines under the ZcsPrinter tag. initSdk completes once, and each printText completes once
 * more, giving four in all.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZCSPosTest {
    private int completed;
    private final List<String> errors = new ArrayList<>();
    private final ZCSPos.OnData cb = new ZCSPos.OnData() {
        @Override public void operationCompleted() { completed++; }
        @Override public void error(String e) { errors.add(e); }
        @Override public void log(String l) { }
    };

    @Test
    public void initThenPrintEachAlignmentAndStyle() {
        ZCSPos pos = new ZCSPos();
        pos.registereOnDataCb(cb, pos);
        pos.initSdk();
        assertEquals(1, completed);

        // The third argument maps 0, 1 and 2 to ALIGN_NORMAL, ALIGN_CENTER and ALIGN_OPPOSITE, and
        // the fourth maps 1 to BOLD and 0 to NORMAL. The centred line must be followed directly by
        // a print message.
        pos.printText("Centrato", 24, 1, 1);
        pos.printText("A destra", 20, 2, 0);
        pos.printText("Normale", 16, 0, 0);

        assertEquals(4, completed);
        assertTrue(errors.isEmpty());
        String log = SunmiPrinterTest.printed("ZcsPrinter");
        assertTrue(log, log.contains("text \"Centrato\" size 24 ALIGN_CENTER BOLD\nprint"));
        assertTrue(log, log.contains("text \"A destra\" size 20 ALIGN_OPPOSITE NORMAL"));
        assertTrue(log, log.contains("text \"Normale\" size 16 ALIGN_NORMAL NORMAL"));
    }
}
