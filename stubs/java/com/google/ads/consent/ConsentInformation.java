// Stand-in for the Consent SDK's ConsentInformation. An update is answered on the main looper: from the debug geography when a test device was added, else "in the EEA or
// unknown"; it fails when no publisher id is given.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation sInstance;

    private String mTestDevice;
    private DebugGeography mDebugGeography;
    private ConsentStatus mConsentStatus = ConsentStatus.UNKNOWN;
    private boolean mInEeaOrUnknown = true;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation();
        }
        return sInstance;
    }

    public synchronized void addTestDevice(String testDevice) {
        // Only the last device is kept, while the Consent SDK collects each added one.
        mTestDevice = testDevice;
    }

    public synchronized void setDebugGeography(DebugGeography debugGeography) {
        mDebugGeography = debugGeography;
    }

    public synchronized void setConsentStatus(ConsentStatus consentStatus) {
        mConsentStatus = consentStatus;
    }

    public synchronized boolean isRequestLocationInEeaOrUnknown() {
        return mInEeaOrUnknown;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        boolean hasPublisherId = false;
        if (publisherIds != null) {
            for (String publisherId : publisherIds) {
                hasPublisherId |= publisherId != null;
            }
        }
        final boolean valid = hasPublisherId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!valid) {
                listener.onFailedToUpdateConsentInfo("No publisher id given.");
                return;
            }
            ConsentStatus status;
            synchronized (this) {
                // The Consent SDK asks its server where the request comes from. Here the location
                // comes only from the debug settings, and is otherwise in the EEA or unknown.
                mInEeaOrUnknown = mTestDevice == null || mDebugGeography == null
                        || mDebugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
                status = mConsentStatus;
            }
            listener.onConsentInfoUpdated(status);
        });
    }
}
