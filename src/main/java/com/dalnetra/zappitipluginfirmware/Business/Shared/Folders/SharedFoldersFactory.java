/*
 * Picks the share-listing implementation for the current player model and passes the server
 * address and credentials straight to the SMB lister.
 */
package com.dalnetra.zappitipluginfirmware.Business.Shared.Folders;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class SharedFoldersFactory {
    /**
     * Returns null unless the player is a Zappiti model.
     */
    public static AbstractSharedFolders Create(String ipAddress, String accountName, String password, String domainName) {
        if (PlayerModelsHandler.Instance().isZappitiPlayer()) {
            return new SharedFoldersWithSmb(ipAddress, accountName, password, domainName);
        }

        return null;
    }
}
