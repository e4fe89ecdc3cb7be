/*
 * Checks the vendor SDK classes in the box environment that Box sets up: the TV system setting
 * through Bridge, ISO mounting through NFSManager, the HDMI input manager and its recorder, the
 * native audio source, and the AIDL proxy for the HDMI input service. Files go under a scratch
 * folder in /tmp that tearDown deletes before Box.clean resets the rest.
 */
package com.tordalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Size;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.eltaria.zappitiscreensaver.Box;
import com.tordalia.hardware.ColorSet;
import com.tordalia.hardware.IRtkHDMIRxService;
import com.tordalia.hardware.RtkAudioRxSource;
import com.tordalia.hardware.RtkHDMIRxManager2;
import com.tordalia.hardware.RtkHDMIRxRecorder;
import com.tordalia.server.HDMIRxStatus;
import com.tordalia.server.NFSManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The vendor SDK and the TV system, on the box's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VendorSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File("/tmp/zappiti-vendor");

    @After
    public void tearDown() {
        Box.delete(folder);
        Box.clean();
    }

    @Test
    public void tvSystemIsSetAndReadOnHdrAndDolbyVisionBoxes() {
        ShadowBuild.setModel("Zappiti 4K HDR");
        // On each of the two models the value set is read back unchanged.
        assertTrue(Bridge.setTvSystem(app, 22));
        assertEquals(22, Bridge.getTvSystem(app));
        ShadowBuild.setModel("Zappiti Player Neo");
        assertTrue(Bridge.setTvSystem(app, 25));
        assertEquals(25, Bridge.getTvSystem(app));
    }

    @Test
    public void nfsManagerMountsOneIsoPerFolder() throws Exception {
        File iso = new File(folder, "movie.iso");
        File mountPoint = new File(folder, "disk");
        mountPoint.mkdirs();
        Files.write(iso.toPath(), new byte[]{1});
        NFSManager manager = NFSManager.getInstance();

        // A second mount onto the same point fails while the first is active, unmounting succeeds
        // only once, and a missing ISO cannot be mounted.
        assertTrue(manager.mountIso(iso.getPath(), mountPoint.getPath()));
        assertFalse(manager.mountIso(iso.getPath(), mountPoint.getPath()));
        assertTrue(manager.umountIso(mountPoint.getPath()));
        assertFalse(manager.umountIso(mountPoint.getPath()));
        assertFalse(manager.mountIso(new File(folder, "missing.iso").getPath(), mountPoint.getPath()));
    }

    @Test
    public void hdmiInputIsOpenedRecordedAndReported() throws Exception {
        // The manager reports this hdmirx state as a plugged 1920x1080 input at 60; without it the
        // input reads unplugged, as the next test shows.
        Box.state("hdmirx", "1920x1080@60");
        folder.mkdirs();
        File recording = new File(folder, "record.ts");
        RtkHDMIRxManager2 manager = new RtkHDMIRxManager2(app);

        assertEquals(0, manager.open());
        assertTrue(manager.isHDMIRxPlugged());
        assertTrue(manager.unmuteHDMIRxAudio());
        HDMIRxStatus status = manager.getHDMIRxStatus();
        assertEquals(HDMIRxStatus.STATUS_READY, status.status);
        assertEquals(1080, status.height);
        assertEquals(new Size(1920, 1080), manager.getSupportedVideoSizes()[0]);
        assertEquals(60, (int) manager.getSupportedFpsRanges()[0].getUpper());

        manager.setRecordParameters(new RtkHDMIRxRecorder.VideoConfig(1280, 720, 30), new RtkHDMIRxRecorder.AudioConfig(48000, 2));
        try (FileOutputStream output = new FileOutputStream(recording)) {
            manager.setOutputFile(output.getFD());
            manager.setTranscode(true);
            manager.setTranscode(false);
        }
        // Read after the try block has closed the stream: one line built from the two configs,
        // video size@rate then audio sample rate/channels.
        assertEquals("video 1280x720@30 audio 48000/2\n", new String(Files.readAllBytes(recording.toPath())));

        manager.close();
        // After close, audio commands fail.
        assertFalse(manager.muteHDMIRxAudio());
    }

    @Test
    public void hdmiInputWithoutSignalStaysClosed() {
        RtkHDMIRxManager2 manager = new RtkHDMIRxManager2(app);
        // open's result is not checked; with no hdmirx state every query reports unplugged or not
        // ready, and no preview sizes.
        manager.open();
        assertFalse(manager.isHDMIRxPlugged());
        assertFalse(manager.unmuteHDMIRxAudio());
        assertEquals(HDMIRxStatus.STATUS_NOT_READY, manager.getHDMIRxStatus().status);
        assertEquals(0, manager.getSupportedPreviewSizes().length);
    }

    @Test
    public void audioRxSourceDrivesTheNativeInstance() {
        RtkAudioRxSource source = new RtkAudioRxSource();
        // Render fails before an instance exists, a volume of 80 is accepted and 101 refused, and
        // a second delete fails because the instance is gone.
        assertFalse(source.setHDMIRxAudioRender(true));
        assertTrue(source.createHDMIRxAudioInstance(48000, 2, RtkAudioRxSource.HDMIRX_AUDIO_MODE_PCM));
        assertTrue(source.setHDMIRxAudioVolume(80));
        assertFalse(source.setHDMIRxAudioVolume(101));
        assertTrue(source.setHDMIRxAudioRecord(true));
        assertTrue(source.deleteHDMIRxAudioInstance());
        assertFalse(source.deleteHDMIRxAudioInstance());
    }

    /** A binder in another process: calls go through the proxy and the parcels. */
    @Test
    public void rxServiceCallsCrossTheBinder() throws Exception {
        IRtkHDMIRxService.Stub service = new IRtkHDMIRxService.Stub() {
            public boolean isHDMIRxPlugged() {
                return true;
            }

            public HDMIRxStatus getHDMIRxStatus() {
                HDMIRxStatus status = new HDMIRxStatus();
                status.width = 3840;
                return status;
            }

            public boolean setHDMIRxAudio() {
                return true;
            }

            public boolean muteHDMIRxAudio() {
                return false;
            }
        };
        // queryLocalInterface returning null keeps asInterface from handing back the stub itself,
        // so it builds a proxy; onTransact forwards each parcel to the stub, so every call is
        // written to and read from parcels as it would be across processes.
        Binder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.onTransact(code, data, reply, flags);
            }
        };
        IRtkHDMIRxService proxy = IRtkHDMIRxService.Stub.asInterface(remote);

        assertTrue(proxy != service);
        assertTrue(proxy.isHDMIRxPlugged());
        // Only width was set on the stub side, so 3840 arriving shows that HDMIRxStatus survives
        // parcelling.
        assertEquals(3840, proxy.getHDMIRxStatus().width);
        assertTrue(proxy.setHDMIRxAudio());
        assertFalse(proxy.muteHDMIRxAudio());
        // A default ColorSet is not valid, while one built with 1 and 8 is.
        assertFalse(new ColorSet().isValidate());
        assertTrue(new ColorSet(1, 8).isValidate());
    }
}
