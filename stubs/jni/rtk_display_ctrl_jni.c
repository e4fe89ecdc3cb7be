/*
 * Stand-in for the player box's native library rtk-display_ctrl_jni (a device, not rebuilt here):
 * the natives that RtkAudioRxSource declares, keeping whether the HDMI-in audio instance exists.
 * Render, record and volume answer true only while it exists; the volume goes from 0 to 100.
 */
#include <jni.h>

static int created;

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
    created = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1setHDMIRxAudioRender(JNIEnv *env, jobject self, jboolean enable) {
    return created ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1setHDMIRxAudioRecord(JNIEnv *env, jobject self, jboolean enable) {
    return created ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_tordalia_hardware_RtkAudioRxSource__1setHDMIRxAudioVolume(JNIEnv *env, jobject self, jint value) {
    return created && value >= 0 && value <= 100 ? JNI_TRUE : JNI_FALSE;
}
