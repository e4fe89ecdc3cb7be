package com.dalnetra.zappitipluginfirmware.Business.Shared.Devices;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan of the servers of the subnet, started by ThreadHelper under "getSubnetServers". Its results
 * ("name|ip") and status are static, so Bridge reads the latest scan.
 */
public abstract class AbstractSharedDevices extends AbstractFirmwareOperation implements Runnable {

    public static List<String> listKnownDevices = new ArrayList<>();
    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    @Override
    protected String getOperationName() {
        return "getSubnetServers";
    }
}
