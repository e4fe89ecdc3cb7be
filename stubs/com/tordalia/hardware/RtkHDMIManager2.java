package com.tordalia.hardware;

import android.content.Context;

/**
 * Stand-in for the player box's HDMI output manager as a service (a device, not rebuilt here): it
 * serves the same TV system as RtkHDMIManager.
 */
public class RtkHDMIManager2 extends RtkHDMIManager {

    public static RtkHDMIManager2 getRtkHDMIManager(Context context) {
        return new RtkHDMIManager2();
    }
}
