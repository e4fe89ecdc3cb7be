/*
 * Abstract USB listing operation that reports "usbList" as its operation name; subclasses
 * implement execute and return an array of entry strings.
 */
package com.dalnetra.zappitipluginfirmware.Business.IO;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractGetUsbList extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() {
        return "usbList";
    }

    public abstract String[] execute();
}
