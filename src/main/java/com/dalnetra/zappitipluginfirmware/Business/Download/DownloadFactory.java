/*
 * Creates the stream downloader on supported player models and returns null otherwise, so callers
 * must check before calling execute.
 */
package com.dalnetra.zappitipluginfirmware.Business.Download;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class DownloadFactory {

    public static AbstractDownload Create( String xDwUrl)
    {
        if ( PlayerModelsHandler.Instance().isZappitiPlayer() )
            return new DownloadWithStream(xDwUrl);
        else
            return null;
    }
}
