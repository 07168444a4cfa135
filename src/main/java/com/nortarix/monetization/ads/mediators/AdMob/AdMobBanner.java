/*
 * Wraps one AdMob AdView behind BannerInterface. create builds it once; show attaches it to
 * AdsModule.sActivityContentView and requests an ad while none has loaded; refresh always
 * requests; remove detaches the view but keeps it; destroy detaches it and releases it. The loaded
 * flag, written only by the ad listener and destroy, decides whether show requests, and
 * MediationSelector.handleGDPR reads it. Every request carries the stored npa preference as a
 * network extra. show only logs until the task that create posts has run.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An AdMob smart banner at the bottom of the activity's content view. Calls may come from any
 * thread; the view work runs on the UI thread.
 */
public class AdMobBanner implements BannerInterface {

    private static final String TAG = Logger.BANNER_SHORT_TAG;

    /**
     * Built and nulled on the UI thread; while it is null, show only logs and refresh, resume and
     * pause do nothing.
     */
    private AdView mAdView;
    /**
     * Atomic because the listener callbacks write it while isLoaded may be read from another
     * thread.
     */
    private final AtomicBoolean mIsLoaded = new AtomicBoolean(false);

    /**
     * create, show, refresh and getHeight need AdsModule._activity set first.
     */
    private Activity getActivity() {
        return AdsModule._activity;
    }

    @Override
    public void create() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeated create calls keep the first view.
                if (mAdView != null) {
                    return;
                }
                mAdView = new AdView(getActivity());
                mAdView.setAdUnitId(getActivity().getString(R.string.admob_banner_ad_unit_id));
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mIsLoaded.set(true);
                        Logger.logmsg(TAG, "AdMob banner loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load clears the flag, so the next show requests again.
                        mIsLoaded.set(false);
                        Logger.logmsg(TAG, "AdMob banner failed to load, reason [%s]", loadAdError.getMessage());
                    }
                });
                Logger.logmsg(TAG, "AdMob banner created");
            }
        });
    }

    /**
     * Puts the banner at the bottom of the content view and loads it when it is not loaded.
     */
    @Override
    public void show() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup contentView = AdsModule.sActivityContentView;
                if (mAdView == null || contentView == null) {
                    Logger.logmsg(TAG, "AdMob banner can't show, banner or content view missing");
                    return;
                }
                // Attached only once; later shows reuse the view where it is.
                if (mAdView.getParent() == null) {
                    contentView.addView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                }
                // The flag stays false while a request is pending, so a show during that time
                // sends another request.
                if (!mIsLoaded.get()) {
                    mAdView.loadAd(getAdRequest());
                }
            }
        });
    }

    @Override
    public void refresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    // Requests again even when loaded; the flag keeps its value until the listener
                    // answers.
                    mAdView.loadAd(getAdRequest());
                }
            }
        });
    }

    @Override
    public void remove(Activity activity) {
        // Detaches on the given activity's UI thread but keeps the view and the flag, so a later
        // show reattaches it and, if it was loaded, sends no new request.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeFromParent();
            }
        });
    }

    /**
     * Called on the UI thread (AdsModule.destroyBanner).
     */
    @Override
    public void destroy(Activity activity) {
        // Detaches before destroying so the content view holds no destroyed view; nulling lets a
        // later create build a fresh one.
        if (mAdView != null) {
            removeFromParent();
            mAdView.destroy();
            mAdView = null;
        }
        // Cleared even when there is no view, so isLoaded is false after destroy.
        mIsLoaded.set(false);
    }

    @Override
    public void onResume(Activity activity) {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public int getHeight() {
        // Uses the smart size and the activity's screen rather than mAdView, so it answers before
        // create or any load.
        return AdSize.SMART_BANNER.getHeightInPixels(getActivity());
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded.get();
    }

    private void removeFromParent() {
        // The parent check makes this a no-op for a view that was never attached.
        if (mAdView != null && mAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }

    protected AdRequest getAdRequest() {
        // The same "npa" extra as the interstitial: "1" when the stored preference is true.
        boolean isNpaOn = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        Bundle bundle = new Bundle();
        bundle.putString("npa", isNpaOn ? "1" : "0");
        Logger.logmsg("new_gdpr consent", "AdRequest for banner use npa = [%s]", isNpaOn);
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
    }
}
