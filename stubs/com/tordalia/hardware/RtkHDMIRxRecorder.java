package com.tordalia.hardware;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Range;
import android.util.Size;

import com.tordalia.server.HDMIRxStatus;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the player box's HDMI-in recorder (a device, not rebuilt here). It opens only while
 * a signal is on the input (see HDMIRxStatus), drives the audio through RtkAudioRxSource, and a
 * recording writes one line describing the recorded streams to the output file.
 */
public class RtkHDMIRxRecorder {

    public static class VideoConfig {
        public int width;
        public int height;
        public int frameRate;

        public VideoConfig(int width, int height, int frameRate) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }
    }

    public static class AudioConfig {
        public int sampleRate;
        public int channelCount;

        public AudioConfig(int sampleRate, int channelCount) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
        }
    }

    private final HDMIRxStatus mSignal = new HDMIRxStatus();
    private RtkAudioRxSource mAudioSource;
    private int mAudioMode;
    private VideoConfig mVideoConfig;
    private AudioConfig mAudioConfig;
    private FileDescriptor mOutputFile;
    private boolean mRecording;

    public RtkHDMIRxRecorder(Context context) {
    }

    public void setPreviewDisplay(SurfaceTexture surfaceTexture) throws IOException {
    }

    public void setPreviewParameters(int width, int height, int frameRate) {
    }

    public void setAudioMode(int mode) {
        mAudioMode = mode;
    }

    public void setListener(RtkAudioRxSource.HDMIRxListener listener) {
        if (mAudioSource != null)
            mAudioSource.setListener(listener);
    }

    public boolean isHDMIRxPlugged() {
        mSignal.updateHDMIRxInfo();
        return mSignal.status == HDMIRxStatus.STATUS_READY;
    }

    public void openHDMIRx() {
        if (mAudioSource == null && isHDMIRxPlugged()) {
            mAudioSource = new RtkAudioRxSource();
            mAudioSource.createHDMIRxAudioInstance(48000, 2, mAudioMode);
        }
    }

    public void closeHDMIRx() {
        stopRecording();
        if (mAudioSource != null) {
            mAudioSource.deleteHDMIRxAudioInstance();
            mAudioSource = null;
        }
    }

    public boolean setHDMIRxAudioRender(boolean enable) {
        return mAudioSource != null && mAudioSource.setHDMIRxAudioRender(enable);
    }

    public void setRecordParameters(VideoConfig videoConfig, AudioConfig audioConfig) {
        mVideoConfig = videoConfig;
        mAudioConfig = audioConfig;
    }

    public void setOutputFile(FileDescriptor fd) {
        mOutputFile = fd;
    }

    public void startRecording() {
        if (mAudioSource == null || mOutputFile == null || mVideoConfig == null || mAudioConfig == null || mRecording)
            return;
        mRecording = mAudioSource.setHDMIRxAudioRecord(true);
        try {
            new FileOutputStream(mOutputFile).write(("video " + mVideoConfig.width + "x" + mVideoConfig.height + "@" + mVideoConfig.frameRate
                    + " audio " + mAudioConfig.sampleRate + "/" + mAudioConfig.channelCount + "\n").getBytes());
        } catch (IOException e) {
            mRecording = false;
        }
    }

    public void stopRecording() {
        if (mRecording)
            mAudioSource.setHDMIRxAudioRecord(false);
        mRecording = false;
    }

    public Size[] getSupportedVideoSizes() {
        return isHDMIRxPlugged() ? new Size[]{new Size(mSignal.width, mSignal.height)} : new Size[0];
    }

    public Size[] getSupportedPreviewSizes() {
        return getSupportedVideoSizes();
    }

    @SuppressWarnings("unchecked")
    public Range<Integer>[] getSupportedFpsRanges() {
        return isHDMIRxPlugged() ? new Range[]{new Range<>(mSignal.freq, mSignal.freq)} : new Range[0];
    }
}
