package com.dalnetra.zappitipluginfirmware.Business.Download;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

/**
 * Static result, status and progress are shared by every instance, so one download is tracked at a
 * time.
 */
public abstract class AbstractDownloadWithProgress extends AbstractFirmwareOperation implements Runnable {

    public static String filePathResult;
    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    public static float progressPercentage = 0;

    @Override
    protected String getOperationName()
    {
        return "downloadWithProgress";
    }


    public abstract boolean execute();
}
