/*
 * Wraps an RtkHDMIRxRecorder built in the constructor and passes preview, open/close, mute,
 * recording and capability calls on to it. Each call is guarded by a null check, so with no
 * recorder it does nothing or returns false or null. open pushes the audio mode into the recorder
 * before opening the input, and setTranscode starts or stops recording. A separate HDMIRxStatus
 * object is kept and refreshed on each status query.
 */
package com.tordalia.hardware;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.ParcelFileDescriptor;
import android.util.Range;
import android.util.Size;

import com.tordalia.server.HDMIRxStatus;

import java.io.FileDescriptor;
import java.io.IOException;

public class RtkHDMIRxManager2 {
    static {
        System.loadLibrary("rtk-display_ctrl_jni");
    }

    private static final String HDMIRX_AUDIO_FORMAT_PROPERTY = "persist.vendor.rtk.hdmirx.raw";
    private static final String TAG = "RtkHDMIRxManager2";
    private Context mContext;
    private HDMIRxStatus mHDMIRxStatus;
    private RtkHDMIRxRecorder mRtkHDMIRxRecorder;

    /**
     * A null context is rejected up front, and both fields are then set, so the recorder null
     * checks below pass for instances made here.
     */
    public RtkHDMIRxManager2(Context context){
        if (context == null){
            throw new IllegalArgumentException("context must not be null");
        }
        mContext = context;
        mHDMIRxStatus = new HDMIRxStatus();
        mRtkHDMIRxRecorder = new RtkHDMIRxRecorder(mContext);
    }
    public void setPreviewDisplay(SurfaceTexture surfaceTexture) throws IOException {
        if (mRtkHDMIRxRecorder != null)
            mRtkHDMIRxRecorder.setPreviewDisplay(surfaceTexture);
    }

    public void setPreviewParameters(int width, int height, int frameRate){
        if (mRtkHDMIRxRecorder != null)
            mRtkHDMIRxRecorder.setPreviewParameters(width, height, frameRate);
    }

    /**
     * The audio mode is set before openHDMIRx so the recorder opens with it. Returns 0 whatever
     * the recorder does.
     */
    public int open(){
        if (mRtkHDMIRxRecorder != null){
            mRtkHDMIRxRecorder.setAudioMode(getAudioMode());
            mRtkHDMIRxRecorder.openHDMIRx();
        }
        return 0;
    }

    public void close(){
        if (mRtkHDMIRxRecorder != null){
            mRtkHDMIRxRecorder.closeHDMIRx();
        }
    }

    public void setListener(RtkAudioRxSource.HDMIRxListener listener){
        if (mRtkHDMIRxRecorder != null)
            mRtkHDMIRxRecorder.setListener(listener);
    }

    public boolean unmuteHDMIRxAudio(){
        if (mRtkHDMIRxRecorder != null)
            return mRtkHDMIRxRecorder.setHDMIRxAudioRender(true);
        return false;
    }

    public boolean muteHDMIRxAudio(){
        if (mRtkHDMIRxRecorder != null)
            return mRtkHDMIRxRecorder.setHDMIRxAudioRender(false);
        return false;
    }

    public void setRecordParameters (RtkHDMIRxRecorder.VideoConfig videoParams, RtkHDMIRxRecorder.AudioConfig audioParams){
        if (mRtkHDMIRxRecorder != null)
            mRtkHDMIRxRecorder.setRecordParameters(videoParams, audioParams);
    }

    /**
     * fd must not be null, since its FileDescriptor is read before the call is passed on.
     */
    public void setOutputFile (ParcelFileDescriptor fd){
        if (mRtkHDMIRxRecorder != null)
            mRtkHDMIRxRecorder.setOutputFile(fd.getFileDescriptor());
    }
    public void setOutputFile (FileDescriptor fd){
        if (mRtkHDMIRxRecorder != null)
            mRtkHDMIRxRecorder.setOutputFile(fd);
    }

    /**
     * true starts recording with the record parameters and output file set earlier; false stops
     * it.
     */
    public void setTranscode(boolean onOff){
        if (mRtkHDMIRxRecorder != null){
            if (onOff)
                mRtkHDMIRxRecorder.startRecording();
            else
                mRtkHDMIRxRecorder.stopRecording();
        }
    }

    /**
     * Returns null rather than an array when there is no recorder, so callers must check for it.
     */
    public Size[] getSupportedVideoSizes(){
        if (mRtkHDMIRxRecorder != null)
            return mRtkHDMIRxRecorder.getSupportedVideoSizes();
        return null;
    }

    public Size[] getSupportedPreviewSizes(){
        if (mRtkHDMIRxRecorder != null)
            return mRtkHDMIRxRecorder.getSupportedPreviewSizes();
        return null;
    }

    public Range<Integer>[]  getSupportedFpsRanges(){
        if (mRtkHDMIRxRecorder != null)
            return mRtkHDMIRxRecorder.getSupportedFpsRanges();
        return null;
    }

    public boolean isHDMIRxPlugged(){
        if (mRtkHDMIRxRecorder != null)
            return mRtkHDMIRxRecorder.isHDMIRxPlugged();
        return false;
    }

    /**
     * Refreshes the same status object in place and returns it, so a reference taken earlier also
     * sees the new values.
     */
    public HDMIRxStatus getHDMIRxStatus(){
        if (mHDMIRxStatus != null){
            mHDMIRxStatus.updateHDMIRxInfo();
        }
        return mHDMIRxStatus;
    }

    /**
     * Always 0, so open always gives the recorder mode 0.
     */
    public int getAudioMode(){
        return 0;
    }

}
