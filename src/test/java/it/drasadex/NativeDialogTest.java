/*
 * Shows NativeDialog's AlertDialog and checks its title, message and button labels. Clicking the
 * positive button calls onOK and clicking the negative button calls onVoid.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest {
    private final List<String> answers = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Registers the two callbacks, then builds the dialog. showDialog returns an already shown
     * AlertDialog whose title, message and positive label come from its arguments.
     */
    private AlertDialog show() {
        NativeDialog dialog = new NativeDialog();
        dialog.registereOnDataCb(new NativeDialog.OnData() {
            @Override public void onOK() { answers.add("ok"); }
            @Override public void onVoid() { answers.add("void"); }
        }, dialog);
        return dialog.showDialog("Chiusura cassa", "Chiudere la giornata?", activity, "Chiudi");
    }

    @Test
    public void okButtonCallsOnOk() {
        AlertDialog dialog = show();
        assertEquals("Chiusura cassa", shadowOf(dialog).getTitle().toString());
        assertEquals("Chiudere la giornata?", shadowOf(dialog).getMessage().toString());
        assertEquals("Chiudi", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answers are checked only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok"), answers);
    }

    @Test
    public void annullaCallsOnVoid() {
        AlertDialog dialog = show();
        // The negative button's label is fixed as "Annulla"; it is not taken from showDialog's
        // arguments.
        assertEquals("Annulla", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("void"), answers);
    }
}
