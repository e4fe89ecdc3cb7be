/*
 * Applies a TV system code, captured at construction, through a newly created RtkHDMIManager.
 */
package com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.SetTvSystem;

import com.tordalia.hardware.RtkHDMIManager;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

public class SetTvSystemWithRtkHdmiManagerAsLibrary extends AbstractSetTvSystem {

    private int _tvSystem;

    public SetTvSystemWithRtkHdmiManagerAsLibrary(int tvSystem) {
        _tvSystem = tvSystem;
    }

    @Override
    public boolean execute() {

        try {
            RtkHDMIManager rtkHDMIManager = new RtkHDMIManager();
            rtkHDMIManager.setTVSystem(_tvSystem);

            // true only means setTVSystem returned without throwing; the new mode is not read
            // back.
            return true;

        } catch (Exception e) {
            CommonHelper.log("Erreur lors du set dy system TV");
        }

        // Any exception is logged without its message and reported as false.
        return false;

    }
}
