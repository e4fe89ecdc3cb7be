/*
 * Robolectric tests for bookmarks, for copying, moving and deleting under a temporary folder, and
 * for opening a file in a viewer with a content or a file uri. They also check the free-space
 * figure and the lock file the plug-in shares with other apps. The lock test spawns python3
 * processes that take POSIX locks on the same file, so python3 must be available where the tests
 * run.
 */
package com.dalnetra.zappitipluginfirmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;
import com.eltaria.zappitiscreensaver.Box;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

/** Bookmarks, file operations and the shared lock file. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Created in setUp and deleted with its contents in tearDown.
     */
    private final File folder = new File("/tmp/zappiti-files");
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setModel("Zappiti Player Neo");
        folder.mkdirs();
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void tearDown() {
        Box.delete(folder);
    }

    @Test
    public void bookmarksKeepPositionAndDurationPerVideo() {
        // An unknown video reads as "0|0". Saved values come back joined by a bar, and one video's
        // bookmark leaves another's untouched.
        assertEquals("0|0", Bridge.getBookmark(activity, "/tmp/disk/movie.mkv"));
        Bridge.setBookmark(activity, "/tmp/disk/movie.mkv", 1200, 5400);
        Bridge.setBookmark(activity, "/tmp/disk/other.mkv", 10, 20);
        assertEquals("1200|5400", Bridge.getBookmark(activity, "/tmp/disk/movie.mkv"));
    }

    @Test
    public void filesAreCopiedMovedAndDeleted() throws Exception {
        File source = new File(folder, "a.mkv");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        File copy = new File(folder, "b.mkv");
        File moved = new File(folder, "c.mkv");

        // The copy keeps the bytes, and the move removes its source.
        assertTrue(Bridge.copyFile(source.getPath(), copy.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertTrue(Bridge.moveFile(copy.getPath(), moved.getPath()));
        assertFalse(copy.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(moved.toPath()));
        assertTrue(Bridge.deleteFile(moved.getPath()));
        assertFalse(moved.exists());
    }

    @Test
    public void failedFileOperationsLeaveTheFilesAlone() throws Exception {
        File source = new File(folder, "a.mkv");
        Files.write(source.toPath(), new byte[]{1});

        // A missing source fails the copy. A move into a folder that doesn't exist fails and
        // leaves the source in place. Deleting a folder or a missing file returns false.
        assertFalse(Bridge.copyFile(new File(folder, "missing.mkv").getPath(), new File(folder, "b.mkv").getPath()));
        assertFalse(Bridge.moveFile(source.getPath(), new File(folder, "no/such/folder.mkv").getPath()));
        assertTrue(source.exists());
        assertFalse(Bridge.deleteFile(folder.getPath()));
        assertFalse(Bridge.deleteFile(new File(folder, "missing.mkv").getPath()));
    }

    @Test
    public void openFileHandsTheFileToAViewer() throws Exception {
        File movie = new File(folder, "movie.mp4");
        movie.createNewFile();

        // With an authority set, the model from setUp opens a content uri under /root with read
        // permission, and a missing file fails.
        Bridge.setFileProviderAuthority("com.eltaria.zappitiscreensaver.fileprovider");
        assertTrue(Bridge.openFile(activity, movie.getPath()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.eltaria.zappitiscreensaver.fileprovider/root/tmp/zappiti-files/movie.mp4", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(Bridge.openFile(activity, new File(folder, "missing.mp4").getPath()));

        // On the other model the viewer gets a plain file uri, yet clearing the authority still
        // makes openFile fail.
        ShadowBuild.setModel("Zappiti 4K HDR");
        assertTrue(Bridge.openFile(activity, movie.getPath()));
        assertEquals("file://" + movie.getPath(), shadowOf(activity).getNextStartedActivity().getDataString());
        Bridge.setFileProviderAuthority(null);
        assertFalse(Bridge.openFile(activity, movie.getPath()));
    }

    @Test
    public void availableSpaceIsTheInternalStorages() {
        // Of 100 blocks, 50 free and 10 available, only the available ones count: 10 times the
        // 4096-byte block size is 40960.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 10);
        assertEquals(10 * 4096, Bridge.getAvailableSpace());
    }

    /** Holds the lock file from another process, the way another app of the box would. */
    private static Process otherAppLocks(File lockFile) throws Exception {
        // The child takes an exclusive lockf lock, prints once it holds it and keeps it for 60
        // seconds.
        Process other = new ProcessBuilder("python3", "-c", "import fcntl,sys,time\nf=open(sys.argv[1],'a')\nfcntl.lockf(f,fcntl.LOCK_EX)\nprint('locked',flush=True)\ntime.sleep(60)", lockFile.getPath()).start();
        // Waiting for that printed line ensures the lock is held before the test goes on.
        new BufferedReader(new InputStreamReader(other.getInputStream())).readLine();
        return other;
    }

    private static boolean otherAppCanLock(File lockFile) throws Exception {
        // Exits 0 only when a non-blocking exclusive lock succeeds, so false means someone else
        // holds it. A separate process is needed because POSIX record locks don't conflict within
        // the process that holds them.
        return new ProcessBuilder("python3", "-c", "import fcntl,sys\nf=open(sys.argv[1],'a')\nfcntl.lockf(f,fcntl.LOCK_EX|fcntl.LOCK_NB)", lockFile.getPath()).start().waitFor() == 0;
    }

    @Test
    public void lockFileIsSharedWithTheOtherApps() throws Exception {
        // The path under external storage that CommonHelper locks; its parent folders are created
        // first.
        File lockFile = new File(Environment.getExternalStorageDirectory(), "Android/data/com.eltaria.global/LockFile");
        lockFile.getParentFile().mkdirs();

        Process other = otherAppLocks(lockFile);
        // While the other process holds the lock, getLockFile returns false rather than blocking.
        assertFalse(CommonHelper.getLockFile(true));
        // Killing the process releases its lock.
        other.destroy();
        other.waitFor();

        assertTrue(CommonHelper.getLockFile(true));
        assertFalse(otherAppCanLock(lockFile));
        // music still holds it
        CommonHelper.musicIsRunning = true;
        // With musicIsRunning true, tryReleaseLockFile(true) keeps the lock held. Once the flag is
        // cleared, tryReleaseLockFile(false) frees it.
        CommonHelper.tryReleaseLockFile(true);
        assertFalse(otherAppCanLock(lockFile));
        CommonHelper.musicIsRunning = false;
        CommonHelper.tryReleaseLockFile(false);
        assertTrue(otherAppCanLock(lockFile));
    }
}
