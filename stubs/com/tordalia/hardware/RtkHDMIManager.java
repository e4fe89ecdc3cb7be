package com.tordalia.hardware;

/**
 * Stand-in for the player box's HDMI output manager (a device, not rebuilt here): it keeps the TV
 * system last set, -1 before any.
 */
public class RtkHDMIManager {

    private static int sTvSystem = -1;

    public int getTVSystem() {
        return sTvSystem;
    }

    public void setTVSystem(int tvSystem) {
        sTvSystem = tvSystem;
    }
}
