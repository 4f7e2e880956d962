/*
 * Checks ScreenManager and BasePresentation against Robolectric's display manager. One test adds
 * an external display with presentation flags and expects ScreenManager to return it. It then
 * shows a presentation on that display and expects a success report. The other test, with no extra
 * display, expects an error from init and a null display.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
public class DisplaysTest {
    private final List<String> events = new ArrayList<>();
    private final ScreenManager.OnData screens = new ScreenManager.OnData() {
        @Override public void onData(JSONObject d) { events.add(d.toString()); }
        @Override public void error(String e) { events.add("error " + e); }
        @Override public void log(String l) { }
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void secondaryPresentationDisplayIsFoundAndShowsTheView() {
        // The added display gets these flags before init looks for displays.
        int id = ShadowDisplayManager.addDisplay("w480dp-h320dp", Display.TYPE_EXTERNAL);
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displayManager.getDisplay(id)).setFlags(
                Display.FLAG_PRESENTATION | Display.FLAG_SECURE | Display.FLAG_SUPPORTS_PROTECTED_BUFFERS);

        ScreenManager screenManager = new ScreenManager();
        screenManager.init(activity, screens);
        Display display = screenManager.getPresentationDisplays(screens);
        assertEquals(id, display.getDisplayId());
        // init and getPresentationDisplays each report result true, hence two identical entries.
        assertEquals(List.of("{\"result\":\"true\"}", "{\"result\":\"true\"}"), events);

        List<String> shown = new ArrayList<>();
        // registereOnDataCb returns the presentation itself, which allows the chained
        // construction.
        BasePresentation presentation = new BasePresentation(activity, display).registereOnDataCb(new BasePresentation.OnData() {
            @Override public void onData(JSONObject d) { shown.add(d.toString()); }
            @Override public void error(String e) { shown.add("error " + e); }
            @Override public void log(String l) { }
        });
        // The view is set before show, and showing reports result true exactly once.
        presentation.baseInitView(new TextView(presentation.getContext()));
        presentation.show();
        assertEquals(List.of("{\"result\":\"true\"}"), shown);
    }

    @Test
    public void withoutSecondaryDisplayInitReportsIt() {
        ScreenManager screenManager = new ScreenManager();
        screenManager.init(activity, screens);
        // The expected message must match exactly, including its double space.
        assertEquals(List.of("error Display secondario non  trovato!"), events);
        assertNull(screenManager.getPresentationDisplays(screens));
    }
}
