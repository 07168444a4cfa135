package com.nortarix.monetization.ads;

import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The ads' calls into the game's C++ side, and what the C++ side asks of the ads module.
 */
public class AdsCppManager {

    private static AdsModule sAdsModule;

    public static native void callBackAdFinished();

    public static native void setUserInEea(boolean inEea);

    public static native void setLocationToEEA(boolean inEea);

    public static native void resetLastInterstitialTime();

    public static void setAdsModule(AdsModule adsModule) {
        sAdsModule = adsModule;
    }

    /**
     * The id AdMob gives this device as a test device: the MD5 of ANDROID_ID in upper-case hex. As
     * in AdMob, a device without ANDROID_ID hashes "emulator".
     */
    public static String getTestDeviceId() {

        String androidId = Settings.Secure.getString(AdsModule._activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "emulator";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
