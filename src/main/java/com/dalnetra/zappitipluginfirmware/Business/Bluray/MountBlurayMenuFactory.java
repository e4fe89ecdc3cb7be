/*
 * Returns the NFS-manager mounter for either supported player model and null for any other, so
 * callers must check the result.
 */
package com.dalnetra.zappitipluginfirmware.Business.Bluray;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class MountBlurayMenuFactory {

    public static AbstractMountBlurayMenu Create()
    {
        if ( PlayerModelsHandler.Instance().isZappiti4KHdr() || PlayerModelsHandler.Instance().isDolbyVision() )
            return new MountBlurayMenuNFSManager();
        else
            return null;

    }
}
