/*
 * Tells whether a package is installed by asking the activity's PackageManager for its info and
 * treating a failed lookup as absent.
 */
package com.dalnetra.zappitipluginfirmware.Business.IsPackageInstalled;

import android.app.Activity;
import android.content.pm.PackageManager;

public class IsPackageInstalledWithPackageManager extends AbstractIsPackageInstalled {

    private Activity _activity;
    private String _packageName;

    public IsPackageInstalledWithPackageManager(Activity activity,String packageName){
        _activity = activity;
        _packageName = packageName;
    }

    @Override
    public boolean execute() {
        PackageManager pm = _activity.getPackageManager();
        boolean app_installed;
        try {
            // The returned PackageInfo is discarded; only whether the lookup throws matters.
            // NameNotFoundException means not installed, and any other exception is not caught and
            // reaches the caller.
            pm.getPackageInfo(this._packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e ) {
            app_installed = false;
        }

        return app_installed;
    }
}
