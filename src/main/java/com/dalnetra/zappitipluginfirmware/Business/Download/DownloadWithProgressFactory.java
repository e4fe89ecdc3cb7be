/*
 * Creates the progress-reporting stream downloader, which saves into the given folder, only on
 * supported player models. Any other model yields null, so check the result before use.
 */
package com.dalnetra.zappitipluginfirmware.Business.Download;

import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

public class DownloadWithProgressFactory {

    public static AbstractDownloadWithProgress Create( String xDwUrl, String xDwDestinationFolder)
    {
        if ( PlayerModelsHandler.Instance().isZappitiPlayer() )
            return new DownloadWithProgressWithStream(xDwUrl, xDwDestinationFolder);
        else
            return null;
    }
}
