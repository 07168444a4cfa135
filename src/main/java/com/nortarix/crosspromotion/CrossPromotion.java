package com.nortarix.crosspromotion;

import android.app.Activity;
import android.util.Log;

public class CrossPromotion {
    private static final String TAG = "CrossPromotion";
    /**
     * True while a cross-promotion screen is open; interstitials are held back meanwhile.
     */
    public static boolean isCPOpened = false;
    private static CrossPromotion sInstance;
    private static boolean sLoggingEnabled;
    private static long sLastNativeOpenedTime;

    public static synchronized void initCrossPromotion(Activity activity) {
        if (sInstance == null) {
            sInstance = new CrossPromotion();
        }
        log("initialised for " + activity.getLocalClassName());
    }

    public static synchronized CrossPromotion getInstance() {
        return sInstance;
    }

    public void setJavaLoggingEnabled() {
        sLoggingEnabled = true;
        log("java logging enabled");
    }

    /**
     * The game opened a screen of its own outside the game (store, browser, sign-in, an ad); this
     * is not a cross-promotion screen.
     */
    public static void nativeOpened() {
        sLastNativeOpenedTime = System.currentTimeMillis();
        log("outside screen opened");
    }

    public static long getLastNativeOpenedTime() {
        return sLastNativeOpenedTime;
    }

    private static void log(String message) {
        if (sLoggingEnabled) {
            Log.i(TAG, message);
        }
    }
}
