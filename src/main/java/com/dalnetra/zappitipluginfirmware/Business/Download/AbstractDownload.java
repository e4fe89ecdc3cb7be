/*
 * Base for background downloads. The URL is kept per instance, while the result path and status
 * are static, so every download of this kind shares one outcome that callers poll.
 */
package com.dalnetra.zappitipluginfirmware.Business.Download;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

public abstract class AbstractDownload extends AbstractFirmwareOperation implements Runnable {

    public static String filePathResult;
    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    protected  String _downloadUrl;
    public static final String DEFAULT_DOWNLOAD_PATH = "/sdcard/Download";

    public abstract boolean execute();

    public AbstractDownload( String xDownloadUrl)
    {
        _downloadUrl = xDownloadUrl;
    }

    @Override
    protected String getOperationName()
    {
        return "download";
    }
}
