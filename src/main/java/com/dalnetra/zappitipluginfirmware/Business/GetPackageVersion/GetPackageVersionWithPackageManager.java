/*
 * Looks up an installed package's versionName through the Android PackageManager, using the
 * context and package name given at construction. execute returns null when the package is not
 * installed, in which case the stack trace is printed, and also when versionName itself is null.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetPackageVersion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GetPackageVersionWithPackageManager extends AbstractGetPackageVersion {

    private Context _context;
    private String _bundleIdentifier;

    public GetPackageVersionWithPackageManager(Context context, String packageIdentifier) {
        _context = context;
        _bundleIdentifier = packageIdentifier;
    }

    @Override
    public String execute() {
        String version = null;
        try {
            // Flags of 0 request only the basic PackageInfo, which already includes versionName.
            PackageInfo pinfo = _context.getPackageManager().getPackageInfo(_bundleIdentifier, 0);
            if (pinfo != null) {
                version = pinfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = null;
        }

        return version;
    }
}
