/*
 * Checks how the plug-in adapts to the player it runs on, which it learns from the build model set
 * through ShadowBuild. Bridge's descriptive calls are read under several models in turn. Each
 * operation factory is also called under each model to see which implementation class it returns,
 * or null when the platform has none. The model is changed between factory calls, so these tests
 * depend on the factories reading it at each call.
 */
package com.dalnetra.zappitipluginfirmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dalnetra.zappitipluginfirmware.Business.Bluray.LaunchBlurayFactory;
import com.dalnetra.zappitipluginfirmware.Business.Bluray.MountBlurayMenuFactory;
import com.dalnetra.zappitipluginfirmware.Business.Download.DownloadWithProgressFactory;
import com.dalnetra.zappitipluginfirmware.Business.FileOperation.OpenFile.OpenFileFactory;
import com.dalnetra.zappitipluginfirmware.Business.IO.DeleteFileFactory;
import com.dalnetra.zappitipluginfirmware.Business.IO.GetUsbListFactory;
import com.dalnetra.zappitipluginfirmware.Business.Install.InstallFactory;
import com.dalnetra.zappitipluginfirmware.Business.Install.InstallSilentlyFactory;
import com.dalnetra.zappitipluginfirmware.Business.IsVideoPlaying.IsVideoPlayingFactory;
import com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.GetTvSystem.GetTvSystemFactory;
import com.dalnetra.zappitipluginfirmware.Business.ManageTvSystem.SetTvSystem.SetTvSystemFactory;
import com.dalnetra.zappitipluginfirmware.Business.MediaInfo.MediaInfoFactory;
import com.dalnetra.zappitipluginfirmware.Business.Play.Video.PlayVideoFactory;
import com.dalnetra.zappitipluginfirmware.Business.Play.Video.VideoPlaylistFactory;
import com.dalnetra.zappitipluginfirmware.Business.Uninstall.UninstallSilentlyFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerModelsTest {

    @Test
    public void bridgeDescribesThePlayerModel() {
        // 4K HDR counts as a Zappiti player and as 4K HDR, but not as the plain 4K platform and
        // not as Dolby Vision.
        ShadowBuild.setModel("Zappiti 4K HDR");
        assertTrue(Bridge.isZappitiPlayer());
        assertTrue(Bridge.isZappiti4KHdr());
        assertFalse(Bridge.isZappiti4K());
        assertFalse(Bridge.isDolbyVision());
        assertEquals("PlayerHDR", Bridge.getPlatformName());
        assertEquals("RemoteHDR", Bridge.getRemoteModel());
        assertEquals("Zappiti 4K HDR", Bridge.getModelName());
        assertEquals("Zappiti 4K HDR", Bridge.getBuildModel());
        // All five capability checks must hold for 4K HDR; any single false fails this one
        // assertion.
        assertTrue(Bridge.isPlayerMediaInfoAvailable() && Bridge.isPlayerBlurayMenuAvailable() && Bridge.isPlayerMireVideoAvailable()
                && Bridge.isPlayerDirectOutputAvailable() && Bridge.doesZappitiServiceManageVersion());
        // This check and getVirtualRemoteForModel take a model as an argument. Here the build
        // model is still 4K HDR while Neo and Reference are asked about.
        assertTrue(Bridge.isPlayerSharedFolderAvailable("Zappiti Player Neo"));
        assertEquals("VirtualRemoteDolbyVision", Bridge.getVirtualRemoteForModel("Zappiti Player Reference"));
        // The answer ends with a slash; for a model outside the Zappiti range it is null, as the
        // end of the test checks.
        assertEquals("/tmp/", Bridge.getTempFolder());

        // Signature is a Dolby Vision model: it gets the Dolby Vision remote and, unlike 4K HDR,
        // no direct output.
        ShadowBuild.setModel("Zappiti Player Signature");
        assertTrue(Bridge.isDolbyVision());
        assertEquals("RemoteDolbyVision", Bridge.getRemoteModel());
        assertFalse(Bridge.isPlayerDirectOutputAvailable());

        // ZAP006 is on the 4K platform, which has neither media info nor shared folders, and it
        // uses the virtual remote named for HDR and 4K.
        ShadowBuild.setModel("ZAP006");
        assertTrue(Bridge.isZappiti4K());
        assertEquals("Player4K", Bridge.getPlatformName());
        assertFalse(Bridge.isPlayerMediaInfoAvailable() || Bridge.isPlayerSharedFolderAvailable("ZAP006"));
        assertEquals("VirtualRemoteHdrAnd4k", Bridge.getVirtualRemoteForModel("ZAP006"));

        // Under a model outside the Zappiti range, the box is not a player, has no shared folders
        // for the model named and has no temporary folder.
        ShadowBuild.setModel("Other box");
        assertFalse(Bridge.isZappitiPlayer());
        assertFalse(Bridge.isPlayerSharedFolderAvailable("Zappiti 4K HDR"));
        assertNull(Bridge.getTempFolder());
    }

    /**
     * Keeps null as null so that a missing operation appears as null in the compared list.
     */
    private static String name(Object operation) {
        return operation == null ? null : operation.getClass().getSimpleName();
    }

    /**
     * The thirteen names come back in a fixed order, the same order as the expected lists in
     * eachPlatformGetsItsOwnOperations.
     */
    private static List<String> operationsOf(String model, Activity activity) {
        ShadowBuild.setModel(model);
        Context context = RuntimeEnvironment.getApplication();
        return Arrays.asList(name(IsVideoPlayingFactory.Create(context)), name(InstallFactory.Create(context, "a.apk")),
                name(InstallSilentlyFactory.Create(context, "a.apk")), name(UninstallSilentlyFactory.Create(context, "a")),
                name(OpenFileFactory.Create(activity, "a")), name(LaunchBlurayFactory.Create()), name(MountBlurayMenuFactory.Create()),
                name(PlayVideoFactory.Create()), name(VideoPlaylistFactory.Create()), name(GetUsbListFactory.create()),
                name(GetTvSystemFactory.Create(context)), name(SetTvSystemFactory.Create(context, 1)), name(MediaInfoFactory.Create("a", "b")));
    }

    @Test
    public void eachPlatformGetsItsOwnOperations() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Neo, a Dolby Vision box, works through Dune intents, a file provider, blkid run through
        // su1 and the Realtek HDMI manager as a service.
        assertEquals(Arrays.asList("IsVideoPlayingWithLogcat", "InstallWithPackageInstaller", "InstallSilently", "UninstallSilently",
                "OpenFileWithFileProvider", "LaunchBlurayMenuWithDuneIntent", "MountBlurayMenuNFSManager", "PlayVideoWithDuneIntent",
                "VideoPlaylistWithFileProvider", "BlkidSu1GetUsbList", "GetTvSystemWithRtkHdmiManagerAsService",
                "SetTvSystemWithRtkHdmiManagerAsService", "MediaInfoFromCommand"), operationsOf("Zappiti Player Neo", activity));
        // 4K HDR uses plain intents, the usage stats manager and the HDMI manager as a library;
        // Blu-ray menu mounting and media info use the same classes as on Neo.
        assertEquals(Arrays.asList("IsVideoPlayingWithUsageStatManager", "InstallWithIntent", "InstallSilently", "UninstallSilently",
                "OpenFileWithMime", "LaunchBlurayMenuWithIntent", "MountBlurayMenuNFSManager", "PlayVideoFromIntent",
                "VideoPlaylistFromIntent", "BlkidGetUsbList", "GetTvSystemWithRtkHdmiManagerAsLibrary",
                "SetTvSystemWithRtkHdmiManagerAsLibrary", "MediaInfoFromCommand"), operationsOf("Zappiti 4K HDR", activity));
        // The bare "Zappiti" model gets only five operations: install by intent, opening by MIME
        // type, play and playlist from intents, and USB listing. The other eight factories return
        // null.
        assertEquals(Arrays.asList(null, "InstallWithIntent", null, null, "OpenFileWithMime", null, null, "PlayVideoFromIntent",
                "VideoPlaylistFromIntent", "BlkidGetUsbList", null, null, null), operationsOf("Zappiti", activity));
    }

    @Test
    public void operationsMissingOnAPlatformAnswerNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ShadowBuild.setModel("ZAP005");
        // ZAP005 has no TV system operation, so Bridge answers -1 and false instead of throwing.
        assertEquals(-1, Bridge.getTvSystem(activity));
        assertFalse(Bridge.setTvSystem(activity, 1));
        assertFalse(Bridge.launchBlurayMenu(activity, "/tmp/a.iso", false));

        ShadowBuild.setModel("Other box");
        // Outside the Zappiti range, the USB, download and delete factories give null.
        assertNull(GetUsbListFactory.create());
        assertNull(DownloadWithProgressFactory.Create("http://127.0.0.1/a", "/tmp"));
        assertNull(DeleteFileFactory.Create());
    }
}
