#include <jni.h>

/* The back end's base address comes from the build (Maven property backend.url); the rest are paths
 * relative to it. */
#ifndef BASE_URL
#define BASE_URL "http://localhost:8080/"
#endif

#define API(name, value) \
    JNIEXPORT jstring JNICALL Java_watch_video_appmoney_Activity_SplashActivity_##name(JNIEnv *env, jobject thiz) { \
        return (*env)->NewStringUTF(env, value); \
    }

API(BaseUrlFromJNI, BASE_URL)
API(PointAPIFromJNI, "point")
API(FullScreenVideoAPIFromJNI, "fullScreenVideo")
API(CategoryVideoAPIFromJNI, "categoryVideo")
API(LanguageVideoAPIFromJNI, "languageVideo")
API(LoginAPIFromJNI, "login")
API(VerifyOtpApiFromJNI, "verifyOtp")
API(RecentPaymentFromJNI, "recentPayment")
