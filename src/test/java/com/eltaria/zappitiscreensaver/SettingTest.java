/*
 * Drives the settings activity under Robolectric against a real service instance. Each test builds
 * the service and registers its binder so the screen's bindService reaches it, then checks that
 * the switches, spinner and focus listeners write preferences and start, bind, unbind or stop the
 * service. Personal-video downloads go to a local Box.Server, whose recorded requests and per-path
 * latches let a test hold a file mid-download and watch the progress bar. setUp applies a licensed
 * model before every test and tearDown calls Box.clean, so a test that deletes the licence affects
 * only itself.
 */
package com.eltaria.zappitiscreensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        Box.licensed("Zappiti 4K HDR");
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    @After
    public void tearDown() {
        Box.clean();
    }

    private SharedPreferences preferences() {
        return app.getSharedPreferences(Util.TAG, Context.MODE_PRIVATE);
    }

    @Test
    public void settingsScreenStoresChoicesAndDrivesTheService() throws Exception {
        Box.idleSince(3600000);
        Box.Server server = new Box.Server();
        Box.personalFolder(server.url("/list.txt"));
        ZappitiScreenSaverService service = Robolectric.buildService(ZappitiScreenSaverService.class).create().startCommand(0, 1).get();
        ComponentName serviceName = new ComponentName(app, ZappitiScreenSaverService.class);
        // Robolectric does not bind real services; registering the component with this binder
        // makes the screen's bindService receive the created service's binder, and it is this
        // connection that getBoundServiceConnections counts below.
        shadowApp.setComponentNameAndServiceForBindService(serviceName, service.onBind(new Intent()));

        Setting setting = Robolectric.buildActivity(Setting.class).create().get();
        // Lets any work the activity posted during create run before the views are read.
        ShadowLooper.idleMainLooper();

        Switch active = setting.findViewById(R.id.active_switch);
        Switch personal = setting.findViewById(R.id.personal_video_switch);
        Spinner timer = setting.findViewById(R.id.timer_value);
        TextView personalText = setting.findViewById(R.id.personnal_video_texte);

        // active by default: the service is started and bound
        assertTrue(active.isChecked());
        // getNextStartedService takes the start off the shadow's queue, so a later check sees only
        // newer starts.
        assertEquals(serviceName, shadowApp.getNextStartedService().getComponent());
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
        assertFalse(personal.isChecked());
        assertEquals(View.INVISIBLE, personalText.getVisibility());
        assertEquals("10", timer.getSelectedItem());

        // the timer choice is stored
        timer.setSelection(1);
        // The listener is called by hand so the stored value does not depend on when the spinner
        // would dispatch the selection; position 1 is the entry stored as "5".
        timer.getOnItemSelectedListener().onItemSelected(timer, null, 1, 1);
        assertEquals("5", preferences().getString(Util.TIMER_VALUE, null));

        // personal videos: stored, text shown, and the bound service downloads their list
        personal.setChecked(true);
        assertTrue(preferences().getBoolean(Util.PERSONNAL_VIDEO_VALUE, false));
        assertEquals(View.VISIBLE, personalText.getVisibility());
        // The list is fetched off the main thread, so the test waits with Box.waitFor until the
        // request appears, and stops the server only afterwards.
        assertTrue(Box.waitFor(() -> server.requests.contains("/list.txt")));
        server.stop();

        // switching off unbinds and stops the service
        active.setChecked(false);
        assertFalse(preferences().getBoolean(Util.ACTIVE_VALUE, true));
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
        assertEquals(serviceName, shadowApp.getNextStoppedService().getComponent());

        // Switching back on rebinds: exactly one connection again, because the earlier one was
        // removed at switch-off.
        active.setChecked(true);
        assertTrue(preferences().getBoolean(Util.ACTIVE_VALUE, false));
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
    }

    @Test
    public void downloadBarFollowsTheServiceProgress() throws Exception {
        Box.idleSince(3600000);
        // Reports 1000000 blocks, all free and available, on the data directory so a free-space
        // check before the three-byte clip passes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
        Box.Server server = new Box.Server();
        server.files.put("/list.txt", "clip.mp4\n".getBytes());
        server.files.put("/clip.mp4", new byte[]{1, 2, 3});
        File folder = Box.personalFolder(server.url("/list.txt"));
        preferences().edit().putBoolean(Util.PERSONNAL_VIDEO_VALUE, true).commit();
        CountDownLatch clip = new CountDownLatch(1);
        // The latch holds the server's reply for /clip.mp4 until it is counted down, keeping the
        // download in progress while the bar is checked.
        server.gates.put("/clip.mp4", clip);
        ZappitiScreenSaverService service = Robolectric.buildService(ZappitiScreenSaverService.class).create().startCommand(0, 1).get();
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, ZappitiScreenSaverService.class), service.onBind(new Intent()));

        Setting setting = Robolectric.buildActivity(Setting.class).create().get();
        ProgressBar bar = setting.findViewById(R.id.download_progressbar);
        TextView text = setting.findViewById(R.id.download_text);
        assertTrue(Box.waitFor(() -> server.requests.contains("/clip.mp4")));
        // The 1200 ms sleep gives the screen's progress poller, which runs on its own thread, time
        // to read the service; idling the main looper then applies what it posted to the views.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The service reports 0 for a held download and -1 once idle, as the service test checks,
        // and the bar hides after it reads -1.
        assertEquals(0, bar.getProgress());
        assertEquals("Downloading : clip.mp4", text.getText().toString());

        clip.countDown();
        // Completion is seen when the clip lands in .downloadedVideo under the folder that
        // Box.personalFolder returned.
        assertTrue(Box.waitFor(() -> new File(folder, ".downloadedVideo/clip.mp4").exists()));
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.INVISIBLE, text.getVisibility());
        server.stop();
    }

    @Test
    public void progressPollingEndsWithTheScreen() throws Exception {
        // Counts live FollowDownloadProgress threads before the screen exists, so pollers left
        // over from earlier tests do not break the comparison.
        long before = progressPollers();
        Robolectric.buildActivity(Setting.class).create().destroy();
        // Destroying the activity must end its poller; the count is polled until it falls back to
        // the starting value.
        assertTrue(Box.waitFor(() -> progressPollers() == before));
    }

    private static long progressPollers() {
        // Matches on the exact simple class name of each live thread, so only threads of a class
        // with that name are counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("FollowDownloadProgress")).count();
    }

    /** Setting ends the process on an unlicensed box: the exit is stopped here and the screen closes. */
    @Test
    public void unlicensedBoxClosesTheScreen() {
        Box.LICENCE.delete();
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class);
        // Box.exitStatusOf runs create and returns the status the activity tried to exit with; the
        // activity must still end up finishing and must not start the service.
        assertEquals(0, Box.exitStatusOf(controller::create));
        assertTrue(controller.get().isFinishing());
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void highlightFollowsTheFocus() {
        Setting setting = Robolectric.buildActivity(Setting.class).create().get();
        View active = setting.findViewById(R.id.active_switch);
        View highlight = setting.findViewById(R.id.highlight_active_switch);

        // The focus listener is called directly instead of moving focus, so the check does not
        // depend on the layout's focus order.
        active.getOnFocusChangeListener().onFocusChange(active, true);
        assertEquals(View.VISIBLE, highlight.getVisibility());
        active.getOnFocusChangeListener().onFocusChange(active, false);
        assertEquals(View.INVISIBLE, highlight.getVisibility());
    }

    @Test
    public void layoutTextsUseTheBundledFont() {
        Setting setting = Robolectric.buildActivity(Setting.class).create().get();
        TextView text = setting.findViewById(R.id.personnal_video_texte);

        assertTrue(text instanceof ZappitiTextView);
        // A typeface other than the default shows the view loaded the bundled font.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
    }
}
