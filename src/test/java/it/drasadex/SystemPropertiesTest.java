/*
 * Tests SystemProperties.read as asynchronous work: the first test waits for each callback before
 * the next read, and the second joins every thread that appeared during a read. Before each test,
 * reflection points the static GETPROP_EXECUTABLE_PATH field at stubs/getprop, resolved to an
 * absolute path, so reads run that executable.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesTest {
    @Before
    public void pointAtTheGetpropStandIn() throws Exception {
        // The device's getprop is played by the stand-in in stubs/.
        Field path = SystemProperties.class.getDeclaredField("GETPROP_EXECUTABLE_PATH");
        // Needed so that reflection can write the field even if it is not accessible from this
        // class.
        path.setAccessible(true);
        path.set(null, new File("stubs/getprop").getAbsolutePath());
    }

    @Test
    public void knownAndUnknownPropertyThroughGetprop() throws Exception {
        // Synchronized because replies may be added from the reading thread while the test thread
        // checks the size.
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        SystemProperties properties = new SystemProperties().registereOnDataCb(new SystemProperties.OnData() {
            @Override public void onData(JSONObject content) { results.add(content.optString("result")); }
            @Override public void error(String err) { results.add("error " + err); }
            @Override public void log(String content) { }
        });
        properties.read("ro.product.model");
        Await.until(() -> results.size() == 1);
        // Waiting after each read keeps the results in call order. An unknown property must give
        // an empty result rather than an error.
        properties.read("persist.sconosciuta");
        Await.until(() -> results.size() == 2);
        assertEquals(List.of("V2s", ""), results);
    }

    @Test
    public void readWithoutCallbackEndsItsThreadQuietly() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // A snapshot of the live threads; any thread missing from it afterwards was started by
            // read.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            new SystemProperties().read("ro.product.model");
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) {
                    // The ten-second limit keeps a hung thread from blocking the test
                    // indefinitely.
                    thread.join(10000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // A read with no callback registered must not let any exception escape its thread.
        assertEquals(List.of(), crashes);
    }
}
