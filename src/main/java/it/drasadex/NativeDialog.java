/*
 * Shows a two-button alert dialog and forwards the user's choice to one registered OnData
 * listener. The negative button calls onVoid and then cancels the dialog, and the positive button
 * calls onOK. A listener must be registered before either button is pressed, because both click
 * handlers call it directly.
 */
package it.drasadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class NativeDialog {

    private OnData listener;
    public interface OnData{
         void onOK();
         void onVoid();
    }
    /**
     * Stores cb as the listener and returns the data argument rather than this, so the caller
     * decides which instance comes back.
     */
    public NativeDialog registereOnDataCb(OnData cb, NativeDialog data){
        this.listener = cb;
        return data;
    }
    public void unregistereOnDataCb(){
        this.listener = null;
    }

    public AlertDialog showDialog(String titolo, String message, Activity activity, String nomeButtonOk) {
        AlertDialog diaBox = new AlertDialog.Builder(activity)
                .setTitle(titolo)
                .setMessage(message)
                .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        listener.onVoid();
                        dialog.cancel();
                    }
                })

                .setPositiveButton(nomeButtonOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        listener.onOK();
                    }
                })

                .show();

        return diaBox;
    }
}
