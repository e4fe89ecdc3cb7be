/*
 * Base for downloads that report progress. The result path, status and percentage are static
 * volatile fields, so a polling thread sees the download thread's writes, and all instances share
 * them.
 */
package com.dalnetra.zappitipluginfirmware.Business.Download;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

public abstract class AbstractDownloadWithProgress extends AbstractFirmwareOperation implements Runnable {

    public static volatile String filePathResult;
    public static volatile ProcessStatus status = ProcessStatus.NOT_STARTED;

    public static volatile float progressPercentage = 0;

    @Override
    protected String getOperationName()
    {
        return "downloadWithProgress";
    }


    public abstract boolean execute();
}
