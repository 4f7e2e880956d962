/*
 * Checks InAppUpdate's flexible update flow and the callbacks and log messages it emits. Without a
 * store, init only logs the version check. For the full flow, the private appUpdateManager is
 * replaced by the Play library's FakeAppUpdateManager, and the private checkUpdate is invoked
 * reflectively. The fake is then driven through acceptance, download and completion.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final InAppUpdate update = new InAppUpdate();

    {
        update.registereOnDataCb(new InAppUpdate.OnData() {
            @Override public void onDownloaded() { events.add("downloaded"); }
            @Override public void onDownloading() { events.add("downloading"); }
            @Override public void error(String e) { events.add("error " + e); }
            @Override public void log(String l) { events.add(l); }
        }, update);
    }

    @Test
    public void withoutTheStoreOnlyTheCheckIsLogged() {
        update.init(activity, activity);
        // A condition that is already true just idles the main looper once, letting anything init
        // posted run.
        Await.until(() -> true);
        // With no store available, only the check message appears and no error is reported.
        assertEquals(List.of("Controllo versione App in corso..."), events);
    }

    @Test
    public void availableUpdateRunsTheFlexibleFlowToCompletion() throws Exception {
        update.init(activity, activity);
        events.clear();
        // The library's own fake stands in for the store, in the field that init filled.
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        store.setUpdateAvailable(407100);
        // Relies on the private field and method names; renaming either breaks this test. The
        // field is replaced after init, since init fills it.
        Field manager = InAppUpdate.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(update, store);
        Method checkUpdate = InAppUpdate.class.getDeclaredMethod("checkUpdate");
        checkUpdate.setAccessible(true);
        checkUpdate.invoke(update);
        // The three log lines arrive before the fake shows its confirmation dialog.
        Await.until(() -> events.size() == 3);

        assertEquals(List.of("Controllo versione App in corso...", "Aggiornamento app disponibile.",
                "Richiesta di aggiornamento in corso..."), events);
        assertTrue(store.isConfirmationDialogVisible());
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        Await.until(() -> events.contains("downloaded"));
        // The download callbacks come after the three log lines, in the order the fake fires them.
        assertEquals(List.of("downloading", "downloaded"), events.subList(3, events.size()));
        update.completeUpdate();
        // completeUpdate leads the fake to show its install splash screen.
        assertTrue(store.isInstallSplashScreenVisible());
    }
}
