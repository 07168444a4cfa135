/*
 * Counts started activities through lifecycle callbacks registered on the Application. When the
 * count moves from zero to one, it shows the held ad or, if none is held, starts a load. fetchAd
 * keeps at most one ad and one load in flight. Each shown ad is used once: dismissal and failure
 * both drop it and fetch the next. The static showing flag is true only while the ad is on screen.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows an AdMob app-open ad when the game returns to the foreground, that is when an activity
 * starts after every started activity had stopped. Premium users get none.
 */
public class AdMobAppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance and the other ad code see one flag.
     */
    private static final AtomicBoolean sIsShowingAd = new AtomicBoolean(false);

    private final Activity mActivity;
    /**
     * Null when no ad is held; onAdClosed clears it after each show.
     */
    private AppOpenAd mAppOpenAd;
    /**
     * Stops a second request while one is in flight; both load callbacks reset it.
     */
    private boolean mIsLoadingAd;
    // Starts at 1: the manager is made while the game's activity is on screen.
    private int mStartedActivities = 1;

    public AdMobAppOpenManager(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        // Registered on the Application, so the starts and stops of every activity in the app are
        // counted.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Held true while an app-open ad is on screen; interstitials are not shown meanwhile.
     */
    public static AtomicBoolean getIsShowingAd() {
        return sIsShowingAd;
    }

    public boolean isAdAvailable() {
        return mAppOpenAd != null;
    }

    public void fetchAd() {
        // Premium users never load; a pending load or a held ad turns the call into a no-op.
        if (AdsModule.sIsPremium || mIsLoadingAd || isAdAvailable()) {
            return;
        }
        mIsLoadingAd = true;
        String adUnitId = mActivity.getString(R.string.admob_app_open_ad_unit_id);
        Logger.logmsg(Logger.OPEN_AD, "Loading app open ad with ad unit id [%s]", adUnitId);
        AppOpenAd.load(mActivity, adUnitId, getAdRequest(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                mIsLoadingAd = false;
                mAppOpenAd = appOpenAd;
                Logger.logmsg(Logger.OPEN_AD, "App open ad loaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mIsLoadingAd = false;
                Logger.logmsg(Logger.OPEN_AD, "App open ad failed to load, reason [%s]", loadAdError.getMessage());
            }
        });
    }

    private void showAdIfAvailable(Activity activity) {
        if (AdsModule.sIsPremium || sIsShowingAd.get()) {
            return;
        }
        // With nothing held, this return to the foreground shows no ad; the load only serves a
        // later one.
        if (!isAdAvailable()) {
            Logger.logmsg(Logger.OPEN_AD, "Back in foreground but no app open ad is loaded");
            fetchAd();
            return;
        }
        // Set before show, so every outcome reaches this manager.
        mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Set on display rather than at show(), so a failed show never raises the flag.
                sIsShowingAd.set(true);
                Logger.logmsg(Logger.OPEN_AD, "App open ad shown");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onAdClosed("dismissed");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                onAdClosed(adError.getMessage());
            }
        });
        mAppOpenAd.show(activity);
    }

    /**
     * Dismissal and failure both end here because the ad object can't be shown again; clearing the
     * flag lets interstitials show once more.
     */
    private void onAdClosed(String reason) {
        mAppOpenAd = null;
        sIsShowingAd.set(false);
        Logger.logmsg(Logger.OPEN_AD, "App open ad closed [%s], fetching the next one", reason);
        fetchAd();
    }

    private AdRequest getAdRequest() {
        // The same "npa" extra as the other AdMob requests.
        boolean isNpaOn = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        Bundle bundle = new Bundle();
        bundle.putString("npa", isNpaOn ? "1" : "0");
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Post-increment means only a count of 0 shows an ad. Pressing home takes the count from 1
        // to 0; the next start sees 0, shows the ad and leaves 1. Switching between two activities
        // goes 1, 2, 1 with no show.
        if (mStartedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Clamped at zero so that a stop without a counted start can't push the count negative and
        // skip the next show.
        mStartedActivities = Math.max(0, mStartedActivities - 1);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
