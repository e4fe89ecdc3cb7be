/*
 * Stand-in for the player box's native library rtk-display_ctrl_jni (a device, not rebuilt here):
 * the natives that RtkAudioRxSource declares, keeping the HDMI-in audio instance's state. Render,
 * record and volume answer true only while an instance exists; the volume goes from 0 to 100.
 */
#include <jni.h>

static int created, rendering, recording, volume;

JNIEXPORT void JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1nativeInit(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1nativeFinalize(JNIEnv *env, jobject self) {}

JNIEXPORT jboolean JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1createHDMIRxAudioInstance(
        JNIEnv *env, jobject self, jint sample, jint channel, jint mode) {
    if (created || sample <= 0 || channel <= 0 || (mode != 0 && mode != 1))
        return JNI_FALSE;
    created = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1deleteHDMIRxAudioInstance(JNIEnv *env, jobject self) {
    if (!created)
        return JNI_FALSE;
    created = rendering = recording = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1setHDMIRxAudioRender(JNIEnv *env, jobject self, jboolean enable) {
    if (!created)
        return JNI_FALSE;
    rendering = enable;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1setHDMIRxAudioRecord(JNIEnv *env, jobject self, jboolean enable) {
    if (!created)
        return JNI_FALSE;
    recording = enable;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1setHDMIRxAudioVolume(JNIEnv *env, jobject self, jint value) {
    if (!created || value < 0 || value > 100)
        return JNI_FALSE;
    volume = value;
    return JNI_TRUE;
}
