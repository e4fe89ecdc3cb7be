/*
 * Launches another installed app through the launch intent that the package manager offers for its
 * package, and returns true only when that activity was started.
 */
package com.dalnetra.zappitipluginfirmware.Business.StartApk;

import android.app.Activity;
import android.content.Intent;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

/**
 * Cette classe va lancer l'apk avec un intent
 */
public class StartApkWithIntent extends  AbstractStartApk {
    private Activity _activity;
    private String _packageName;

    /**
     * Constructeur
     */
    public StartApkWithIntent(Activity activity, String packageName) {
        _activity = activity;
        _packageName = packageName;
    }

    @Override
    public boolean execute() {
        try {
            // This is null when the package is not installed or has no launcher entry; execute
            // then returns false without logging an error.
            Intent launchIntent = _activity.getPackageManager().getLaunchIntentForPackage(_packageName);
            if (launchIntent != null) {
                // Starts the app in its own task rather than on top of the calling activity's
                // task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _activity.startActivity(launchIntent);
                return true;
            }
        }
        catch (Exception ex) {
            CommonHelper.log("Erreur lors du lancement d'un apk : " +  ex.getMessage());
        }
        return false;
    }
}
