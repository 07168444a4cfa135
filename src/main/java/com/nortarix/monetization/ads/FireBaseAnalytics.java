/*
 * Sends ad events to Firebase Analytics through the activity that AdsModule holds, and logs each
 * event locally.
 */
package com.nortarix.monetization.ads;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;

import java.util.Locale;

public class FireBaseAnalytics {

    /**
     * Logged as the event's lower-case name ("interstitial_tap") with the ad type as "ad_type".
     */
    public static void reportFireBaseRegularAdEvent(AdType adType, AdEvents adEvent) {

        // Locale.US keeps the lower-casing independent of the device language, so INTERSTITIAL_TAP
        // always becomes interstitial_tap.
        String eventName = adEvent.name().toLowerCase(Locale.US);
        Bundle params = new Bundle();
        params.putString("ad_type", adType.name().toLowerCase(Locale.US));
        FirebaseAnalytics.getInstance(AdsModule._activity).logEvent(eventName, params);
        Logger.logmsg(Logger.FIREBASE_EVENT, "Reported ad event [%s] for ad type [%s]", eventName, adType.name());
    }
}
