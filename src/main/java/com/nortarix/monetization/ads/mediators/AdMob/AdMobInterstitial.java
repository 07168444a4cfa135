/*
 * Loads and shows one AdMob interstitial ad at a time and reports what happens to it to an
 * optional listener interface, an optional AdListener and the ads bridge's event reports. load()
 * asks the SDK for an ad. The load callback either stores the ad and attaches the full-screen
 * callback, or drops it and schedules a retry through ReloadHandler with a delay that grows with
 * repeated failures. show() posts the SDK show call to the UI thread unless an app-open ad or this
 * ad is already on screen. When the ad appears, the loaded flag is cleared and the next ad is
 * requested at once; when it is dismissed, the showing flag is cleared. All SDK calls use
 * AdsModule._activity, so it must be set before create(int), load() or show().
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  This class represents Google Interstitial ad
 *  <br>
 *  It also is the place where we log ad impression and clicks
 */
public class AdMobInterstitial implements InterstitialInterface {

    // ALERT
    // =============================================================================   //
    // Do not translate any strings in this file                                          //
    // =============================================================================   //

    // ============= Constants ======================================== //
    private static final String sMediatorName = "AdMobInterstitial";

    // ============= VARS ======================================== //
    protected InterstitialAd mInterstitialAd;
    /**
     * Optional second receiver of load, open, impression and close events, called alongside
     * listenerInterface; every call is guarded by hasAdListener().
     */
    protected AdListener mAdListener;

