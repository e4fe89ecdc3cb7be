/*
 * Robolectric tests that drive Bridge's static entry points and check the intents, broadcasts and
 * results the box would see. They cover SMB mounting answered by a simulated reply broadcast, and
 * video and Blu-ray launches whose target depends on the faked device model. They also cover
 * package lookups, the web view, image viewing, the MAC address and the video-playing check. Each
 * test starts with a fresh Activity whose started intents are read back one at a time, and the
 * folders under /tmp are removed afterwards.
 */
package com.dalnetra.zappitipluginfirmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalnetra.zappitipluginfirmware.Business.StartWebView.WebViewActivity;
import com.eltaria.zappitiscreensaver.Box;
import com.eltaria.zappitiscreensaver.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The plug-in's jobs that hand over to other apps and to the box: mounts, videos, apps. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /**
     * The application both sends and records broadcasts, so mount requests and the simulated
     * replies pass through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds mount targets and the ISO; tearDown deletes it along with /tmp/disk.
     */
    private final File folder = new File("/tmp/zappiti-mnt");
    private Activity activity;

    @Before
    public void setUp() {
        // The model string picks the player family Bridge targets; some tests switch to a second
        // model string midway to check the other family.
        ShadowBuild.setModel("Zappiti 4K HDR");
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void tearDown() {
        Box.delete(folder);
        Box.delete(new File("/tmp/disk"));
    }

    /**
     * Pops the next activity start not yet read, so successive calls return intents in launch
     * order.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sends the reply broadcast with a result code and mount path, then runs the main looper so
     * the registered receiver handles it before the next assertion.
     */
    private void boxAnswersMount(int code, String mountPath) {
        app.sendBroadcast(new Intent("android.rtksmb.resp_code").putExtra("code", code).putExtra("mountPath", mountPath));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void smbMountIsAskedByBroadcastAndAnsweredByTheBox() {
        String target = folder.getPath() + "/videos";
        // A null password reaches the broadcast as an empty passwd extra, and the target folder
        // exists once the call returns.
        assertTrue(Bridge.mount(activity, "//127.0.0.1/videos", target, "WORKGROUP", "zappiti", null));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last recorded broadcast is the mount request.
        Intent mount = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.SMB_MOUNT", mount.getAction());
        assertEquals("//127.0.0.1/videos", mount.getStringExtra("smbPath"));
        assertEquals("", mount.getStringExtra("passwd"));
        assertTrue(new File(target).isDirectory());
        // Until a reply arrives, getMountResult stays null.
        assertNull(Bridge.getMountResult());

        // Code 933 with the requested path makes that path the result.
        boxAnswersMount(933, target);
        assertEquals(target, Bridge.getMountResult());

        assertTrue(Bridge.umount(activity));
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("android.intent.action.SMB_UMOUNT", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void smbMountReceiverRules() {
        // With an expected path set, code 934 with mountPath "Device" resolves to the expected
        // path, and 932 yields the path sent. With no expected path, 933 reports "Failed".
        Bridge.ExpectedMountResult = "/tmp/zappiti-mnt/a";
        boxAnswersMount(934, "Device");
        assertEquals("/tmp/zappiti-mnt/a", Bridge.getMountResult());
        boxAnswersMount(932, "/other");
        assertEquals("/other", Bridge.getMountResult());
        Bridge.ExpectedMountResult = null;
        boxAnswersMount(933, "/tmp/zappiti-mnt/a");
        assertEquals("Failed", Bridge.getMountResult());
    }

    @Test
    public void videosGoToThePlayerOfTheBox() {
        // With the model from setUp, a video starts the gallery MovieActivity with the uri as data
        // and the repeat flag as an extra.
        assertTrue(Bridge.playVideo(activity, "file:///tmp/movie.mkv", true, "zappiti"));
        Intent play = started();
        assertEquals(new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.MovieActivity"), play.getComponent());
        assertEquals("file:///tmp/movie.mkv", play.getDataString());
        assertTrue(play.getBooleanExtra("repeat", false));

        // The playlist path and the start index, here 2, travel as extras.
        assertTrue(Bridge.videoPlaylist(activity, "file:///tmp/movie.mkv", "/tmp/list.m3u", "/tmp/titles.txt", 2, false, "zappiti"));
        Intent playlist = started();
        assertEquals("/tmp/list.m3u", playlist.getStringExtra("PlayListAddress"));
        assertEquals(2, playlist.getIntExtra("index-hint", 0));

        // After the model switch, the same call goes to a proxy activity with bd_lite parameters.
        ShadowBuild.setModel("Zappiti Player Neo");
        assertTrue(Bridge.playVideo(activity, "file:///tmp/movie.mkv", false, "zappiti"));
        Intent dune = started();
        assertEquals("com.dunehd.shell.PlayerProxyActivity", dune.getComponent().getClassName());
        assertEquals("bd_action:bd_lite", dune.getStringExtra("com.dunehd.playback.dune_params"));

        // With a FileProvider authority set, a plain path becomes a content uri under /root with
        // read permission granted; with no authority, the call fails.
        Bridge.setFileProviderAuthority("com.eltaria.zappitiscreensaver.fileprovider");
        assertTrue(Bridge.videoPlaylist(activity, "/tmp/movie.mkv", "/tmp/list.m3u", "/tmp/titles.txt", 0, false, "zappiti"));
        Intent provided = started();
        assertEquals("content://com.eltaria.zappitiscreensaver.fileprovider/root/tmp/movie.mkv", provided.getDataString());
        assertTrue((provided.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bridge.setFileProviderAuthority(null);
        assertFalse(Bridge.videoPlaylist(activity, "/tmp/movie.mkv", "/tmp/list.m3u", "/tmp/titles.txt", 0, false, "zappiti"));
    }

    @Test
    public void blurayMenuMountsTheIsoThenStartsTheNavigation() throws Exception {
        folder.mkdirs();
        File iso = new File(folder, "movie.iso");
        Files.write(iso.toPath(), new byte[]{1});

        // The ISO is mounted first, then a navigation HomeActivity opens with the ISO's file uri.
        assertTrue(Bridge.launchBlurayMenu(activity, iso.getPath(), true));
        Intent navigation = started();
        assertEquals("com.zidoo.bluraynavigation.HomeActivity", navigation.getComponent().getClassName());
        assertEquals("file://" + iso.getPath(), navigation.getDataString());
        // the mount point now holds the ISO: mounting again replaces it
        assertTrue(Bridge.mountBlurayIso(activity, iso.getPath()));
        // A missing ISO can't be mounted.
        assertFalse(Bridge.mountBlurayIso(activity, new File(folder, "missing.iso").getPath()));

        ShadowBuild.setModel("Zappiti Player Neo");
        // On the second model, a folder path without mounting goes to the proxy activity with
        // bd_menu parameters.
        assertTrue(Bridge.launchBlurayMenu(activity, "/tmp/disk", false));
        assertEquals("bd_action:bd_menu", started().getStringExtra("com.dunehd.playback.dune_params"));
    }

    @Test
    public void appsAreFoundVersionedAndStarted() {
        // The test app's own package counts as installed and reads as version 1.0; an unknown
        // package gives false and null.
        String self = app.getPackageName();
        assertTrue(Bridge.isPackageInstalled(activity, self));
        assertFalse(Bridge.isPackageInstalled(activity, "com.example.none"));
        assertEquals("1.0", Bridge.getPackageVersion(app, self));
        assertNull(Bridge.getPackageVersion(app, "com.example.none"));

        // startApk starts an activity of the package, here Setting, and fails for an unknown
        // package.
        assertTrue(Bridge.startApk(activity, self));
        assertEquals(Setting.class.getName(), started().getComponent().getClassName());
        assertFalse(Bridge.startApk(activity, "com.example.none"));
    }

    @Test
    public void webViewShowsThePage() {
        Bridge.startWebView(activity, "http://127.0.0.1/help.html");
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());

        // Built without the started intent, the activity still loads the URL, so the URL reaches
        // it through state kept outside that intent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).create().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The WebView is the first child of the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("http://127.0.0.1/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void imageIsViewedByAnImageViewer() {
        // showImage returns nothing, so the started intent is the only thing to check.
        Bridge.showImage(activity, "file:///tmp/poster.jpg");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("file:///tmp/poster.jpg", view.getDataString());
    }

    @Test
    public void macAddressIsTheWiredInterfaces() throws Exception {
        File address = new File("/sys/class/net/eth0/address");
        // The expected value follows the machine running the test: the file's trimmed contents
        // when it exists, else null.
        String expected = address.exists() ? new String(Files.readAllBytes(address.toPath())).trim() : null;
        assertEquals(expected, Bridge.getMacAddress());
    }

    @Test
    public void hdrVideoPlaysWhileThePlayerActivityIsInFront() {
        // The shadow lets the test inject usage events with chosen timestamps inside the last
        // hour.
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        // With no events, the answer is false.
        assertFalse(Bridge.isVideoPlaying(app));

        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.android.gallery3d")
                .setClass("com.android.gallery3d.app.MovieActivity").setTimeStamp(now - 2000).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        assertTrue(Bridge.isVideoPlaying(app));

        // A later background event for the same activity turns the answer back to false.
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.android.gallery3d")
                .setClass("com.android.gallery3d.app.MovieActivity").setTimeStamp(now - 1000).setEventType(UsageEvents.Event.MOVE_TO_BACKGROUND).build());
        assertFalse(Bridge.isVideoPlaying(app));
    }
}
