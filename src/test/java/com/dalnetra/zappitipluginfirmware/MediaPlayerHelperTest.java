/*
 * Robolectric tests of the MediaPlayerHelper singleton's playlist: launching at an index, next and
 * previous, completion, pause toggling, seeking, stopping, error recovery, repeat modes and
 * shuffle. Each is checked through the last message recorded by UnityPlayer. Each test adds A and
 * B, then C. tearDown resets repeat, shuffle and playback because the singleton keeps its state
 * between tests.
 */
package com.dalnetra.zappitipluginfirmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;
import com.dalnetra.zappitipluginfirmware.Helpers.MediaPlayerHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/** Unity's music player: the playlist runs in MediaPlayerHelper, track changes go back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerHelperTest {
    private static final String A = "/tmp/a.mp3", B = "/tmp/b.mp3", C = "/tmp/c.mp3";
    private final MediaPlayerHelper player = MediaPlayerHelper.Instance();

    @Before
    public void setUp() {
        ShadowBuild.setModel("Zappiti 4K HDR");
        // Registers each path with the shadow media player as 180000 ms long so it can load. The
        // missing.mp3 used later is not registered and fails to load.
        for (String track : new String[]{A, B, C})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // Two calls append, giving A, B, C at indexes 0 to 2.
        player.AddTracksToPlaylist(new String[]{A, B});
        player.AddTracksToPlaylist(new String[]{C});
        // Clears earlier messages so unityHeard sees only this test's.
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        player.SetRepeatMode(0);
        player.SetShuffleMode(false);
        player.stop();
    }

    private static String unityHeard() {
        // The last message sent to Unity, as recorded by UnityPlayer.
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    private static String track(String path) {
        // The message for a track change; track(B) ends in "(/tmp/b.mp3)".
        return "MusicPlayerHelper.TrackPlayedChangeFromUnity(" + path + ")";
    }

    @Test
    public void playlistPlaysAndTellsUnity() {
        // Index 1 is B. Next gives C, previous gives B, and completion advances to C as next
        // would.
        player.LaunchPlaylist(1);
        assertEquals(track(B), unityHeard());
        player.NextMedia();
        assertEquals(track(C), unityHeard());
        player.PreviousMedia();
        assertEquals(track(B), unityHeard());
        player.onCompletion(null);
        assertEquals(track(C), unityHeard());

        player.TogglePause();
        assertEquals("MusicPlayerHelper.MusicPlayerStateChangeFromAndroid(pause)", unityHeard());
        player.TogglePause();
        assertEquals("MusicPlayerHelper.MusicPlayerStateChangeFromAndroid(play)", unityHeard());

        // Seeks complete on the main looper, hence the idle before each read. Each step moves 5000
        // ms, from 20000 to 25000 and back.
        player.SetCurrentPositionInMedia(20000);
        ShadowLooper.idleMainLooper();
        assertEquals(20000, player.GetCurrentPositionInMedia());
        player.StepForward();
        ShadowLooper.idleMainLooper();
        assertEquals(25000, player.GetCurrentPositionInMedia());
        player.StepBackward();
        ShadowLooper.idleMainLooper();
        assertEquals(20000, player.GetCurrentPositionInMedia());

        // stopMusic through Bridge reaches this helper and reports stop to Unity.
        assertTrue(Bridge.stopMusic());
        assertEquals("MusicPlayerHelper.MusicPlayerStateChangeFromAndroid(stop)", unityHeard());
    }

    @Test
    public void afterAnErrorOnAPausedTrackTheRebuiltPlayerMovesOnAtItsEnd() {
        // Plays A, pauses it, then reports an error, which onError handles. After 180 seconds of
        // looper time the rebuilt player reaches A's end and moves on to B.
        player.LaunchPlaylist(0);
        player.TogglePause();
        assertTrue(player.onError(null, 1, 0));
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(track(B), unityHeard());
    }

    @Test
    public void aTrackThatCannotLoadFreesTheLock() {
        player.AddTracksToPlaylist(new String[]{"/tmp/missing.mp3"});
        // Index 3 is the unregistered track, and its failed load leaves musicIsRunning false.
        player.LaunchPlaylist(3);
        assertFalse(CommonHelper.musicIsRunning);
    }

    @Test
    public void repeatModesAtTheEndsOfThePlaylist() {
        // Mode 2 wraps at both ends: previous from A gives C, and next from C gives A. Mode 1
        // replays the current track on next, and mode 0 stops on previous from A.
        player.SetRepeatMode(2);
        player.LaunchPlaylist(0);
        player.PreviousMedia();
        assertEquals(track(C), unityHeard());
        player.NextMedia();
        assertEquals(track(A), unityHeard());

        player.SetRepeatMode(1);
        player.NextMedia();
        assertEquals(track(A), unityHeard());

        player.SetRepeatMode(0);
        player.PreviousMedia();
        assertEquals("MusicPlayerHelper.MusicPlayerStateChangeFromAndroid(stop)", unityHeard());
    }

    @Test
    public void shuffleStartsWithTheChosenTrackThenPlaysTheOthers() {
        // Shuffle plays the chosen track first, here C, then A and B in either order.
        player.SetShuffleMode(true);
        player.LaunchPlaylist(2);
        assertEquals(track(C), unityHeard());
        player.NextMedia();
        String second = unityHeard();
        player.NextMedia();
        assertEquals(new HashSet<>(Arrays.asList(track(A), track(B))), new HashSet<>(Arrays.asList(second, unityHeard())));
    }
}
