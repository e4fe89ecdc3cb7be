/*
 * Holds one player model's identity and capabilities: its Build.MODEL name, platform, physical and
 * virtual remote, and six feature flags, all set once by the constructor and read as public fields
 * by PlayerModelsHandler.
 */
package com.dalnetra.zappitipluginfirmware.PlayerModels;

public class PlayerModel {

    public String ModelName;
    public PlayerPlatform Platform;
    public Remote Remote;
    public VirtualRemote VirtualRemote;

    public boolean IsMediaInfoAvailable;
    public boolean IsBlurayMenuAvailable;
    public boolean IsMireVideoAvailable;
    public boolean IsDirectOutputAvailable;
    public boolean DoesZappitiServiceManageVersion;
    public boolean IsPlayerSharedFolderAvailable;

    /**
     * Arguments map in order onto the fields above, so the six booleans must be passed as media
     * info, Blu-ray menu, mire video, direct output, service-managed version, shared folder.
     */
    public PlayerModel(String name, PlayerPlatform platform, Remote remote, VirtualRemote virtualRemote,
                       boolean mediaInfo,
                       boolean bluray,
                       boolean mire,
                       boolean direct,
                       boolean zappitiService,
                       boolean playerSharedFolder) {

        ModelName = name;
        Platform = platform;
        Remote = remote;
        VirtualRemote = virtualRemote;
        IsMediaInfoAvailable = mediaInfo;
        IsBlurayMenuAvailable = bluray;
        IsMireVideoAvailable = mire;
        IsDirectOutputAvailable = direct;
        DoesZappitiServiceManageVersion = zappitiService;
        IsPlayerSharedFolderAvailable = playerSharedFolder;
    }
}
