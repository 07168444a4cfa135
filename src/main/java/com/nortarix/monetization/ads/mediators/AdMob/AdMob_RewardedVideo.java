/*
 * Wraps the Google Mobile Ads rewarded-video API behind RewardedVideoInterface, using the activity
 * held by AdsModule. load() asks for an ad unless a current one is still usable, and the load
 * callback either stores the ad and reports availability or schedules a delayed retry through
 * ReloadHandler. show() plays the stored ad on the UI thread, and the full-screen and reward
 * callbacks report the outcome to the listener for the zone saved in the static sZone. The atomic
 * flags mIsLoaded and mIsShowing are the state that load(), canShow() and show() consult.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.VideoAds;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMob_RewardedVideo implements RewardedVideoInterface {
    /**
     * True from a successful load until a load or show fails; load() skips a new request while it
     * is set unless the ad has expired.
     */
    private final AtomicBoolean mIsLoaded = new AtomicBoolean(false);
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);
    /**
     * Static, so every instance shares the zone of the latest show() call; each listener callback
     * reports this value.
     */
    private static String sZone = "";

    /**
     * Stays 0 until setLoadTime is called, and isExpired measures from it.
     */
    private long mLastLoadTimeStamp;

    private RewardedAd mRewardedVideoAd;
    private RewardedVideoListenerInterfce mListener;
    private int mFailedAttempts;
    /**
     * Starts true so that the first failed load reports unavailability; onAdFailedToLoad clears it
     * and onAdLoaded sets it again.
     */
    private boolean mRvAvailability = true;
    private ReloadHandler mReloadHandler;

    private Activity getActivity() {
        return AdsModule._activity;
    }

    private String getAdUnitId() {
        return getActivity().getResources().getString(R.string.admob_rewardedvideo_ad_unit_id);
    }

    private FullScreenContentCallback getFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // The ad is dropped and reloaded before telling the listener, and the flag is
                // cleared first so load() is not skipped by its already-loaded check; the listener
                // gets skipped = true.
                setIsShowing(false);
                super.onAdFailedToShowFullScreenContent(adError);
                Logger.logmsg("Rewarded_Videos",
                        String.format(Locale.getDefault(), "AdMob Rewarded video ad failed to show . Reason is [%s] mediator class name is  --> [%s]", adError.getMessage(), getMediatorAdapterClassName()));
                setIsLoaded(false);
                load();
                if (hasRewardedVideoListenerInterfce())
                    mListener.videoFinished(sZone, true);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                setIsShowing(true);
                super.onAdShowedFullScreenContent();
                // Marks the session as skipped when it opens; the reward callback in show()
                // reports a finish with skipped = false, while a dismissal reports whatever
                // VideoAds holds at that point.
                VideoAds.setIsSkipped(true);
                Logger.logmsg("Rewarded_Videos",
                        String.format(Locale.getDefault(), "AdMob Rewarded video ad opened mediator class name is  --> [%s]", getMediatorAdapterClassName()));
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                setIsShowing(false);
                Logger.logmsg("Rewarded_Videos",
                        String.format(Locale.getDefault(), "AdMob Rewarded video ad closed mediator class name is  --> [%s]", getMediatorAdapterClassName()));
                if (hasRewardedVideoListenerInterfce())
                    mListener.videoFinished(sZone, VideoAds.getIsSkipped());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdsModule.sBridge.reportVideoTap(AdsModule.Mediators.AdMob.name());
            }
        };
    }

    private RewardedAdLoadCallback getRewardedAdLoadCallBack() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                // A success resets the backoff count and cancels any queued retry, so a pending
                // reload cannot fire after an ad is already stored.
                mFailedAttempts = 0;
                if (mReloadHandler != null)
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                setIsLoaded(true);
                mRvAvailability = true;
                mRewardedVideoAd = rewardedAd;
                // The callback is attached only when the ad has none, so an already attached
                // callback is not replaced.
                if (mRewardedVideoAd.getFullScreenContentCallback() == null)
                    mRewardedVideoAd.setFullScreenContentCallback(getFullScreenContentCallback());
                Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
                        "AdMob Rewarded video ad loaded mediator class name is  --> [%s]", getMediatorAdapterClassName()));
                if (hasRewardedVideoListenerInterfce())
                    mListener.videoAvailable(true);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                setIsLoaded(false);
                super.onAdFailedToLoad(loadAdError);
                // Clearing the ad makes show() abort and makes getMediatorAdapterClassName return
                // "Unknown".
                mRewardedVideoAd = null;
                Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),
                        "AdMob Rewarded video ad failed to load reason --> [%s]", loadAdError.getMessage()));
                // Unavailability is reported once after each successful load, which sets the flag
                // back to true. Later failures stay silent.
                if (mRvAvailability) {
                    mRvAvailability = false;
                    if (hasRewardedVideoListenerInterfce())
                        mListener.videoAvailable(false);
                }

                // The handler is created on the first failure and reused afterwards; any queued
                // retry is removed so at most one reload is pending.
                mFailedAttempts++;
                if (mReloadHandler == null)
                    mReloadHandler = new ReloadHandler(AdMob_RewardedVideo.this);
                else
                    mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
                // The delay is the larger of the failure count and 6, times the base delay:
                // failures 1 to 6 each wait 6 times the base, failure 8 waits 8 times.
                mReloadHandler.sendEmptyMessageDelayed(ReloadHandler.MESSAGE_RELOAD,
                        Math.max(mFailedAttempts, 6) * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
            }
        };
    }

    private String getMediatorAdapterClassName() {
        return mRewardedVideoAd == null ? "Unknown" : mRewardedVideoAd.getResponseInfo().getMediationAdapterClassName();
    }

    /**
     * Returns null when the bridge or its preferences are missing or building the request throws,
     * and load() passes that null on unchanged.
     */
    private AdRequest getAdRequest() {
        BridgeInterfaceHeader bridge = AdsModule.sBridge;
        if (bridge != null) {
            SharedPreferences prefs = bridge.getSharedPreferncesInstance();
            if (prefs != null) {
                try {
                    // The stored "npa" preference becomes the string extra "1" or "0" attached for
                    // the AdMob adapter.
                    boolean isNpa = prefs.getBoolean("npa", false);
                    String npaStatus = isNpa ? "1" : "0";
                    Bundle extras = new Bundle();
                    extras.putString("npa", npaStatus);
                    Logger.logmsg("new_gdpr consent", "AdRequest for videos use npa = [%s]", isNpa);
                    return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean hasRewardedVideoListenerInterfce() {
        return mListener != null;
    }

    @Override
    public boolean isExpired() {
        long currentTimeStamp = System.currentTimeMillis();
        int timeThreshold = RemoteConfigManger.getInstance().getExpirationTimeForRewardedVideosMinutes();
        int minutesPast = (int) ((currentTimeStamp - this.mLastLoadTimeStamp) / (1000 * 60));
        Logger.logmsg("nortarix_ad_cons", "RewardedVideo [%s] says that last load time was [%d] minutes ago", getClass().getSimpleName(), minutesPast);
        return minutesPast >= timeThreshold;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing.get();
    }

    @Override
    public void setIsShowing(boolean isShowing) {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "Rewarded video setIsShowing " + isShowing));
        this.mIsShowing.set(isShowing);
    }

    @Override
    public void setLoadTime(long loadTime) {
        this.mLastLoadTimeStamp = loadTime;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded.get();
    }

    /**
     * Showing depends only on the loaded flag, so an ad that is currently showing still reports
     * true here.
     */
    @Override
    public boolean canShow() {
        return mIsLoaded.get();
    }

    @Override
    public void show(String zone) {
        // Checked here so no zone is recorded for a missing ad; the runnable checks again because
        // onDestroy may clear the ad before it runs.
        if (mRewardedVideoAd == null) {
            Logger.logmsg("Rewarded_Videos", "Tried to show video but object is null. Aborting...");
            return;
        }
        sZone = zone;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logmsg("Rewarded_Videos", "AdMob Rv showing video with ad unit [%s]. adapter is [%s]", mRewardedVideoAd != null ? mRewardedVideoAd.getAdUnitId() : "Unknown", getMediatorAdapterClassName());
                if (mRewardedVideoAd != null && getActivity() != null) {
                    // A second call while an ad is on screen does nothing and calls no listener.
                    if (!mIsShowing.get()) {
                        Logger.logmsg("Rewarded_Videos",
                                String.format(Locale.getDefault(), "AdMob Rewarded video showing ad mediator class name is  --> [%s]", getMediatorAdapterClassName()));
                        mRewardedVideoAd.show(getActivity(), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // Earning the reward reports both start and end to the bridge at
                                // once and tells the listener the video finished without a skip.
                                AdsModule.sBridge.reportVideoStarted("AdmobRV");
                                Logger.logmsg("Rewarded_Videos", "AdMob Rv earned reward");
                                AdsModule.sBridge.reportVideoEnded(AdsModule.Mediators.AdMob.name());
                                if (hasRewardedVideoListenerInterfce())
                                    mListener.videoFinished(sZone, false);
                            }
                        });
                    }
                } else {
                    // Reached when the ad or activity disappeared before the runnable ran, and
                    // reported as a skipped finish.
                    if (hasRewardedVideoListenerInterfce())
                        mListener.videoFinished(sZone, true);
                }
            }
        });
    }

    @Override
    public void hide() {
    }

    @Override
    public CharSequence getMediatorName() {
        return AdsModule.Mediators.AdMob.name();
    }

    @Override
    public void setIsLoaded(boolean isLoaded) {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "Rewarded video setIsLoaded " + isLoaded));
        mIsLoaded.set(isLoaded);
    }

    @Override
    public void setListener(RewardedVideoListenerInterfce listener) {
        mListener = listener;
    }

    @Override
    public void load() {
        boolean mustConsumeOldVideos = RemoteConfigManger.getInstance().isExpirationForRewardedVideoActive();
        Logger.logmsg("Rewarded_Videos", "Video ads got a call to load rv. Consume old ads is active = [%b]", mustConsumeOldVideos);
        // An already loaded ad blocks a new request unless it has expired and remote config also
        // enables consuming old ads; both must hold to reload.
        if (this.isLoaded()) {
            boolean isExpired = isExpired();
            Logger.logmsg("Rewarded_Videos", "Video is already loaded");
            if ((!isExpired) || (!mustConsumeOldVideos)) {
                Logger.logmsg("Rewarded_Videos", "Video is not expired or consume old ads is not active in FB. Not loading", isExpired);
                return;
            }
        }
        String adUnitId = getAdUnitId();
        AdRequest request = getAdRequest();
        // The request is built before this check, so the preferences are read even when the unit
        // id is empty.
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.logmsg("Rewarded_Videos", "Ad unit is null or empty");
            return;
        }
        try {
            Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video loading ad with unit id [%s]", adUnitId));
            RewardedAd.load(getActivity(), adUnitId, request, getRewardedAdLoadCallBack());
        } catch (Exception loadException) {
            Logger.logmsg("Rewarded_Videos", "Exception raised while trying to load rv");
        }
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * After this, show() aborts and the callbacks skip the listener, but a queued reload can still
     * call load().
     */
    @Override
    public void onDestroy(Activity activity) {
        mListener = null;
        mRewardedVideoAd = null;
    }

    /**
     * Holds the instance weakly so a pending delayed message does not keep it alive; it is bound
     * to the looper of the thread that creates it, the one running the load-failure callback.
     */
    static class ReloadHandler extends Handler {
        public static final int MESSAGE_RELOAD = 1;
        private final WeakReference<AdMob_RewardedVideo> mAdmobRv;

        ReloadHandler(AdMob_RewardedVideo admobRewardedVideo) {
            mAdmobRv = new WeakReference<>(admobRewardedVideo);
        }

        @Override
        public void handleMessage(Message message) {
            AdMob_RewardedVideo admobRvInstance;
            switch (message.what) {
                case MESSAGE_RELOAD:
                    // A collected instance makes the retry a no-op.
                    if ((admobRvInstance = mAdmobRv.get()) != null)
                        admobRvInstance.load();
                default:
                    break;
            }
        }
    }
}
