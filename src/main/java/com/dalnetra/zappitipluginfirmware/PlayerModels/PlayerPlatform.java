/*
 * Lists the three player platforms, each carrying a label that getPlatformName returns.
 */
package com.dalnetra.zappitipluginfirmware.PlayerModels;

public enum PlayerPlatform {
    Player4k("Player4K"),
    PlayerHDR("PlayerHDR"),
    PlayerDolbyVision("PlayerDolbyVision");

    String Label;

    PlayerPlatform(String name) {
        Label = name;
    }
}
