/*
 * Shows a caller-supplied view on a secondary display and tells the host through OnData when it
 * appears. A callback must be registered with registereOnDataCb before show, since show logs
 * through it and then sends onData with {"result":"true"}. baseInitView sets the content view,
 * normally before show.
 */
package it.drasadex;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePresentation extends Presentation {
    private Context context;
    private Display display;

    private String TAG = "[ANDROID BASE PRESENTATION]: ";

    // -- EVENT HANDLE ----------------------------------------------------------------------------
    public interface OnData {
        void onData(JSONObject data);
        void error(String error);
        void log(String error);
    }
    private OnData globalVarOndata;
    // -- EVENT HANDLE ----------------------------------------------------------------------------

    public BasePresentation(Context context, Display display) {
        super(context,display);
    }

    // -- EVENT HANDLE ----------------------------------------------------------------------------
    public BasePresentation registereOnDataCb(OnData consumer) {
        this.globalVarOndata = consumer;
        return this;
    }

    public void unregistereOnDataCb() {
        this.globalVarOndata = null;
    }
    // -- EVENT HANDLE ----------------------------------------------------------------------------

    public void baseInitView(View view) {
        setContentView(view);
    }




    /**
     * The JSON object is built only after super.show() returns, so onData signals that the
     * presentation is already on screen.
     */
    @Override
    public void show() {
        super.show();
        globalVarOndata.log(TAG + "shown view on second screen.");
        try {
            JSONObject obj = new JSONObject();
            obj.put("result","true");

            globalVarOndata.onData(obj);
        } catch (JSONException e) {
            e.printStackTrace();
            globalVarOndata.error(e.getMessage());
        }
    }
}
