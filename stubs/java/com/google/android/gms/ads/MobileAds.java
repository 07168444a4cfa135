// Stand-in for the Google Mobile Ads SDK's MobileAds: initialize completes on the main looper with
// the status of the one adapter it has (the SDK itself); keeps the request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/**
 * initialize ignores its context and always reports only this class's entry as READY after one
 * main-looper turn; the SDK also lists each mediation adapter and may report NOT_READY.
 */
public class MobileAds {
    private static RequestConfiguration sRequestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final long start = SystemClock.uptimeMillis();
        StandInAd.post(() -> {
            final int latency = (int) (SystemClock.uptimeMillis() - start);
            final AdapterStatus status = new AdapterStatus() {
                @Override
                public State getInitializationState() {
                    return State.READY;
                }

                @Override
                public String getDescription() {
                    return "Initialized";
                }

                @Override
                public int getLatency() {
                    return latency;
                }
            };
            final Map<String, AdapterStatus> statusMap = Collections.singletonMap(MobileAds.class.getName(), status);
            listener.onInitializationComplete(new InitializationStatus() {
                @Override
                public Map<String, AdapterStatus> getAdapterStatusMap() {
                    return statusMap;
                }
            });
        });
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sRequestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        sRequestConfiguration = requestConfiguration;
    }
}
