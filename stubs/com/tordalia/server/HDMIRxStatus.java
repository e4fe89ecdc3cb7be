package com.tordalia.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Stand-in for the player box's HDMI-in status (a device, not rebuilt here). The signal on the
 * input is the box state file "hdmirx" in $ZAPPITI_BOX_STATE (default /tmp/zappiti-box), as
 * WIDTHxHEIGHT@FPS; no file means nothing plugged.
 */
public class HDMIRxStatus implements Parcelable {

    public static final int STATUS_NOT_READY = 0;
    public static final int STATUS_READY = 1;

    public int status = STATUS_NOT_READY;
    public int width;
    public int height;
    public int freq;

    private static File signalFile() {
        String state = System.getenv("ZAPPITI_BOX_STATE");
        return new File(state == null ? "/tmp/zappiti-box" : state, "hdmirx");
    }

    public void updateHDMIRxInfo() {
        status = STATUS_NOT_READY;
        width = height = freq = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(signalFile()))) {
            String[] signal = reader.readLine().trim().split("[x@]");
            width = Integer.parseInt(signal[0]);
            height = Integer.parseInt(signal[1]);
            freq = Integer.parseInt(signal[2]);
            status = STATUS_READY;
        } catch (Exception ignored) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(freq);
    }

    public static final Creator<HDMIRxStatus> CREATOR = new Creator<HDMIRxStatus>() {
        @Override
        public HDMIRxStatus createFromParcel(Parcel source) {
            HDMIRxStatus rxStatus = new HDMIRxStatus();
            rxStatus.status = source.readInt();
            rxStatus.width = source.readInt();
            rxStatus.height = source.readInt();
            rxStatus.freq = source.readInt();
            return rxStatus;
        }

        @Override
        public HDMIRxStatus[] newArray(int size) {
            return new HDMIRxStatus[size];
        }
    };
}
