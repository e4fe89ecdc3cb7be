/*
 * Checks the plug-in's long-running jobs. Bridge starts each job, and it reports through
 * getTaskStatus, getTaskPercentage and one result call per task name. Downloads come from a
 * Box.Server on loopback, whose gates can hold a request open so the RUNNING state can be seen.
 * Installs and uninstalls end when the package installer or a broadcast receiver delivers a
 * status. tearDown opens every gate before stopping the server so that no request thread stays
 * blocked.
 */
package com.dalnetra.zappitipluginfirmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import com.dalnetra.zappitipluginfirmware.Business.Install.InstallBroadcastReceiver;
import com.dalnetra.zappitipluginfirmware.Business.Install.InstallSilentlyBroadcastReceiver;
import com.dalnetra.zappitipluginfirmware.Business.Uninstall.UninstallBroadcastReceiver;
import com.dalnetra.zappitipluginfirmware.Business.Uninstall.UninstallSilentlyBroadcastReceiver;
import com.eltaria.zappitiscreensaver.Box;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageInstaller;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/** Downloads, installs and uninstalls: tasks polled through getTaskStatus. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File("/tmp/zappiti-downloads");
    private Box.Server server;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setModel("Zappiti Player Neo");
        folder.mkdirs();
        server = new Box.Server();
        // The file is 3000 zero bytes, the length the downloads are checked against.
        server.files.put("/movie.mkv", new byte[3000]);
    }

    @After
    public void tearDown() {
        server.gates.values().forEach(CountDownLatch::countDown);
        server.stop();
        Box.delete(folder);
        Box.clean();
    }

    @Test
    public void downloadWithProgressReportsItsProgressAndFile() throws Exception {
        CountDownLatch movie = new CountDownLatch(1);
        server.gates.put("/movie.mkv", movie);
        assertTrue(Bridge.downloadWithProgress(server.url("/movie.mkv"), folder.getPath()));
        // The closed gate keeps the server from answering, so the task is still RUNNING at this
        // check.
        assertEquals("RUNNING", Bridge.getTaskStatus("downloadWithProgress"));

        movie.countDown();
        assertTrue(Box.taskEnds("downloadWithProgress", "COMPLETED"));
        // Once the download is complete, its progress reads exactly 100.
        assertEquals(100f, Bridge.getTaskPercentage("downloadWithProgress"), 0f);
        assertEquals(new File(folder, "movie.mkv").getPath(), Bridge.downloadWithProgressResult());
        assertArrayEquals(new byte[3000], Files.readAllBytes(new File(folder, "movie.mkv").toPath()));
    }

    @Test
    public void downloadGoesToTheDownloadFolder() throws Exception {
        new File("/sdcard/Download").mkdirs();
        assertTrue(Bridge.download(server.url("/movie.mkv")));
        assertTrue(Box.taskEnds("download", "COMPLETED"));
        assertEquals("/sdcard/Download/movie.mkv", Bridge.downloadResult());
        assertEquals(3000, new File(Bridge.downloadResult()).length());
    }

    @Test
    public void taskStatusRules() throws Exception {
        // Null, blank and unknown task names all report FAILED rather than throwing.
        assertEquals("FAILED", Bridge.getTaskStatus(null));
        assertEquals("FAILED", Bridge.getTaskStatus(" "));
        assertEquals("FAILED", Bridge.getTaskStatus("unknown"));
        // The plain download task gives -1 as its percentage.
        assertEquals(-1f, Bridge.getTaskPercentage("download"), 0f);
        // An empty URL is refused at once: false comes back and no task starts.
        assertFalse(Bridge.downloadWithProgress("", folder.getPath()));

        // Starting still succeeds for a path the server lacks; the 404 shows up only as the task's
        // FAILED status.
        assertTrue(Bridge.downloadWithProgress(server.url("/missing.mkv"), folder.getPath()));
        assertTrue(Box.taskEnds("downloadWithProgress", "FAILED"));
        // the error is kept in the operation's log file, inside the log folder
        File log = new File("/var/log/downloadWithProgress.log");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("missing.mkv"));
        log.delete();

        // a stopped task is no longer running
        server.gates.put("/movie.mkv", new CountDownLatch(1));
        Bridge.downloadWithProgress(server.url("/movie.mkv"), folder.getPath());
        assertEquals("RUNNING", Bridge.getTaskStatus("downloadWithProgress"));
        Bridge.stopTask("downloadWithProgress");
        // stopTask returns the task to NOT_STARTED, not FAILED, even though its request is still
        // held at the gate.
        assertEquals("NOT_STARTED", Bridge.getTaskStatus("downloadWithProgress"));
    }

    @Test
    public void installCommitsTheApkAndTheInstallerAnswers() throws Exception {
        File apk = new File(folder, "app.apk");
        // The build's packaged resources are used as the APK, a file real enough for the installer
        // session to be created.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());

        assertTrue(Bridge.install(app, apk.getPath()));
        // committed: the task's thread is over while the installer works
        assertTrue(Box.taskEnds("install", "NOT_STARTED"));

        // the installer answers through the intent the session was committed with
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        // The session is taken as the first of the installer's sessions, the one Bridge.install
        // committed.
        Object session = Shadow.extract(installer.openSession(installer.getAllSessions().get(0).getSessionId()));
        // The status receiver is private in Robolectric's session shadow, so it is read by
        // reflection in order to send the installer's answer.
        Field statusReceiver = ShadowPackageInstaller.ShadowSession.class.getDeclaredField("statusReceiver");
        statusReceiver.setAccessible(true);
        ((IntentSender) statusReceiver.get(session)).sendIntent(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS), null, null);
        // The answer is delivered on the main looper, which must be idled before the task can
        // reach COMPLETED.
        ShadowLooper.idleMainLooper();

        assertTrue(Box.taskEnds("install", "COMPLETED"));
        assertTrue(Bridge.installResult());
    }

    @Test
    public void installOfAFileThatIsNoApkFailsAndRemovesIt() throws Exception {
        File apk = new File(folder, "broken.apk");
        Files.write(apk.toPath(), "broken".getBytes());

        assertTrue(Bridge.installSilently(app, apk.getPath()));
        assertTrue(Box.taskEnds("installSilently", "FAILED"));
        // A failed install also deletes the file it was given.
        assertFalse(apk.exists());
    }

    @Test
    public void installAndUninstallWithIntentsOpenTheSystemScreens() throws Exception {
        // On 4K HDR, install and uninstall open system screens by intent, and their tasks complete
        // once the screen is started.
        ShadowBuild.setModel("Zappiti 4K HDR");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(Bridge.install(app, "/tmp/app.apk"));
        assertTrue(Box.taskEnds("install", "COMPLETED"));
        // The install screen is started from the application context; the uninstall screen is
        // started from the activity passed in.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(app).getNextStartedActivity().getAction());

        assertTrue(Bridge.uninstall(activity, "com.example.app"));
        assertTrue(Box.taskEnds("uninstall", "COMPLETED"));
        assertTrue(Bridge.uninstallResult());
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The package to remove goes into the intent's data as a package: URI.
        assertEquals("package:com.example.app", uninstall.getDataString());
    }

    /**
     * Sends an explicit broadcast with the given action and installer status to one receiver
     * class. It then idles the main looper so the broadcast is handled before the caller's checks.
     */
    private void answer(Class<?> receiver, String action, int status) {
        app.sendBroadcast(new Intent(app, receiver).setAction(action).putExtra(PackageInstaller.EXTRA_STATUS, status));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resultReceiversRecordTheInstallerAnswer() throws Exception {
        assertTrue(Bridge.uninstallSilently(app, "com.example.app"));
        // Each receiver reacts only to its own action string, as passed in these calls.
        answer(UninstallSilentlyBroadcastReceiver.class, "PACKAGE UNINSTALL SILENTLY", PackageInstaller.STATUS_SUCCESS);
        assertTrue(Box.taskEnds("uninstallSilently", "COMPLETED"));
        assertTrue(Bridge.uninstallSilentlyResult());

        answer(InstallSilentlyBroadcastReceiver.class, "PACKAGE INSTALL SILENTLY", PackageInstaller.STATUS_FAILURE);
        assertEquals("FAILED", Bridge.getTaskStatus("installSilently"));
        assertFalse(Bridge.installSilentlyResult());

        // A pending user action is recorded as FAILED, the same as STATUS_FAILURE.
        answer(UninstallBroadcastReceiver.class, "PACKAGE UNINSTALL", PackageInstaller.STATUS_PENDING_USER_ACTION);
        assertEquals("FAILED", Bridge.getTaskStatus("uninstall"));

        // another action is ignored
        answer(InstallBroadcastReceiver.class, "PACKAGE INSTALL", PackageInstaller.STATUS_SUCCESS);
        // The action does not match, so the COMPLETED set just before stays.
        answer(InstallBroadcastReceiver.class, "OTHER", PackageInstaller.STATUS_FAILURE);
        assertEquals("COMPLETED", Bridge.getTaskStatus("install"));
    }
}
