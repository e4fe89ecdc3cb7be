/*
 * Reads the current TV system code from a newly constructed RtkHDMIManager.
 */
package com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.GetTvSystem;

import com.tordalia.hardware.RtkHDMIManager;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class GetTvSystemWithRtkHdmiManagerAsLibrary extends AbstractGetTvSystem {

    public GetTvSystemWithRtkHdmiManagerAsLibrary() {

    }

    @Override
    public int execute() {

        try {
            RtkHDMIManager rtkHDMIManager = new RtkHDMIManager();
            return rtkHDMIManager.getTVSystem();

        } catch (Exception e) {
            CommonHelper.log("erreur lors de la récupération des informations tv : " + e.getMessage());
        }
        // -1 signals failure, so callers must tell it apart from a real code; an exception from
        // the constructor or the call lands here after its message is logged.
        return -1;
    }
}
