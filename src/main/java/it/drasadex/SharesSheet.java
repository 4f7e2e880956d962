/*
 * Opens the system share chooser for a PDF file, exposing the file through a FileProvider content
 * URI instead of a raw file path. The registered listener receives a log line once the chooser has
 * started, so registereOnDataCb must be called beforehand.
 */
package it.drasadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import org.json.JSONObject;

public class SharesSheet {

    private OnData listener;

    public SharesSheet registereOnDataCb(OnData cb, SharesSheet data){
        this.listener = cb;
        return data;
    }
    public void unregistereOnDataCb(){
        this.listener = null;
    }

    public void createChooser(Activity actRef, Context ctxRef, String pathToShare){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        File toShare = new File(pathToShare);
        // The file must sit under a path configured for this provider authority, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri inputPDFUri = FileProvider.getUriForFile(ctxRef,
                "it.drasadex.datacash.provider", toShare);
        intent.putExtra(Intent.EXTRA_STREAM, inputPDFUri);
        intent.setType("application/pdf");
        // Lets the app picked in the chooser read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        actRef.startActivity(Intent.createChooser(intent, "Condividi il Documento con..."));

        listener.log("Chooser partito!");

    }

    public interface OnData {
        void onData(JSONObject data);
        void error(String error);
        void log(String log);
    }
}
