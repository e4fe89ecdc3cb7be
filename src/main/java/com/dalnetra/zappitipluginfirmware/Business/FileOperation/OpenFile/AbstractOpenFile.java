/*
 * Abstract open operation that reports "openFile" as its operation name; subclasses implement
 * execute and return a boolean.
 */
package com.dalnetra.zappitipluginfirmware.Business.FileOperation.OpenFile;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractOpenFile extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() {
        return "openFile";
    }

    public abstract boolean execute();
}
