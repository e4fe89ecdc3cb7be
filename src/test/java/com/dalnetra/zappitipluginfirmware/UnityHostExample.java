/*
 * Walks through a session as the Unity app would and prints each answer instead of asserting. It
 * reads the model details, then downloads a file while polling its progress. It requests a share
 * mount and plays the download, then starts a two-track playlist and stops the music. The download
 * must be finished before playVideo uses its result path.
 */
package com.dalnetra.zappitipluginfirmware;

import android.app.Activity;
import android.os.Environment;

import com.dalnetra.zappitipluginfirmware.Helpers.MediaPlayerHelper;
import com.eltaria.zappitiscreensaver.Box;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Example: plays the Unity app's part, calling the plug-in as the Unity app does, and prints what
 * comes back. Android and the box are Robolectric and the stand-ins of stubs/; run it with
 * "mvn -B -q test -Dtest=UnityHostExample".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowBuild.setModel("Zappiti Player Neo");
        Activity unityActivity = Robolectric.buildActivity(Activity.class).create().get();
        File folder = new File("/tmp/zappiti-unity");
        folder.mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Android/data/com.eltaria.global").mkdirs();
        Box.Server server = new Box.Server();
        // 5 MiB, that is 5242880 zero bytes, to download.
        server.files.put("/trailer.mkv", new byte[5 * 1024 * 1024]);

        System.out.println("Model " + Bridge.getModelName() + ", platform " + Bridge.getPlatformName() + ", remote " + Bridge.getRemoteModel()
                + ", virtual remote " + Bridge.getVirtualRemoteForModel(Bridge.getModelName()));

        Bridge.downloadWithProgress(server.url("/trailer.mkv"), folder.getPath());
        String status;
        // The loop waits through NOT_STARTED as well as RUNNING, so it ends only on another status
        // such as COMPLETED or FAILED.
        while ((status = Bridge.getTaskStatus("downloadWithProgress")).equals("RUNNING") || status.equals("NOT_STARTED")) {
            System.out.println("Download " + status + " " + Bridge.getTaskPercentage("downloadWithProgress") + "%");
            Thread.sleep(20);
        }
        System.out.println("Download " + status + ": " + Bridge.downloadWithProgressResult());

        // getMountResult is read straight after mount is called, so it may not yet hold the
        // outcome of this request.
        System.out.println("Mount asked: " + Bridge.mount(unityActivity, "//127.0.0.1/videos", folder.getPath() + "/videos", "WORKGROUP", "zappiti", "zappiti")
                + ", result so far: " + Bridge.getMountResult());
        System.out.println("Video started: " + Bridge.playVideo(unityActivity, "file://" + Bridge.downloadWithProgressResult(), false, "unity"));

        String[] tracks = {"/tmp/zappiti-unity/one.mp3", "/tmp/zappiti-unity/two.mp3"};
        // Robolectric's MediaPlayer needs media info registered for each data source; each track
        // gets a 200000 ms duration and no preparation delay.
        for (String track : tracks)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(200000, 0));
        MediaPlayerHelper.Instance().AddTracksToPlaylist(tracks);
        // The tracks must be added before the playlist is launched. Index 0 starts the first
        // track, and NextMedia moves on to the second.
        MediaPlayerHelper.Instance().LaunchPlaylist(0);
        MediaPlayerHelper.Instance().NextMedia();
        System.out.println("Music stopped: " + Bridge.stopMusic());

        server.stop();
        Box.delete(folder);
    }
}
