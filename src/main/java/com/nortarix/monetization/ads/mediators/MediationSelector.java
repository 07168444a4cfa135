package com.nortarix.monetization.ads.mediators;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMob_RewardedVideo;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives AdsModule the ad objects of the selected mediator per ad type. AdMob is the only mediator
 * with an implementation, so it is selected for every type and any other mediator gives null.
 */
public class MediationSelector {

    public static AdsModule.Mediators BannerMediator = AdsModule.Mediators.AdMob;
    public static AdsModule.Mediators InterstitialMediator = AdsModule.Mediators.AdMob;
    public static AdsModule.Mediators RewardedVideoMediator = AdsModule.Mediators.AdMob;

    private BannerInterface mAdMobBanner;
    private final List<InterstitialInterface> mAdMobInterstitials = new ArrayList<>();
    private RewardedVideoInterface mAdMobRewardedVideo;

    public MediationSelector(AdsModule adsModule) {
    }

    /**
     * AdMob has no start-up of its own here: its SDK is initialized by AdsModule.initializeAds.
     */
    public void startInitialization() {
        Logger.logmsg(Logger.MEDIATOR_PRIORITY, "AdMob is the only mediator, initialized with the ads");
    }

    public void setMediatorPriority() {
        BannerMediator = AdsModule.Mediators.AdMob;
        InterstitialMediator = AdsModule.Mediators.AdMob;
        RewardedVideoMediator = AdsModule.Mediators.AdMob;
        Logger.logmsg(Logger.MEDIATOR_PRIORITY, "Mediators: banner [%s], interstitial [%s], rewarded video [%s]",
                BannerMediator.name(), InterstitialMediator.name(), RewardedVideoMediator.name());
    }

    public BannerInterface getBanner(AdsModule.Mediators mediator) {
        if (mediator != AdsModule.Mediators.AdMob) {
            return null;
        }
        if (mAdMobBanner == null) {
            mAdMobBanner = new AdMobBanner();
        }
        return mAdMobBanner;
    }

    /**
     * A new interstitial on each call: AdsModule builds its main, exit and static interstitials
     * from here.
     */
    public InterstitialInterface getInterstitial(AdsModule.Mediators mediator) {
        if (mediator != AdsModule.Mediators.AdMob) {
            return null;
        }
        InterstitialInterface interstitial = new AdMobInterstitial();
        mAdMobInterstitials.add(interstitial);
        return interstitial;
    }

    public RewardedVideoInterface getRewardedVideo(AdsModule.Mediators mediator) {
        if (mediator != AdsModule.Mediators.AdMob) {
            return null;
        }
        if (mAdMobRewardedVideo == null) {
            mAdMobRewardedVideo = new AdMob_RewardedVideo();
        }
        return mAdMobRewardedVideo;
    }

    /**
     * The AdMob ads read "npa" on each request, so the loaded ones request again after a consent
     * change. A loaded interstitial requests again only when its load() allows it (expired with
     * expiry on); the others replace their ad on the next show.
     */
    public void handleGDPR() {
        Logger.logmsg(Logger.NEW_GDPR, "Requesting loaded ads again after GDPR change");
        if (mAdMobBanner != null && mAdMobBanner.isLoaded()) {
            mAdMobBanner.refresh();
        }
        for (InterstitialInterface interstitial : mAdMobInterstitials) {
            if (interstitial.isLoaded()) {
                interstitial.load();
            }
        }
        if (mAdMobRewardedVideo != null && mAdMobRewardedVideo.isLoaded()) {
            mAdMobRewardedVideo.setIsLoaded(false);
            mAdMobRewardedVideo.load();
        }
    }
}
