/*
 * Abstract copy operation that reports "copyFile" as its operation name; subclasses implement
 * execute and return a boolean.
 */
package com.dalnetra.zappitipluginfirmware.Business.FileOperation.CopyFile;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractCopyFile extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() {
        return "copyFile";
    }

    public abstract boolean execute();
}
