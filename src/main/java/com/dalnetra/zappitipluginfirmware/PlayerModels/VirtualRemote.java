/*
 * Lists the two virtual remote layouts, whose labels getVirtualRemoteForModel returns.
 */
package com.dalnetra.zappitipluginfirmware.PlayerModels;

public enum VirtualRemote
{
    HdrAnd4k("VirtualRemoteHdrAnd4k"),
    DolbyVision("VirtualRemoteDolbyVision");

    public String Label;

    VirtualRemote(String label) {
        Label = label;
    }
}
