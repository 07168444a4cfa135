// Stand-in for the Google Mobile Ads SDK's AppOpenAd (load and show: see StandInAd).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

public class AppOpenAd extends StandInAd {
    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        load(context, adUnitId, callback, new AppOpenAd(adUnitId));
    }

    public void show(Activity activity) {
        // The activity is ignored here, while the SDK shows the ad in it.
        show((Runnable) null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
