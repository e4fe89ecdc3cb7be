package com.dalnetra.zappitipluginfirmware.Business.Shared.Folders;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

/**
 * Lists the shares of one server, started by ThreadHelper under "getSharedFolders". Its result and
 * status are static, so Bridge reads the latest listing.
 */
public abstract class AbstractSharedFolders extends AbstractFirmwareOperation implements Runnable {

    public static String[] sharesResult;
    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    protected String _ipAddress;
    protected String _accountName;
    protected String _password;
    protected String _domainName;

    public AbstractSharedFolders(String ipAddress, String accountName, String password, String domainName) {
        _ipAddress = ipAddress;
        _accountName = accountName;
        _password = password;
        _domainName = domainName;
    }

    @Override
    protected String getOperationName() {
        return "getSharedFolders";
    }
}
