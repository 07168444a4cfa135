/*
 * Answers the global module's questions about the host app. It points to the static
 * BubbleShooterOriginal activity and its content view, the Cocos2d-x context and load flag, the
 * shared preferences, Firebase Analytics and the video-ad state. The ad-event and AppsFlyer
 * reporting callbacks have empty bodies, so those reports go nowhere from here.
 */
package bubble.fire.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.VideoAds;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BridgeInterfaceMethods implements BridgeInterfaceHeader {

    @Override
    public Activity getActivity() {
        return BubbleShooterOriginal._activity;
    }

    @Override
    public Context getContext() {
        // The context comes from Cocos2dxActivity rather than from getActivity, so the two sources
        // are independent.
        return Cocos2dxActivity.getContext();
    }

    @Override
    public ViewGroup getActivityContentView() {
        return BubbleShooterOriginal._activity.mActivityContentView;
    }

    @Override
    public SharedPreferences getSharedPreferncesInstance() {
        // Initialises the preferences manager with the Cocos2d-x context on first use, so a caller
        // gets an instance even if the application has not set one up yet.
        if (!SharedPreferncesManager.isInitialised())
            SharedPreferncesManager.init(getContext());

        return SharedPreferncesManager.getInstance();
    }

    @Override
    public boolean isCocosLoaded() {
        return BubbleShooterOriginal.isCocos2dxLoaded;
    }

    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        // Each call asks FirebaseAnalytics.getInstance, which returns the library's single
        // instance for the app.
        return FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity);
    }

    @Override
    public boolean hasVideoAd() {
        // The answer comes straight from VideoAds.canShow and is worked out again on each call.
        return VideoAds.canShow();
    }

    /**
     * Empty body; this and the interstitial, banner, video, ad-open and AppsFlyer reports below
     * are accepted and ignored.
     */
    @Override
    public void reportEventInterstitialShown(String adName) {

    }

    @Override
    public void reportEventInterstitialTap(String adName) {

    }

    @Override
    public void reportEventBannerShown(String adName) {

    }

    @Override
    public void reportEventBannerTap(String adName) {

    }

    @Override
    public void reportVideoStarted(String adName) {

    }

    @Override
    public void reportVideoEnded(String adName) {

    }

    @Override
    public void reportVideoTap(String adName) {

    }

    @Override
    public void reportEventAdOpenTap() {

    }

    @Override
    public void trackEventAppsFlyerPaidEvent(String itemName, long itemPrice, String itemCurrency, int itemsAmount, String revenueCode, String eventName) {

    }

}
