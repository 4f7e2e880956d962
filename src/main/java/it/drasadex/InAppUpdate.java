/*
 * Checks Google Play for a newer app version and starts a flexible in-app update, reporting
 * through one registered OnData. registereOnDataCb must be called before init, because init
 * immediately runs checkUpdate, which logs through globalVarOnData. When an update is available,
 * the install-state listener is registered and the update flow starts with REQUEST_CODE. The
 * listener forwards the downloading and downloaded states, and completeUpdate then finishes the
 * install and unregisters it.
 */
package it.drasadex;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * This plugin provides access to In-App Updates
 */
public class InAppUpdate{
    public interface OnData {
        void onDownloaded();
        void onDownloading();
        void error(String error); 
        void log(String log); 
    }
    private OnData globalVarOnData;

    private AppUpdateManager appUpdateManager = null;
    private Context context = null;
    private Activity activity = null;
    private final int REQUEST_CODE = 1111;

    public InAppUpdate registereOnDataCb(final OnData onData, final InAppUpdate t) {
        globalVarOnData = onData;
        return t;
    }

    /**
     * States other than DOWNLOADED and DOWNLOADING are not forwarded.
     */
    InstallStateUpdatedListener listener = state -> {
		if (state.installStatus() == InstallStatus.DOWNLOADED) {
            globalVarOnData.onDownloaded();
		} else if (state.installStatus() == InstallStatus.DOWNLOADING){
            globalVarOnData.onDownloading();
		}
	};    


    /**
     * Initialisation of the Plugin and the AppUpdateManager
     */
    public void init(Context _context, Activity _activity) {
        this.context = _context;
        this.activity = _activity;
        this.appUpdateManager = AppUpdateManagerFactory.create(context);
        checkUpdate();
    }

    /**
     * Only the task's success case is observed; a lookup that fails produces no callback.
     */
    private void checkUpdate() {
        final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        globalVarOnData.log("Controllo versione App in corso...");
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            boolean isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
            if (isUpdateAvailable) {
                globalVarOnData.log("Aggiornamento app disponibile.");
                globalVarOnData.log("Richiesta di aggiornamento in corso...");
                // Registered before the flow starts, so this flow's download progress reaches the
                // caller.
                appUpdateManager.registerListener(listener);
                requestUpdate(appUpdateInfo);
            } else {
                globalVarOnData.log("Ultima versione app installata.");
            }
        });
        
    }

    private void requestUpdate(AppUpdateInfo appUpdateInfo){
        try {
            // FLEXIBLE lets the app keep running while the update downloads; the user's answer
            // returns to the activity's onActivityResult under REQUEST_CODE.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE);
        } catch (Exception e) {
            globalVarOnData.error(e.getMessage());
        }
    }

    /**
     * appUpdateManager is null until init runs, so calling this earlier throws; afterwards install
     * states are no longer forwarded.
     */
    public void completeUpdate(){
        appUpdateManager.completeUpdate();
        appUpdateManager.unregisterListener(listener);
    }

}
