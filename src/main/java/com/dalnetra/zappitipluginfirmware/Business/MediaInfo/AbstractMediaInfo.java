package com.dalnetra.zappitipluginfirmware.Business.MediaInfo;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

/**
 * Runs on a thread started by ThreadHelper under "getMediaInfo"; status is static, so
 * getTaskStatus reads the latest run.
 */
public abstract class AbstractMediaInfo extends AbstractFirmwareOperation implements Runnable {

    public static ProcessStatus status = ProcessStatus.NOT_STARTED;

    protected String _source;
    protected String _target;

    @Override
    protected String getOperationName() {
        return "getMediaInfo";
    }
}
