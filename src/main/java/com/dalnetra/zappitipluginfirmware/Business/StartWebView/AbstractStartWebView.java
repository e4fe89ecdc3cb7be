/*
 * Base for opening a web page on the player: it fixes the operation name and leaves the opening
 * step to subclasses.
 */
package com.dalnetra.zappitipluginfirmware.Business.StartWebView;

import com.dalnetra.zappitipluginfirmware.Business.AbstractFirmwareOperation;

public abstract class AbstractStartWebView extends AbstractFirmwareOperation {
    @Override
    protected String getOperationName() { return "startWebView"; }

    public abstract void execute();
}
