/*
 * Reads the current TV system code through the RtkHDMIManager2 obtained from the stored Context.
 */
package com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.GetTvSystem;

import android.content.Context;

import com.tordalia.hardware.RtkHDMIManager2;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class GetTvSystemWithRtkHdmiManagerAsService extends AbstractGetTvSystem {

    /**
     * Kept from construction so that execute() can look up the manager each time it runs.
     */
    private Context _context;

    public GetTvSystemWithRtkHdmiManagerAsService(Context context) {
        _context = context;
    }

    @Override
    public int execute() {

        try {
            RtkHDMIManager2 rtkHDMIManager = RtkHDMIManager2.getRtkHDMIManager(_context);
            return rtkHDMIManager.getTVSystem();

        } catch (Exception e) {
            CommonHelper.log("erreur lors de la récupération des informations tv : " + e.getMessage());
        }
        // -1 marks failure; any exception, including a failed manager lookup, is logged and ends
        // here.
        return -1;
    }
}
