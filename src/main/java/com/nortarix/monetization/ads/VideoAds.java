package com.nortarix.monetization.ads;

import android.app.Activity;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.nortarix.monetization.ads.mediators.MediationSelector;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens to the selected rewarded video and tells the C++ side when a video is available and
 * when one has finished. The video is static, so static canShow answers for the latest instance.
 */
public class VideoAds implements RewardedVideoListenerInterfce {

    private static RewardedVideoInterface sRewardedVideo;
    private static boolean sIsSkipped;
    private final AtomicBoolean mFinishReported = new AtomicBoolean(false);

    public static native void callBackVideoAvailable(boolean available);

    public static native void callBackVideoFinished(String zone, boolean skipped);

    /**
     * Under max mediation the selector has no rewarded video to give, so there is none.
     */
    public VideoAds(MediationSelector mediationSelector, boolean isMaxMediation) {

        sRewardedVideo = mediationSelector.getRewardedVideo(isMaxMediation ? AdsModule.Mediators.Max : MediationSelector.RewardedVideoMediator);
        if (sRewardedVideo != null) {
            sRewardedVideo.setListener(this);
        }
    }

    public static boolean canShow() {
        return sRewardedVideo != null && sRewardedVideo.canShow();
    }

    public static void setIsSkipped(boolean isSkipped) {
        sIsSkipped = isSkipped;
    }

    public static boolean getIsSkipped() {
        return sIsSkipped;
    }

    public void load() {
        if (sRewardedVideo != null) {
            sRewardedVideo.load();
        }
    }

    public void loadRewardedVideo() {
        load();
    }

    public void show(String zone) {
        Logger.logmsg(Logger.REWARDED_VIDEOS, "Video ads got a call to show rv in zone [%s]", zone);
        if (sRewardedVideo != null) {
            mFinishReported.set(false);
            sRewardedVideo.show(zone);
        }
    }

    public void onResume(Activity activity) {
        if (sRewardedVideo != null) {
            sRewardedVideo.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (sRewardedVideo != null) {
            sRewardedVideo.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (sRewardedVideo != null) {
            sRewardedVideo.onDestroy(activity);
        }
    }

    /**
     * Before the engine is loaded the answer is kept in AdsModule.sShouldCallVideoAvailable, which
     * onCocosLoaded reads. A loaded video is stamped with its load time for the expiry check.
     */
    @Override
    public void videoAvailable(boolean available) {

        if (available && sRewardedVideo != null) {
            sRewardedVideo.setLoadTime(System.currentTimeMillis());
        }

        if (AdsModule.sIsCocosLoaded) {
            Logger.logmsg(Logger.REWARDED_VIDEOS, "Notifying C++ video available = [%b]", available);
            callBackVideoAvailable(available);
        } else {
            Logger.logmsg(Logger.REWARDED_VIDEOS, "C++ not loaded yet, keeping video available = [%b]", available);
            AdsModule.sShouldCallVideoAvailable = available;
        }
    }

    /**
     * A rewarded view finishes twice, on the reward and on dismissal: the engine hears the first.
     * The shown video is used up, so a video still marked loaded is replaced by a new load.
     */
    @Override
    public void videoFinished(String zone, boolean skipped) {
        if (!mFinishReported.compareAndSet(false, true)) {
            return;
        }
        Logger.logmsg(Logger.REWARDED_VIDEOS, "Video finished in zone [%s] skipped = [%b]", zone, skipped);
        callBackVideoFinished(zone, skipped);
        if (sRewardedVideo != null && sRewardedVideo.isLoaded()) {
            sRewardedVideo.setIsLoaded(false);
            sRewardedVideo.load();
        }
    }
}
