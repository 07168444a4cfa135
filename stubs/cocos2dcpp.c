/*
 * Stand-in for the game's native library libcocos2dcpp (Cocos2d-x and the C++ game), which can't
 * be had. It implements every native method the Java side declares; each prints one line
 * "cocos2dcpp: <method>(<args>)" through System.out and flushes it.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void say(JNIEnv *env, const char *line) {
    char buf[1024];
    snprintf(buf, sizeof buf, "cocos2dcpp: %s", line);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass stream = (*env)->GetObjectClass(env, out);
    jstring text = (*env)->NewStringUTF(env, buf);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"), text);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "flush", "()V"));
}

static void say_string(JNIEnv *env, const char *method, jstring arg, const char *rest) {
    char buf[900];
    const char *chars = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    snprintf(buf, sizeof buf, "%s(%s%s)", method, chars ? chars : "null", rest);
    if (chars) (*env)->ReleaseStringUTFChars(env, arg, chars);
    say(env, buf);
}

#define VOID_METHOD(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { say(env, #name "()"); }
#define BOOL_METHOD(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jboolean b) { \
        say(env, b ? #name "(true)" : #name "(false)"); }

/* bubble.fire.main.BubbleShooterOriginal */
VOID_METHOD(bubble_fire_main_BubbleShooterOriginal, callBackShareCompleted)
VOID_METHOD(bubble_fire_main_BubbleShooterOriginal, notifyNetWorkConnected)
VOID_METHOD(bubble_fire_main_BubbleShooterOriginal, notifyNetWorkDisConnected)

JNIEXPORT void JNICALL Java_bubble_fire_main_BubbleShooterOriginal_callBackInstalledAPK(JNIEnv *env, jclass c, jstring apk) {
    say_string(env, "callBackInstalledAPK", apk, "");
}

JNIEXPORT void JNICALL Java_bubble_fire_main_BubbleShooterOriginal_callBackReturnedDayEvent(JNIEnv *env, jclass c, jint days) {
    char buf[64];
    snprintf(buf, sizeof buf, "callBackReturnedDayEvent(%d)", (int) days);
    say(env, buf);
}

/* bubble.fire.outsource.Facebook */
VOID_METHOD(bubble_fire_outsource_Facebook, callBackFBLoginSuccess)
VOID_METHOD(bubble_fire_outsource_Facebook, callBackFBLoginFail)
VOID_METHOD(bubble_fire_outsource_Facebook, callBackFBRequestFail)

JNIEXPORT void JNICALL Java_bubble_fire_outsource_Facebook_callBackFBRequestSuccess(JNIEnv *env, jclass c, jstring id, jobjectArray recipients) {
    char rest[32];
    snprintf(rest, sizeof rest, ", %d recipients", recipients ? (int) (*env)->GetArrayLength(env, recipients) : 0);
    say_string(env, "callBackFBRequestSuccess", id, rest);
}

/* com.nortarix.monetization.ads.AdsCppManager */
VOID_METHOD(com_nortarix_monetization_ads_AdsCppManager, callBackAdFinished)
VOID_METHOD(com_nortarix_monetization_ads_AdsCppManager, resetLastInterstitialTime)
BOOL_METHOD(com_nortarix_monetization_ads_AdsCppManager, setUserInEea)
BOOL_METHOD(com_nortarix_monetization_ads_AdsCppManager, setLocationToEEA)

/* com.nortarix.monetization.ads.VideoAds */
BOOL_METHOD(com_nortarix_monetization_ads_VideoAds, callBackVideoAvailable)

JNIEXPORT void JNICALL Java_com_nortarix_monetization_ads_VideoAds_callBackVideoFinished(JNIEnv *env, jclass c, jstring zone, jboolean skipped) {
    say_string(env, "callBackVideoFinished", zone, skipped ? ", true" : ", false");
}
