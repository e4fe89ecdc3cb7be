/*
 * Exercises the screensaver service's idle timer, launch rules, binder calls and personal-video
 * downloads under Robolectric. setUp applies a licensed model and an idle time, creates the
 * classic videos folder and an external data folder, and registers ample free space. foreground
 * sets the running process list that the service consults, and launchedAfter advances the main
 * looper's clock and returns the next activity started. Downloads talk to a local Box.Server whose
 * recorded requests and per-path latches let a test pause a transfer and read the binder's
 * progress.
 */
package com.eltaria.zappitiscreensaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ZappitiScreenSaverServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File videos;

    @Before
    public void setUp() throws Exception {
        Box.licensed("Zappiti 4K HDR");
        Box.idleSince(3600000);
        videos = new File(app.getApplicationInfo().dataDir, "videos");
        videos.mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Android/data/com.eltaria.global").mkdirs();
        // 1000000 free and available blocks on the data directory; the space test below lowers
        // this to 1000 so that its download is refused.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() {
        Box.clean();
        Box.delete(videos);
    }

    private void foreground(String processName) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(processName, 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        info.processState = 2;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The list holds one entry, so the named process is the only one the service can see in
        // the foreground.
        shadowOf(activityManager).setProcesses(Collections.singletonList(info));
    }

    private IRemoteZappitiScreenSaverService startService() {
        ZappitiScreenSaverService service = Robolectric.buildService(ZappitiScreenSaverService.class).create().startCommand(0, 1).get();
        // In the same process Stub.asInterface returns the local stub, so binder calls run
        // directly on the service object.
        return IRemoteZappitiScreenSaverService.Stub.asInterface(service.onBind(new Intent()));
    }

    private Intent launchedAfter(Duration idle) {
        // Idling for a duration advances the looper clock and runs every delayed message that
        // falls due within it, so timers fire exactly when the summed idle time reaches them.
        ShadowLooper.idleMainLooper(idle.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screensaverLaunchesOnceTheBoxIsIdleForTheTimer() throws Exception {
        Files.write(new File(videos, "a.mp4").toPath(), new byte[]{1});
        foreground("com.zappiti.launcher");
        startService();

        // Nine minutes leave the default ten-minute timer one minute short; the next minute
        // reaches it.
        assertNull(launchedAfter(Duration.ofMinutes(9)));
        assertEquals(new ComponentName(app, ZappitiScreenSaver.class), launchedAfter(Duration.ofMinutes(1)).getComponent());
    }

    @Test
    public void launchIsRefusedOutsideTheWhitelistOrWithoutVideo() throws Exception {
        foreground("com.zappiti.launcher");
        startService();
        assertNull(launchedAfter(Duration.ofMinutes(10)));

        Files.write(new File(videos, "a.mp4").toPath(), new byte[]{1});
        // The process list is changed after the service started and the launch is still refused,
        // so it is read when the timer fires rather than at start.
        foreground("com.other.app");
        assertNull(launchedAfter(Duration.ofMinutes(10)));
    }

    @Test
    public void freshBoxLaunchesOnceAPersonalVideoIsDownloaded() throws Exception {
        // no input since boot, no classic video folder yet, a storage entry that is no folder
        new File(Box.STATE, "last_input").delete();
        Box.delete(videos);
        // An empty file where the storage volume folder would be, so it cannot be listed as a
        // folder.
        Files.write(Box.STORAGE_VOLUME.toPath(), new byte[0]);
        app.getSharedPreferences(Util.TAG, Context.MODE_PRIVATE).edit().putBoolean(Util.PERSONNAL_VIDEO_VALUE, true).commit();
        foreground("com.zappiti.launcher");
        startService();
        assertNull(launchedAfter(Duration.ofMinutes(10)));

        // the personal folder holds only its list and an empty download folder
        Box.delete(Box.STORAGE_VOLUME);
        File downloaded = new File(Box.personalFolder("http://127.0.0.1:1/list.txt"), ".downloadedVideo");
        downloaded.mkdirs();
        assertNull(launchedAfter(Duration.ofMinutes(10)));

        // Only a real file in .downloadedVideo lets the next ten minutes launch the screensaver.
        Files.write(new File(downloaded, "a.mp4").toPath(), new byte[]{1});
        assertEquals(new ComponentName(app, ZappitiScreenSaver.class), launchedAfter(Duration.ofMinutes(10)).getComponent());
    }

    @Test
    public void binderServesItsCalls() throws Exception {
        Files.write(new File(videos, "a.mp4").toPath(), new byte[]{1});
        foreground("com.dunehd.shell");
        IRemoteZappitiScreenSaverService binder = startService();

        assertEquals(Process.myPid(), binder.getPid());

        // With a one-minute timer, one minute of idling launches.
        binder.resetTimerWithNewTimer(1);
        assertEquals(new ComponentName(app, ZappitiScreenSaver.class), launchedAfter(Duration.ofMinutes(1)).getComponent());
        // resetTimer restarts the one-minute count: 59 seconds fall short and the next second
        // launches.
        binder.resetTimer();
        assertNull(launchedAfter(Duration.ofSeconds(59)));
        assertTrue(launchedAfter(Duration.ofSeconds(1)) != null);

        binder.setPersonnalVideoValueSharedPreference(true);
        assertTrue(app.getSharedPreferences(Util.TAG, Context.MODE_PRIVATE).getBoolean(Util.PERSONNAL_VIDEO_VALUE, false));

        Box.Server server = new Box.Server();
        server.files.put("/list.txt", "clip.mp4\n".getBytes());
        server.files.put("/clip.mp4", new byte[]{1, 2, 3});
        Box.personalFolder(server.url("/list.txt"));
        CountDownLatch clip = new CountDownLatch(1);
        server.gates.put("/clip.mp4", clip);
        binder.startDownload(true);
        assertTrue(Box.waitFor(() -> server.requests.contains("/clip.mp4")));
        // While the clip is held, downloadIsInProgress reports 0 and fileBeingDownloaded names it;
        // after release they become -1 and null.
        assertEquals(0, binder.downloadIsInProgress());
        assertEquals("clip.mp4", binder.fileBeingDownloaded());
        clip.countDown();
        assertTrue(Box.waitFor(() -> {
            // The binder method declares RemoteException, so the lambda catches it and keeps
            // polling.
            try {
                return binder.downloadIsInProgress() == -1;
            } catch (Exception e) {
                return false;
            }
        }));
        assertNull(binder.fileBeingDownloaded());
        server.stop();
    }

    @Test
    public void personalDownloadKeepsListedFilesRemovesOthersAndFetchesMissingOnes() throws Exception {
        Box.Server server = new Box.Server();
        // kept.mp4 already exists locally and is listed, old.mp4 exists but is not listed, and
        // new.mp4 is listed and served.
        server.files.put("/list.txt", "kept.mp4\nnew.mp4\n".getBytes());
        server.files.put("/new.mp4", new byte[]{4, 5, 6});
        File downloaded = new File(Box.personalFolder(server.url("/list.txt")), ".downloadedVideo");
        downloaded.mkdirs();
        Files.write(new File(downloaded, "kept.mp4").toPath(), new byte[]{1});
        Files.write(new File(downloaded, "old.mp4").toPath(), new byte[]{2});
        app.getSharedPreferences(Util.TAG, Context.MODE_PRIVATE).edit().putBoolean(Util.PERSONNAL_VIDEO_VALUE, true).commit();

        startService();

        assertTrue(Box.waitFor(() -> new File(downloaded, "new.mp4").exists() && !new File(downloaded, "old.mp4").exists()));
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(new File(downloaded, "new.mp4").toPath()));
        assertTrue(new File(downloaded, "kept.mp4").exists());
        // A listed file that is already present is never requested again.
        assertFalse(server.requests.contains("/kept.mp4"));
        server.stop();
    }

    @Test
    public void downloadIsSkippedWithoutRoomForTheFileAndItsMargin() throws Exception {
        // Free space drops from 1000000 to 1000 blocks, too little for the three-byte file plus
        // the margin the service keeps.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        Box.Server server = new Box.Server();
        server.files.put("/list.txt", "new.mp4\n".getBytes());
        server.files.put("/new.mp4", new byte[]{4, 5, 6});
        File downloaded = new File(Box.personalFolder(server.url("/list.txt")), ".downloadedVideo");
        app.getSharedPreferences(Util.TAG, Context.MODE_PRIVATE).edit().putBoolean(Util.PERSONNAL_VIDEO_VALUE, true).commit();

        IRemoteZappitiScreenSaverService binder = startService();

        // Waits for two requests to reach the server, then gives the service half a second more
        // before checking that no file was written.
        assertTrue(Box.waitFor(() -> server.requests.size() == 2));
        Thread.sleep(500);
        assertFalse(new File(downloaded, "new.mp4").exists());
        assertEquals(-1, binder.downloadIsInProgress());
        server.stop();
    }
}
