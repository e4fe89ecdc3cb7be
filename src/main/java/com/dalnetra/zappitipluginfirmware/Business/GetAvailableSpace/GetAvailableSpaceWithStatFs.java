/*
 * Asks StatFs about the data directory and returns its available bytes, so 10 available blocks of
 * 4096 bytes give 40960; errors are logged before the 0.
 */
package com.dalnetra.zappitipluginfirmware.Business.GetAvailableSpace;

import android.os.Environment;
import android.os.StatFs;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

/**
 * Free bytes of the internal storage; 0 when it can't be read.
 */
public class GetAvailableSpaceWithStatFs extends AbstractGetAvailableSpace {
    @Override
    public long execute() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception ex) {
            CommonHelper.log("Failed to get available space => " + ex.getMessage());
        }
        return 0;
    }
}
