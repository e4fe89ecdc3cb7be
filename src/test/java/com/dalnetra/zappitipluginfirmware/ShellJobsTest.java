/*
 * Checks the plug-in calls that run the box's shell tools, whose output comes from state files
 * written with Box.state. Each test sets the model first, because which tool is run, and how,
 * depends on the platform. tearDown removes the fake USB mount folders, the media file and every
 * state file.
 */
package com.dalnetra.zappitipluginfirmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltaria.zappitiscreensaver.Box;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The plug-in's jobs that run the box's shell tools (stand-ins in stubs/bin). */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * The folder name matches the UUID 1234-ABCD in the blkid output, and that match is what makes
     * a volume count as mounted.
     */
    private final File usbVolume = new File("/mnt/media_rw/1234-ABCD");
    private final File media = new File("/tmp/zappiti-media.txt");

    @After
    public void tearDown() {
        Box.clean();
        usbVolume.delete();
        // The parent can only be removed once it is empty, so it is deleted after the volume
        // folder.
        new File("/mnt/media_rw").delete();
        media.delete();
    }

    @Test
    public void commandRunsInTheBoxShell() throws Exception {
        ShadowBuild.setModel("Zappiti 4K HDR");
        // The shell output comes back whole, including the trailing newline.
        assertEquals("hello\n", Bridge.command("echo hello"));
        assertEquals(System.getProperty("user.name") + "\n", Bridge.whoAmI());

        // more error output than a pipe holds, written before the output ends
        Future<String> flood = Executors.newSingleThreadExecutor().submit(() -> Bridge.command("head -c 100000 /dev/zero | tr '\\0' x >&2; echo done"));
        // Standard output comes first, then the 100000 characters of error output followed by a
        // newline. The 10-second limit turns a blocked pipe into a test failure instead of a hang.
        assertEquals("done\n" + "x".repeat(100000) + "\n", flood.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void mediaInfoIsWrittenToItsResultFile() throws Exception {
        ShadowBuild.setModel("Zappiti Player Neo");
        Files.write(media.toPath(), "not a video".getBytes());

        Bridge.getMediaInfo(media.getPath());

        assertTrue(Box.taskEnds("getMediaInfo", "COMPLETED"));
        // getMediaInfoResult gives the path of the file that holds the report, not the report
        // itself.
        String result = new String(Files.readAllBytes(new File(Bridge.getMediaInfoResult()).toPath()));
        assertTrue(result.contains("zappiti-media.txt"));
    }

    @Test
    public void usbListPairsMountedVolumesWithTheirLabels() throws Exception {
        usbVolume.mkdirs();
        // Of the three devices, sda1 has a mounted folder, sdb1's UUID has no folder and sdc1 has
        // neither label nor UUID, so only sda1 is listed.
        Box.state("blkid", "sda1 MYUSB 1234-ABCD vfat\nsdb1 GONE 9999-0000 vfat\nsdc1\n");

        ShadowBuild.setModel("Zappiti 4K HDR");
        assertArrayEquals(new String[]{"/mnt/media_rw/1234-ABCD|MYUSB"}, Bridge.getUsbList());
        // Dolby Vision boxes run blkid through su1
        ShadowBuild.setModel("Zappiti Player Neo");
        assertArrayEquals(new String[]{"/mnt/media_rw/1234-ABCD|MYUSB"}, Bridge.getUsbList());
        // 4K boxes mount under /storage
        ShadowBuild.setModel("ZAP005");
        Box.STORAGE_VOLUME.mkdirs();
        Box.state("blkid", "sda1 STICK zappiti-test-usb vfat\n");
        // Each entry is the mount path and the label joined by '|'.
        assertArrayEquals(new String[]{"/storage/zappiti-test-usb|STICK"}, Bridge.getUsbList());
    }

    @Test
    public void rtkIpAddressResolvesNamesThroughRtksmb() {
        ShadowBuild.setModel("Zappiti 4K HDR");
        assertEquals("192.168.1.20", Bridge.getRtkIpAddress("192.168.1.20"));
        // A dotted address is returned unchanged, while a host name is resolved to its address.
        assertEquals("127.0.0.1", Bridge.getRtkIpAddress("localhost"));
    }

    @Test
    public void dolbyVisionVideoPlaysWhileThePlayerLogsRecently() throws Exception {
        ShadowBuild.setModel("Zappiti Player Neo");
        SimpleDateFormat logTime = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        String old = logTime.format(new Date(System.currentTimeMillis() - 60000));
        // The only RTK_RVSD debug line is a minute old and the recent line is at info level, so no
        // video counts as playing.
        Box.state("logcat", old + " D/RTK_RVSD: frame\n" + logTime.format(new Date()) + " I/RTK_RVSD: info\n");
        assertFalse(Bridge.isVideoPlaying(null));

        Box.state("logcat", logTime.format(new Date()) + " D/RTK_RVSD: frame\n");
        // A recent debug line from RTK_RVSD is enough, and the null context is accepted on this
        // model.
        assertTrue(Bridge.isVideoPlaying(null));
    }
}
