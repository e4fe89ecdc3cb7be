/*
 * Plays the screensaver activity under Robolectric and reads the video URI set on its VideoView
 * through the shadow. setUp empties FileProvider's static path cache by reflection, because
 * otherwise the paths built for the first test's data folder would be kept. play builds a fresh
 * activity and returns its player's shadow, and the tests fire the completion and error listeners
 * by hand to step through the playlist.
 */
package com.eltaria.zappitiscreensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZappitiScreenSaverTest {
    /**
     * Expected URIs start with this provider authority, followed by the root name and the file's
     * path under it.
     */
    private static final String PROVIDER = "content://com.eltaria.zappitiscreensaver.provider/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File videos = new File(app.getApplicationInfo().dataDir, "videos");

    /** FileProvider keeps its paths from the first test's data folder: each test has its own. */
    @Before
    public void setUp() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        Box.clean();
        Box.delete(videos);
    }

    private ZappitiScreenSaver screensaver;

    private ShadowVideoView play() {
        screensaver = Robolectric.buildActivity(ZappitiScreenSaver.class).create().get();
        return shadowOf((VideoView) screensaver.findViewById(R.id.videoView));
    }

    @Test
    public void downloadedVideosPlayInALoopAndAFailingOneIsSkipped() throws Exception {
        videos.mkdirs();
        new File(videos, "a.mp4").createNewFile();
        new File(videos, "b.mp4").createNewFile();
        // list.txt is not a video, so only a.mp4 and b.mp4 appear in the rotation.
        new File(videos, "list.txt").createNewFile();

        ShadowVideoView player = play();
        String first = player.getVideoURIString();
        player.getOnCompletionListener().onCompletion(null);
        String second = player.getVideoURIString();
        // Compared as sets because the test does not fix which of the two plays first.
        assertEquals(new HashSet<>(Arrays.asList(PROVIDER + "videos/a.mp4", PROVIDER + "videos/b.mp4")), new HashSet<>(Arrays.asList(first, second)));

        player.getOnCompletionListener().onCompletion(null);
        // After the second video the loop wraps back to the first.
        assertEquals(first, player.getVideoURIString());

        // the failing video leaves the loop
        assertTrue(player.getOnErrorListener().onError(null, 1, 0));
        assertEquals(second, player.getVideoURIString());
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(second, player.getVideoURIString());

        // a key ends the screensaver and its process
        assertEquals(0, Box.exitStatusOf(() -> screensaver.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))));
        assertTrue(screensaver.isFinishing());
    }

    @Test
    public void personalVideosPlayFromTheStorageFolder() throws Exception {
        File folder = Box.personalFolder("http://127.0.0.1/list.txt");
        new File(folder, "own.mkv").createNewFile();
        new File(folder, ".downloadedVideo").mkdir();
        new File(folder, ".downloadedVideo/fetched.mp4").createNewFile();
        app.getSharedPreferences(Util.TAG, Context.MODE_PRIVATE).edit().putBoolean(Util.PERSONNAL_VIDEO_VALUE, true).commit();

        ShadowVideoView player = play();
        String first = player.getVideoURIString();
        player.getOnCompletionListener().onCompletion(null);
        String second = player.getVideoURIString();

        // Personal videos are served under the storage root, and both the folder's own file and
        // the one in the hidden .downloadedVideo folder are played.
        String storage = PROVIDER + "storage/zappiti-test-usb/SaveScreen/";
        assertEquals(new HashSet<>(Arrays.asList(storage + "own.mkv", storage + ".downloadedVideo/fetched.mp4")), new HashSet<>(Arrays.asList(first, second)));
        // The two URIs must differ, so one file is not played twice before the other.
        assertNotEquals(first, second);
    }
}
