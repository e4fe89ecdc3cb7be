/*
 * Base for deleting one file by path: subclasses report success, and the operation is named
 * "deleteFile".
 */
package com.dalnetra.zappitipluginfirmware.Business.IO;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractDeleteFile extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() {
        return "deleteFile";
    }

    public abstract boolean execute(String filePath);
}
