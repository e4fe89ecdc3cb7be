/*
 * Controls HDMI receiver audio through a native library. The instance, render, record and volume
 * methods pass their arguments to matching native methods and return their boolean results. The
 * static block loads the library when the class is initialized, the constructor sets up native
 * state, and finalize releases it. Native events enter through postEventFromNative, which hands
 * hotplug changes to the listener set by setListener and queues the rest to a handler built by
 * setCallback.
 */
package com.tordalia.hardware;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;

public class RtkAudioRxSource
{
  private static final String TAG = "RtkAudioRxSource";
  /**
   * These are the codes postEventFromNative receives in what; only 2 and 3 are handled separately,
   * so 1 takes the queued path.
   */
  private static final int EVENT_DATA_AVAILABLE = 1;
  private static final int EVENT_HDMIRX_HOTPLUG_IN = 2;
  private static final int EVENT_HDMIRX_HOTPULL_OUT = 3;
  public static final int HDMIRX_AUDIO_MODE_PCM = 0;
  public static final int HDMIRX_AUDIO_MODE_RAW = 1;
  public Callback mCallback = null;
  private CallbackHandler mCallbackHandler = null;
  private HDMIRxListener mListener = null;

  public RtkAudioRxSource()
  {
    _nativeInit();
  }

  public void finalize()
    throws Throwable
  {
    // Native state is freed before the superclass finalizer runs, once the garbage collector
    // reclaims the object.
    _nativeFinalize();
    super.finalize();
  }

  public boolean createHDMIRxAudioInstance(int nSample, int nChannel, int nMode)
  {
    return _createHDMIRxAudioInstance(nSample, nChannel, nMode);
  }
  public boolean deleteHDMIRxAudioInstance() {
    return _deleteHDMIRxAudioInstance();
  }

  public boolean setHDMIRxAudioRender(boolean bEnable) {
    return _setHDMIRxAudioRender(bEnable);
  }

  public boolean setHDMIRxAudioRecord(boolean bEnable) {
    return _setHDMIRxAudioRecord(bEnable);
  }

  public boolean setHDMIRxAudioVolume(int nVolume) {
    return _setHDMIRxAudioVolume(nVolume);
  }

  public int captureHDMIRxAudioData(byte[] data) {
    return 0;
  }

  public void setCallback(Callback cb, Handler handler) {
    // The given handler is used only for its looper, so queued events run on that looper's thread;
    // a null handler throws NullPointerException here. Calling again replaces the previous
    // handler.
    this.mCallbackHandler = new CallbackHandler(this, handler.getLooper());
    this.mCallback = cb;
  }

  public void setListener(HDMIRxListener listener) {
    this.mListener = listener;
  }

  private native boolean _createHDMIRxAudioInstance(int nSample, int nChannel, int nMode);

  private native boolean _deleteHDMIRxAudioInstance();

  private native boolean _setHDMIRxAudioRender(boolean bEnable);

  private native boolean _setHDMIRxAudioRecord(boolean bEnable);

  private native boolean _setHDMIRxAudioVolume(int nVolume);

  private native void _nativeInit();

  private native void _nativeFinalize();

  /**
   * The hotplug in and out events go straight to the listener on the calling thread as
   * (EVENT_HDMIRX_VIDEO_HOTPLUG, 1 for in, 0 for out). Every other code is queued to the callback
   * handler. Events are dropped when the matching target is null.
   */
  private void postEventFromNative(int what, int arg1, int arg2, Object obj)
  {
    switch (what) {
    case EVENT_HDMIRX_HOTPLUG_IN:
      if (this.mListener != null)
        this.mListener.onEvent(HDMIRxListener.EVENT_HDMIRX_VIDEO_HOTPLUG, 1);
      break;
    case EVENT_HDMIRX_HOTPULL_OUT:
      if (this.mListener != null)
        this.mListener.onEvent(HDMIRxListener.EVENT_HDMIRX_VIDEO_HOTPLUG, 0);
      break;
    default:
      if (this.mCallbackHandler != null) {
        // For example, what 1 with its arg1, arg2 and obj arrives as a Message carrying those same
        // four values.
        Message m = this.mCallbackHandler.obtainMessage(what, arg1, arg2, obj);

        this.mCallbackHandler.sendMessage(m);
      }
      break;
    }
  }

  public static abstract class Callback
  {
    public abstract void onAudioDataAvailable(long paramLong, ByteBuffer paramByteBuffer);
  }

  private class CallbackHandler extends Handler {
    private RtkAudioRxSource mSource;

    public CallbackHandler(RtkAudioRxSource source, Looper looper) {
      super(looper);
      this.mSource = source;
    }

    public void handleMessage(Message msg) {
    }
  }

  public static abstract interface HDMIRxListener {
	public static final int EVENT_HDMIRX_VIDEO_HOTPLUG = 1;
    public abstract void onEvent(int event, int value);
  }

  static {
    // Loading in the static initializer binds the native methods before the constructor calls
    // _nativeInit.
    System.loadLibrary("rtk-display_ctrl_jni");
  }
}