    /**
     * Set once the SDK reports the ad on screen and cleared on dismiss or failure to show; show()
     * refuses to start a second display while it is true.
     */
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);
    /**
     * True between a successful load and the moment the ad is shown or a load fails; load() uses
     * it to skip requests while an unexpired ad is held.
     */
    private AtomicBoolean mIsLoaded = new AtomicBoolean(false);
    private String mAdUnitId;
    /**
     * Epoch milliseconds used by isExpired(); nothing in this class sets it on load, so callers
     * supply it through setLoadTime().
     */
    private long mLastLoadTimeStamp;
    private ReloadHandler mReloadHandler;
    /**
     * Counts load failures in a row and feeds the retry delay; reset to zero on a successful load.
     */
    private int mFailedAttempts;

    /**
     * In this class the flag only switches on the extra Logger.INTER_STATIC log lines in the
     * callbacks.
     */
    private boolean mIsStatic;

    /**
     * The interface that will help us get updates about the dialog state
     */
    private InterstitialListenerInterface  listenerInterface;

    // ============= LifeCycle ======================================== //
    @Override
    public void create() {
        // nothing to do for now
    }

    @Override
    public void create(int AdUnitResourceId) {
        // The resource id is resolved to its string once here; if this overload is never called,
        // getAdUnit() falls back to the default interstitial resource.
        mAdUnitId = AdsModule._activity.getString(AdUnitResourceId);
    }

    @Override
    public void destroy() {
        // Callbacks are detached before the reference is dropped, so the SDK ad stops calling back
        // into this instance, and a queued reload retry is dropped.
        if (mInterstitialAd != null) {
            mInterstitialAd.setOnPaidEventListener(null);
            mInterstitialAd.setFullScreenContentCallback(null);
        }
        if (mReloadHandler != null) {
            mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
        }
        // With the ad reference gone, a later show() takes the null-ad path and calls
        // callbackAndDismiss on any listener still set.
        mInterstitialAd = null;
        listenerInterface = null;
        mAdListener = null;
    }

    // ============= Override Interface methods ======================================== //
    @Override
    public void load() {
        Logger.logmsg(getLogTAg(), "Got a call to load interstitial");
        // An ad that is already held is reloaded only if it has expired and remote config enables
        // expiration; mIsLoaded is not cleared first, so the old ad stays usable until onAdLoaded
        // replaces it.
        if(isLoaded()) {
            Logger.logmsg(getLogTAg(), "interstitial is already loaded");
            // reload only when the loaded ad is expired and expiration is active in remote config
            boolean shouldLoad = isExpired() && RemoteConfigManger.getInstance().isExpirationForInterstitialsActive();
            if(!shouldLoad) {
                return;
            }

            Logger.logmsg(getLogTAg(),"interstitial is expired and the consume old ads active in FB, so proceeding with loading");
        }
        try {
            AdRequest adRequest = getAdRequest();
            Logger.logmsg(getLogTAg(), "Requesting to load interstitial from AdMob with ad unit id [%s]", getAdUnit());
            // The request is asynchronous; the result arrives in the callback from
            // getInterstitialAdLoadCallback(), which updates mInterstitialAd and the flags.
            InterstitialAd.load(getActivity(), getAdUnit(), adRequest, getInterstitialAdLoadCallback());
        } catch (Exception e) {
            // Any exception from building or sending the request is only logged, so no retry is
            // scheduled and no listener is told.
            Logger.logmsg(getLogTAg(),"Exception raised while loading interstitial from AdMob. Stack trace is [%s]", e.getMessage());
        }
    }

    @Override
    public void setListener(InterstitialListenerInterface listenerInterface) {
        this.listenerInterface = listenerInterface;
    }

    @Override
    public void show() {
        // Captured once for log messages only; the runnable below reads mInterstitialAd again when
        // it runs, because the field may change between posting and running.
        final String adUnitId = mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : "Unknown";
        Logger.logmsg(getLogTAg(),"AdMob Interstitial implementation with ad unit id [%s] Got a call to show interstitial", adUnitId);

        // An app-open ad on screen blocks this call without telling the listener, unlike the
        // null-ad and exception paths below.
        if(AdMobAppOpenManager.getIsShowingAd().get())
        {
            Logger.logmsg(getLogTAg(),"AdMob Interstitial implementation with ad unit id [%s] tried to ad but app open is open on screen. Aborting", adUnitId);
            return;
        }

        if (!mIsShowing.get()) {
            Runnable showTask = new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        try {
                            Logger.logmsg(getLogTAg(),"AdMob Interstitial implementation with ad unit id [%s] calling AdMob SDK to show the ad ", adUnitId);
                            mInterstitialAd.show(getActivity());
                        } catch (Exception e) {
                            Logger.logmsg(getLogTAg(),"AdMob Interstitial implementation with ad unit id [%s] tried to ad but but an exception was raised. Aborting", adUnitId);
                            if (hasInterstitialInterface()) {
                                // Dismissing through the listener keeps the caller from waiting
                                // for a close event that will never come, since the SDK did not
                                // show anything.
                                listenerInterface.callbackAndDismiss();
                            }
                        }
                    } else {
                        Logger.logmsg(getLogTAg(),"AdMob Interstitial implementation with ad unit id [%s] tried to ad but but the ad object is null. Aborting", adUnitId);
                        if (hasInterstitialInterface()) {
                            listenerInterface.callbackAndDismiss();
                        }
                    }
                }
            };
            Logger.logmsg(getLogTAg(),"AdMob Interstitial implementation with ad unit id [%s] trying to show now ad", adUnitId);
            getActivity().runOnUiThread(showTask);
        } else {
            Logger.logmsg(getLogTAg(),"AdMob Interstitial implementation with ad unit id [%s] tried to ad but but an ad is already showing. Aborting", adUnitId);
        }
    }

    @Override
    public boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        int expTimeMin = RemoteConfigManger.getInstance().getExpirationTimeForInterstitialsMinutes();
        // Elapsed time is truncated to whole minutes, for example a load 119 seconds ago gives 1.
        // If the timestamp was never set it stays 0, so the difference is measured from the epoch
        // and is very large.
        int lastLoadTimeAgo =  (int)((currentTime - mLastLoadTimeStamp) / 60000);

        Logger.logmsg("nortarix_ad_cons", "Interstitial [%s] says that last load time was [%d] minutes ago", this.getClass().getSimpleName(),lastLoadTimeAgo);

        // The comparison is inclusive, so with a configured limit of 30 minutes an ad loaded
        // exactly 30 minutes ago counts as expired.
        if(lastLoadTimeAgo >= expTimeMin )
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded.get();
    }

    @Override
    public boolean isShowing() { return mIsShowing.get(); }

    @Override
    public void setLoadTime(long loadTime) {
        mLastLoadTimeStamp = loadTime;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        this.mAdListener = adListener;
    }

    @Override
    public void setIsStatic(boolean isStatic) {
        mIsStatic = isStatic;
    }

    @Override
    public boolean isStatic() {
        return mIsStatic;
    }

    // ============= PRIVATE methods ========================================= //
    private Activity getActivity() {
        return AdsModule._activity;
    }

    /**
     * An ad unit set by create(int) wins; a null or empty value makes the method read the default
     * admob_interstitial_ad_unit_id string resource.
     */
    private String getAdUnit() {
        if (!TextUtils.isEmpty(mAdUnitId)) {
            return mAdUnitId;
        }

        return getActivity().getResources().getString(R.string.admob_interstitial_ad_unit_id);
    }

    private FullScreenContentCallback getFullScreenContentCallBAck() {
        // A new callback object is built per loaded ad; each event updates the shared flags first,
        // then notifies listenerInterface, mAdListener and the bridge in that order.
        return new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // report to our tracker
                AdsModule.sBridge.reportEventInterstitialTap(AdsModule.Mediators.AdMob.name());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Cleared before the listeners run, so a listener that calls show() from its close
                // callback is not blocked by the showing guard.
                mIsShowing.set(false);
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad closed");

                // send the messages
                if(hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Closed");
                    listenerInterface.callbackAndDismiss();
                }
                else {
                    Logger.logmsg(getLogTAg(),sMediatorName + " No valid interstitial listener");
                }

                if (hasAdListener()) {
                    mAdListener.onAdClosed();
                }
                if (isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] closed", mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : getAdUnit());
                }
                // Runs on every dismissal, whether or not a listener is set.
                AdsCppManager.resetLastInterstitialTime();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);

                // The ad never reached the screen, so it is reported to mAdListener as closed too,
                // letting that listener handle both endings the same way.
                mIsShowing.set(false);
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad failed to show reason is " + adError.getMessage());

                if(hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Failed to show interstitial ad");
                    listenerInterface.callbackAndDismiss();
                }

                if (hasAdListener()) {
                    mAdListener.onAdClosed();
                }

                if(isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] failed to show. Reason is [%s]", mInterstitialAd.getAdUnitId(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                if(hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Impression");
                }

                if(hasAdListener()) {
                    mAdListener.onAdImpression();
                }

                if(isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] logged an impression", mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : getAdUnit());
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // The shown ad cannot be shown again, so the loaded flag is cleared first; that
                // makes the load() on the next line pass its already-loaded check and request a
                // fresh ad right away.
                mIsLoaded.set(false);
                load();
                // Set after load() returns; load() does not read this flag, so the order only
                // matters to code that checks isShowing() while the ad is opening.
                mIsShowing.set(true);

                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad opened");
                if(hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Opened");
                    listenerInterface.adOpened();
                }

                // do reports
                String ad_place = "(" + mInterstitialAd.getResponseInfo().getMediationAdapterClassName() + ") (" + mInterstitialAd.getAdUnitId() + ")";
                AdsModule.sBridge.reportEventInterstitialShown(ad_place);
                if (hasAdListener()) {
                    mAdListener.onAdOpened();
                }

                if(isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] Shown", mInterstitialAd.getAdUnitId());
                }
            }
        };
    }

    private InterstitialAdLoadCallback getInterstitialAdLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The flag and ad reference are dropped together so isLoaded() and show() both see
                // that no ad is available.
                mIsLoaded.set(false);
                if(isStatic()) {
                    // The reference is still non-null here only when an earlier ad was kept while
                    // an expired-ad reload was in flight; otherwise the configured ad unit is
                    // logged.
                    Logger.logmsg(Logger.INTER_STATIC,"Static interstitial with ad unit id [%s] failed to load. Reason is [%s]", mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : getAdUnit(), loadAdError.getMessage());
                }
                mInterstitialAd = null;
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad failed to load, details: "+ loadAdError.getMessage());

                if(hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Failed : " + loadAdError.getMessage());
                    listenerInterface.onAdFailedToLoad(loadAdError.getMessage(), AdsModule.Mediators.AdMob);
                }

                mFailedAttempts++;
                // The handler is made lazily on the first failure and reused; any retry already
                // queued is removed so at most one reload message is pending.
                if (mReloadHandler == null) {
                    mReloadHandler = new ReloadHandler(AdMobInterstitial.this);
                } else {
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                }

                // The multiplier is the larger of the failure count and 6. The first through sixth
                // failures in a row each wait 6 times DELAY_MILLIS_ON_LOAD_FAIL, the seventh waits
                // 7 times, and so on.
                mReloadHandler.sendEmptyMessageDelayed(ReloadHandler.MESSAGE_RELOAD, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL * Math.max(mFailedAttempts, 6));
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // A successful load ends the failure run, so the counter resets and a retry queued
                // by an earlier failure is cancelled so it cannot start a needless request.
                mFailedAttempts = 0;
                if (mReloadHandler != null) {
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                }

                mIsLoaded.set(true);
                mInterstitialAd = interstitialAd;

                // A callback already attached to this ad object is kept rather than replaced.
                if (mInterstitialAd.getFullScreenContentCallback() == null) {
                    mInterstitialAd.setFullScreenContentCallback(getFullScreenContentCallBAck());
                }

                String adapterClassName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                if (adapterClassName == null) {
                    // The adapter class name can be null in the response info, so a fixed text
                    // keeps the report string readable.
                    adapterClassName = "could not be resolved";
                }

                String adUnitId = mInterstitialAd.getAdUnitId();
                // Produces text of the form "(adapter class) (ad unit id)", the same shape used
                // for the shown report in onAdShowedFullScreenContent.
                String ad_place = "(" + adapterClassName + ") (" + adUnitId + ")";
                if(hasInterstitialInterface()) {
                    listenerInterface.msg(getMessageBase() + "Loaded : " + ad_place);
                }
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad loaded , adapter class name is "  + adapterClassName + " ad unit id is " + adUnitId);
                if (hasAdListener()) {
                    mAdListener.onAdLoaded();
                }

                if(isStatic()) {
                    Logger.logmsg(Logger.INTER_STATIC, "Static interstitial with ad unit id [%s] loaded successfully", interstitialAd.getAdUnitId());
                }
            }
        };
    }

    /**
     * Creates the AtomicBoolean if the field is null, otherwise updates it in place, because
     * mIsLoaded is not final and could be null.
     */
    private void setIsLoaded(boolean isLoaded) {
        if (mIsLoaded == null) {
            mIsLoaded = new AtomicBoolean(isLoaded);
        } else {
            mIsLoaded.set(isLoaded);
        }
    }

    protected AdRequest getAdRequest() {
        // In this case we want to only serve personalized ads if npa is false
        boolean isNpaOn = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        String npaStatus = isNpaOn ?  "1" : "0";
        Bundle bundle = new Bundle();
        bundle.putString("npa",npaStatus);
        Logger.logmsg("new_gdpr consent", "AdRequest for interstitial use npa = [%s]", isNpaOn);

        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
    }

    private String getMessageBase() {
        return "AdMob Inter Listener - ";
    }

    @Override
    public boolean hasInterstitialInterface() {
        return listenerInterface != null;
    }

    @Override
    public boolean hasAdListener() {
        return mAdListener != null;
    }

    /**
     * Subclasses can override this to give their own log tag; every log line in this class except
     * the expiry and consent messages uses it.
     */
    protected String getLogTAg() {
        return "AdMobAds_Interstitial";
    }

    // ============= Inner Classes ======================================== //
    static class ReloadHandler extends Handler {
        public static final int MESSAGE_RELOAD = 1;

        /**
         * Held weakly so a queued retry does not keep a discarded interstitial alive; if it has
         * been collected, the message is ignored.
         */
        private final WeakReference<AdMobInterstitial> mAdmobInter;

        ReloadHandler(AdMobInterstitial admobInter) {
            mAdmobInter = new WeakReference<>(admobInter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, and load() still checks the loaded and expiry state
            // itself before sending a request.
            if (msg.what == MESSAGE_RELOAD) {
                AdMobInterstitial inter = mAdmobInter.get();
                if (inter != null) {
                    inter.load();
                }
            }
        }
    }
}
