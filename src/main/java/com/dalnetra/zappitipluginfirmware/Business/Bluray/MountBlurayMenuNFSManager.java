/*
 * Mounts an image file at the shared image mount path. It makes sure the mount directory exists,
 * unmounts whatever is already there, then mounts the wanted image and returns the mount call's
 * result.
 */
package com.dalnetra.zappitipluginfirmware.Business.Bluray;

import android.app.Activity;

import com.tordalia.server.NFSManager;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;

public class MountBlurayMenuNFSManager extends AbstractMountBlurayMenu {

    @Override
    protected String getOperationName() {
        return "mountBlurayMenuNFSManager";
    }

    /**
     * Shared by all instances and fetched once, on the first execute.
     */
    private static NFSManager _nfsManager;

    @Override
    public boolean execute( Activity xActivity, String isoWantedPath) {

        boolean isSuccess = false;

        try {
            File isoMountUF = new File(CommonHelper.getIsoMountPath());
            if (!isoMountUF.isDirectory())
                isoMountUF.mkdirs();
            if (_nfsManager == null)
                _nfsManager = NFSManager.getInstance();

            // Unmounting first frees the mount point, so an earlier image does not stay mounted in
            // its place.
            _nfsManager.umountIso(CommonHelper.getIsoMountPath());

            isSuccess = _nfsManager.mountIso(isoWantedPath, CommonHelper.getIsoMountPath());
        } catch (Exception ex) {

            CommonHelper.log("Erreur de mount iso : " + ex.toString());

        }

        return isSuccess;
    }
}
