/*
 * Base for the image-display operation: it fixes the operation name and leaves the display step to
 * subclasses.
 */
package com.dalnetra.zappitipluginfirmware.Business.ShowImage;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractShowImage extends AbstractFirmwareOperation {

    @Override
    protected String getOperationName() { return "showImage"; }

    public abstract void execute();
}
