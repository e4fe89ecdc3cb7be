/*
 * Lists the three physical remote types, each carrying a public string label.
 */
package com.dalnetra.zappitipluginfirmware.PlayerModels;

public enum Remote
{
    Remote4k("Remote4k"),
    RemoteHDR("RemoteHDR"),
    RemoteDolbyVision("RemoteDolbyVision");
    public String Label;

    Remote(String label) {
        Label = label;
    }
}
