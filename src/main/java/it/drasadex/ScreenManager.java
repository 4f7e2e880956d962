/*
 * Finds secondary presentation displays and reports the outcome through an OnData callback, either
 * as JSON {"result":"true"} or as an error string. init must run first: it fills the displays
 * array that getPresentationDisplays later scans, and that array stays null until then.
 */
package it.drasadex;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenManager {
    private Display[] displays = null;

    private String TAG = "[ANDROID MANAGER DISPLAY]: ";
    public interface OnData {
        void onData(JSONObject data);
        void error(String error);
        void log(String log);
    }

    public void init(Context context, OnData cb){

        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displays = dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        cb.log(TAG+"Numero display secondari: "+displays.length);
        // A count of zero goes to error; one or more displays report success without picking any
        // particular display.
        if (displays.length > 0){

            cb.log(TAG+"Display secondario trovato");

            try {
                JSONObject outcome = new JSONObject();
                outcome.put("result", "true");
                cb.onData(outcome);


            } catch (JSONException e) {

                e.printStackTrace();
                cb.error(e.getMessage());

            }
        }
        else {
            cb.error("Display secondario non  trovato!");
        }

    }

    /**
     * Returns the first stored display whose flags include all three of PRESENTATION, SECURE and
     * SUPPORTS_PROTECTED_BUFFERS, after reporting success to cb. For example, a display with only
     * FLAG_PRESENTATION set is skipped. When no display qualifies, it returns null without calling
     * cb at all.
     */
    public Display getPresentationDisplays(OnData cb){

        for (int i = 0; i<displays.length; i++){

            if( (displays[i].getFlags() & Display.FLAG_PRESENTATION) != 0 &&
                (displays[i].getFlags() & Display.FLAG_SECURE) != 0 &&
                (displays[i].getFlags() & Display.FLAG_SUPPORTS_PROTECTED_BUFFERS) != 0){

                cb.log(TAG+"Display secondario"+displays[i]);
                try {
                    JSONObject outcome = new JSONObject();
                    outcome.put("result", "true");
                    cb.onData(outcome);

                    return displays[i];
                } catch (JSONException e) {
                    e.printStackTrace();
                    cb.error(e.getMessage());
                    return null;
                }

            }
        }
        return null;
    }
}
