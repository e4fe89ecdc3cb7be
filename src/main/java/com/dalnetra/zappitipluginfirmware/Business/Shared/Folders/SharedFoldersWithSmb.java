/*
 * Lists the shares of one server over SMB with NTLM credentials and publishes their names in the
 * static sharesResult. The static status moves through RUNNING to COMPLETED or FAILED.
 */
package com.dalnetra.zappitipluginfirmware.Business.Shared.Folders;

import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

public class SharedFoldersWithSmb extends AbstractSharedFolders {

    public SharedFoldersWithSmb(String ipAddress, String accountName, String password, String domainName) {
        super(ipAddress, accountName, password, domainName);
        status = ProcessStatus.NOT_STARTED;
    }

    /**
     * A refused login or an unreachable server ends FAILED.
     */
    @Override
    public void run() {
        status = ProcessStatus.RUNNING;
        try {
            NtlmPasswordAuthentication authentication = new NtlmPasswordAuthentication(_domainName, _accountName, _password);
            // Names ending in a slash are stripped of it, so "videos/" becomes "videos".
            String[] shares = new SmbFile("smb://" + _ipAddress + "/", authentication).list();
            for (int i = 0; i < shares.length; i++) {
                if (shares[i].endsWith("/"))
                    shares[i] = shares[i].substring(0, shares[i].length() - 1);
            }
            // Only a successful run replaces sharesResult, so after a failure it still holds the
            // previous listing.
            sharesResult = shares;
            status = ProcessStatus.COMPLETED;
        } catch (Exception ex) {
            saveLog("Erreur lors de la lecture des partages de " + _ipAddress + ", Exception : " + ex.getMessage());
            CommonHelper.log("Failed to list shared folders => " + ex.getMessage());
            status = ProcessStatus.FAILED;
        }
    }
}
