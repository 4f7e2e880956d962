/*
 * Builds a Robolectric activity, writes a small PDF file under its files directory, asks
 * SharesSheet to open a chooser for that file, and then inspects the intent Robolectric recorded.
 * The test expects a chooser wrapping an ACTION_SEND intent of type application/pdf. That intent
 * must carry the file as a content URI under the authority it.drasadex.datacash.provider, with
 * read permission granted. Exactly one log line must come back through the registered callback.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharesSheetTest {
    @Test
    public void pdfIsSharedAsAContentUriOfTheAppsProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = new File(activity.getFilesDir(), "fatture/fattura-42.pdf");
        // The fatture subfolder does not exist in a fresh files directory, so without mkdirs the
        // FileOutputStream below would throw.
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n".getBytes());
        }
        List<String> logs = new ArrayList<>();
        SharesSheet sheet = new SharesSheet();
        sheet.registereOnDataCb(new SharesSheet.OnData() {
            @Override public void onData(JSONObject d) { }
            @Override public void error(String e) { }
            @Override public void log(String l) { logs.add(l); }
        }, sheet);
        sheet.createChooser(activity, activity, pdf.getPath());

        // The chooser is read back from Robolectric's record of the activities this activity
        // started, so it must have been started on this same activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("it.drasadex.datacash.provider", uri.getAuthority());
        // Only the end of the path is checked; whatever prefix the provider puts before /fatture
        // is left open.
        assertTrue(uri.getPath(), uri.getPath().endsWith("/fatture/fattura-42.pdf"));
        assertEquals(List.of("Chooser partito!"), logs);
    }
}
