/*
 * Applies a TV system code, stored with a Context at construction, through the RtkHDMIManager2
 * looked up from that Context on each execute().
 */
package com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.SetTvSystem;

import android.content.Context;

import com.tordalia.hardware.RtkHDMIManager2;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class SetTvSystemWithRtkHdmiManagerAsService extends AbstractSetTvSystem {

    private int _tvSystem;
    private Context _context;

    public SetTvSystemWithRtkHdmiManagerAsService(Context context, int tvSystem) {
        _context = context;
        _tvSystem = tvSystem;
    }

    @Override
    public boolean execute() {

        try {
            RtkHDMIManager2 rtkHDMIManager = RtkHDMIManager2.getRtkHDMIManager(_context);
            rtkHDMIManager.setTVSystem(_tvSystem);

            // Success only means no exception was thrown; the applied mode is not checked.
            return true;

        } catch (Exception e) {
            CommonHelper.log("Erreur lors du set dy system TV");
        }

        // A failed lookup and a failed set call both log and return false.
        return false;

    }
}
