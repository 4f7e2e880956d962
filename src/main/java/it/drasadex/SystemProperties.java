/*
 * Reads one Android system property by running the getprop binary in a new process on a background
 * thread. The first output line is wrapped in a JSON object under "result" and passed to the
 * registered listener. Failures go to the listener's error method instead. Every read uses the
 * same listener field, so register it before calling read.
 */
package it.drasadex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class SystemProperties {

    /**
     * Shared by every pending read; each thread uses whatever listener the field holds when it
     * reaches a call.
     */
    private OnData onDataCallback;
    private static String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";

    private String TAG = "[ANDROID SystemProperties]: ";

    public SystemProperties() {
    }

    /**
     * Returns this so registration can be chained onto the constructor.
     */
    public SystemProperties registereOnDataCb(OnData onData) {
        onDataCallback = onData;
        return this;
    }

    public void unregistereOnDataCb() {
        onDataCallback = null;
    }

    public void read(final String property) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                BufferedReader reader = null;
                try {

                    // Stderr is merged into stdout, so any message getprop writes there comes back
                    // as the value.
                    process = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, property).redirectErrorStream(true).start();
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line = reader.readLine();

                    // No output gives null here, which is reported as an empty string rather than
                    // as an error.
                    if (line == null) {
                        line = "";
                    }

                    final JSONObject data = new JSONObject();
                    data.put("result",line);

                    // With no callback registered the value is dropped.
                    if (onDataCallback != null) {
                        onDataCallback.onData(data);
                    }

                } catch (Exception e) {
                    if (onDataCallback != null) {
                        onDataCallback.error(TAG + "Failed to read System Property " + property + " " + e.toString());
                    }
                }
                finally {

                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            onDataCallback.error(TAG + e);
                        }
                    }

                    // Runs on success or failure, so the child process is ended before the thread
                    // finishes.
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }).start();
    }

    public interface OnData {
        void onData(JSONObject content);
        void error(String err);
        void log(String content);
    }

}
