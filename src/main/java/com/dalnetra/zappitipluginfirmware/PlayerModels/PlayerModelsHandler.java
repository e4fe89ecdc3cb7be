/*
 * Builds a fixed table of known player models, keyed by model name, and answers questions about
 * the device the app runs on by looking up Build.MODEL in it. The table is filled once in the
 * private constructor, reached only through Instance(), so all callers share one map. Platform
 * checks and getPlatformName go through getPlayerModel(), so they need the device to be in the
 * table.
 */
package com.dalnetra.zappitipluginfirmware.PlayerModels;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class PlayerModelsHandler {

    private static PlayerModelsHandler _instance = null;

    private Map<String, PlayerModel> _models;

    /**
     * Creates the handler on the first call and returns that same instance on every later call.
     */
    public static PlayerModelsHandler Instance()
    {
        if (_instance == null)
        {
            _instance = new PlayerModelsHandler();
        }
        return _instance;
    }

    private PlayerModelsHandler()
    {
        InitModels();
    }

    /**
     * Each entry's key is its ModelName, which must match Build.MODEL exactly, case included, for
     * the device lookups to find it.
     */
    private void InitModels() {

        _models = new HashMap<>();

        // Zappiti 4K
        AddToModels(new PlayerModel(
                "ZAP005",
                PlayerPlatform.Player4k,
                Remote.Remote4k,
                VirtualRemote.HdrAnd4k,
                false,
                false,
                false,
                false,
                false,
                false
        ));
        AddToModels(new PlayerModel(
                "ZAP006",
                PlayerPlatform.Player4k,
                Remote.Remote4k,
                VirtualRemote.HdrAnd4k,
                false,
                false,
                false,
                false,
                false,
                false
        ));
        AddToModels(new PlayerModel(
                "ZAP007",
                PlayerPlatform.Player4k,
                Remote.Remote4k,
                VirtualRemote.HdrAnd4k,
                false,
                false,
                false,
                false,
                false,
                false
        ));
        // A device reporting just "Zappiti" is treated as a 4K player with all features off.
        AddToModels(new PlayerModel(
                "Zappiti",
                PlayerPlatform.Player4k,
                Remote.Remote4k,
                VirtualRemote.HdrAnd4k,
                false,
                false,
                false,
                false,
                false,
                false
        ));

        // Z4K HDR
        AddToModels(new PlayerModel(
                "Zappiti 4K HDR",
                PlayerPlatform.PlayerHDR,
                Remote.RemoteHDR,
                VirtualRemote.HdrAnd4k,
                true,
                true,
                true,
                true,
                true,
                true
        ));

        // Zappiti 4K Dolby Vision
        AddToModels(new PlayerModel(
                "Zappiti Player Neo",
                PlayerPlatform.PlayerDolbyVision,
                Remote.RemoteDolbyVision,
                VirtualRemote.DolbyVision,
                true,
                true,
                true,
                false,
                true,
                true
        ));
        AddToModels(new PlayerModel(
                "Zappiti Player Reference",
                PlayerPlatform.PlayerDolbyVision,
                Remote.RemoteDolbyVision,
                VirtualRemote.DolbyVision,
                true,
                true,
                true,
                false,
                true,
                true
        ));
        AddToModels(new PlayerModel(
                "Zappiti Player Signature",
                PlayerPlatform.PlayerDolbyVision,
                Remote.RemoteDolbyVision,
                VirtualRemote.DolbyVision,
                true,
                true,
                true,
                false,
                true,
                true
        ));

    }

    /**
     * A second model with the same name would replace the first, since put overwrites the key.
     */
    private void AddToModels(PlayerModel model) {
        _models.put(model.ModelName, model);
    }

    public boolean isZappitiPlayer() {
        return _models.containsKey(Build.MODEL);
    }

    /**
     * Scans the values rather than using get, but returns the same model, because each key equals
     * its ModelName; a null name throws, and an unknown name returns null.
     */
    public PlayerModel getPlayerModel(String name) {
        for (PlayerModel player : _models.values()) {
            if (name.equals(player.ModelName)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Returns null when the device's Build.MODEL is not in the table, so check isZappitiPlayer()
     * first.
     */
    public PlayerModel getPlayerModel() {
        return _models.get(Build.MODEL);
    }

    /**
     * Throws NullPointerException on an unknown device, because getPlayerModel() returns null
     * there.
     */
    public boolean isPlayerOfPlatform(PlayerPlatform platform) {
        return getPlayerModel().Platform.equals(platform);
    }

    /**
     * On a "ZAP006" device this returns true, because its platform is Player4k.
     */
    public boolean isZappiti4K() {
        return isPlayerOfPlatform(PlayerPlatform.Player4k);
    }

    public boolean isZappiti4KHdr() {
        return isPlayerOfPlatform(PlayerPlatform.PlayerHDR);
    }

    /**
     * On a "Zappiti Player Neo" device this returns true, because its platform is
     * PlayerDolbyVision.
     */
    public boolean isDolbyVision() {
        return isPlayerOfPlatform(PlayerPlatform.PlayerDolbyVision);
    }

    /**
     * Gives the platform label, for example "PlayerHDR" for a "Zappiti 4K HDR" device.
     */
    public String getPlatformName() {
        return getPlayerModel().Platform.Label;
    }

    /**
     * The model name must be in the table, or the lookup yields null and this throws; "Zappiti
     * Player Reference" gives "VirtualRemoteDolbyVision".
     */
    public String getVirtualRemoteForModel(String modelName) {
        return _models.get(modelName).VirtualRemote.Label;
    }

}
