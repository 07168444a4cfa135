/*
 * Robolectric tests of the ads module, driven through the game activity. They cover interstitials,
 * the exit and on-start ads, rewarded video, banner, the app-open ad, retries after failed loads,
 * expiry, GDPR consent and personalised-ad choices. Each test launches BubbleShooterOriginal, then
 * inspects the module through the static sAdsModule, its private fields read by reflection, and
 * the list of calls the module made into the game engine (engine(), clearEngine()). A network
 * failure is simulated by setting the shadow ConnectivityManager's active network to null. Remote
 * values come from a temporary properties file or are written straight into the bridge's
 * preferences.
 */
package com.nortarix.monetization.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bubble.fire.GameTestBase;
import bubble.fire.main.BubbleShooterOriginal;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends GameTestBase {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Runs both before and after each test. It clears the ConsentInformation singleton and resets
     * MobileAds' request configuration, so consent and child-directed settings do not carry over
     * between tests.
     */
    @Before
    @After
    public void resetAdsStandIns() throws Exception {
        setStatic(ConsentInformation.class, "sInstance", null);
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
    }

    private static AdsModule ads() {
        return BubbleShooterOriginal.sAdsModule;
    }

    /**
     * Remote-config keys are written here as strings such as "true" or "0", the form the module
     * reads them in.
     */
    private static SharedPreferences prefs() {
        return AdsModule.sBridge.getSharedPreferncesInstance();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // would not be found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private int count(String call) {
        // Counts exact matches in the engine call list, such as "callBackVideoAvailable(true)".
        return Collections.frequency(engine(), call);
    }

    private void pauseAndResume() {
        // One background/foreground cycle, then 500 of idle time for the loads or shows that
        // resume starts.
        controller.pause().resume();
        idle(500);
    }

    @Test
    public void fetchCallbackInitialisesAdsOnceWithTheFetchedExitAd() throws Exception {
        File values = mFolder.newFile("remote.properties");
        // Both flags on makes init build three distinct interstitials (main, exit and a static
        // on-start one), all loaded, along with the banner view, a rewarded video and an app-open
        // ad.
        Files.writeString(values.toPath(), "show_interstitial_on_exit_game=true\ninter_on_start_active=true\n");
        System.setProperty("firebase.remoteconfig.file", values.getPath());
        launch(1000);

        InterstitialInterface main = ads().getSelectedInterstitial();
        InterstitialInterface exit = ads().getInterOnExit();
        InterstitialInterface onStart = (InterstitialInterface) field(ads(), "mInterStatic");
        assertTrue(main.isLoaded() && exit.isLoaded() && onStart.isLoaded() && onStart.isStatic());
        assertTrue(main != exit && exit != onStart);
        assertTrue(field(field(ads(), "mSelectedBanner"), "mAdView") instanceof View);
        assertTrue(VideoAds.canShow());
        assertTrue(((AdMobAppOpenManager) field(ads(), "mAdsOpenManager")).isAdAvailable());
        assertEquals(1, count("callBackVideoAvailable(true)"));

        // a second init would load the video again: it counts as expired from now on
        prefs().edit().putString("expiration_for_rv_active", "true").putString("expiration_time_for_rv_minutes", "0").commit();
        // Still one availability report after 3000 more, so nothing re-runs init while idling.
        idle(3000);
        assertEquals(1, count("callBackVideoAvailable(true)"));

        clearEngine();
        // The exit popup uses the exit interstitial, never the main one. After dismissal the
        // engine sees the interstitial timer reset first, then the finish callback.
        ads().showExitFullScreenAdPopup(false);
        assertTrue(exit.isShowing() && !main.isShowing());
        idle(250);
        assertEquals(List.of("resetLastInterstitialTime()", "callBackAdFinished()"), engine());
        // the preload started on show fails before the ad is closed
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        clearEngine();
        // showInterstitialAd(true) selects the on-start interstitial. With no network its reload
        // fails, so it ends neither showing nor loaded, yet the engine calls match the exit case.
        ads().showInterstitialAd(true);
        assertTrue(onStart.isShowing() && !main.isShowing());
        idle(250);
        assertFalse(onStart.isShowing() || onStart.isLoaded());
        assertEquals(List.of("resetLastInterstitialTime()", "callBackAdFinished()"), engine());
    }

    @Test
    public void shownInterstitialLayersTheGameAndFinishesAfterDismissal() {
        launch(1000);
        InterstitialInterface inter = ads().getSelectedInterstitial();
        ViewGroup content = AdsModule.sActivityContentView;
        int children = content.getChildCount();
        clearEngine();

        // Showing adds one child over the game content and dismissal removes it.
        ads().showInterstitialAd(false);
        assertTrue(inter.isShowing());
        assertEquals(children + 1, content.getChildCount());
        idle(100);
        assertFalse(inter.isShowing());
        assertEquals(children, content.getChildCount());
        // The timer reset arrives at dismissal, but callBackAdFinished arrives only after 150
        // more, so the game resumes after the overlay is gone. The main interstitial is loaded
        // again afterwards.
        assertEquals(List.of("resetLastInterstitialTime()"), engine());
        idle(150);
        assertEquals(List.of("resetLastInterstitialTime()", "callBackAdFinished()"), engine());
        assertTrue(ads().hasFillForInter());
    }

    /**
     * A blocked show must still end the game's wait: only callBackAdFinished is sent, with no
     * timer reset.
     */
    private void assertFinishedWithoutAd(Runnable show) {
        clearEngine();
        show.run();
        idle(250);
        assertEquals(List.of("callBackAdFinished()"), engine());
    }

    @Test
    public void blockedOrDisabledInterstitialsStillFinish() {
        BubbleShooterOriginal activity = launch(1000);
        // Without the remote flag no exit interstitial exists, yet the exit popup still finishes.
        assertNull(ads().getInterOnExit());
        assertFinishedWithoutAd(() -> ads().showExitFullScreenAdPopup(false));
        // Each flag is restored before the next case, so every case is blocked by one reason only:
        // premium, open cross-promotion, then a finishing activity. The main interstitial stays
        // loaded because it was never shown.
        AdsModule.sIsPremium = true;
        assertFinishedWithoutAd(() -> ads().showInterstitialAd(false));
        AdsModule.sIsPremium = false;
        CrossPromotion.isCPOpened = true;
        assertFinishedWithoutAd(() -> ads().showInterstitialAd(false));
        CrossPromotion.isCPOpened = false;
        activity.finish();
        assertFinishedWithoutAd(() -> ads().showInterstitialAd(false));
        assertTrue(ads().hasFillForInter());
    }

    @Test
    public void failedLoadsRetryAfterTheBackOffAndALongPauseShowsTheInactiveAd() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The network is removed before launch, so every first load fails and video is reported
        // unavailable.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch(1000);
        assertFalse(ads().hasFillForInter());
        assertTrue(engine().contains("callBackVideoAvailable(false)"));

        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network back, nothing reloads within 118 000 but both have reloaded by 121 000,
        // so the retry back-off lies between them. Video becomes available with a single report.
        idle(118_000);
        assertFalse(ads().hasFillForInter() || VideoAds.canShow());
        idle(3000);
        assertTrue(ads().hasFillForInter() && VideoAds.canShow());
        assertEquals(1, count("callBackVideoAvailable(true)"));

        // the app-open ad failed and is not retried, so the inactive interstitial is considered
        prefs().edit().putString("use_inactive_interstitial", "true").commit();
        clearEngine();
        // A short pause shows nothing.
        pauseAndResume();
        assertEquals(List.of(), engine());
        controller.pause();
        Field paused = AdsModule.class.getDeclaredField("mTimeThatGoOnPause");
        paused.setAccessible(true);
        // Moving the recorded pause time 31 000 back makes the pause look longer than the inactive
        // cool-down, so resume shows the inactive interstitial.
        paused.set(ads(), new Date(((Date) paused.get(ads())).getTime() - 31_000));
        controller.resume();
        idle(500);
        assertEquals(List.of("resetLastInterstitialTime()", "callBackAdFinished()"), engine());
    }

    @Test
    public void destroyAfterAFailedLoadDropsTheQueuedRetry() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        launch(1000);
        InterstitialInterface inter = ads().getSelectedInterstitial();
        shadowOf(manager).setActiveNetworkInfo(network);
        // Destroy comes after the failed load queued its retry. After 121 000 of idle time, past
        // the back-off seen above, the interstitial is still unloaded, so teardown dropped the
        // retry.
        controller.pause().stop().destroy();
        idle(121_000);
        assertFalse(inter.isLoaded());
    }

    @Test
    public void loadedInterstitialReloadsOnResumeOnceExpiredWhenExpiryIsOn() throws Exception {
        launch(1000);
        InterstitialInterface inter = ads().getSelectedInterstitial();
        Object ad = field(inter, "mInterstitialAd");
        // Expiry is on with one minute. A fresh ad survives resume unchanged.
        prefs().edit().putString("expiration_for_interstitials_active", "true")
                .putString("expiration_time_for_interstitials_minutes", "1").commit();
        pauseAndResume();
        assertSame(ad, field(inter, "mInterstitialAd"));
        // Backdating the load time by 61 000 makes the ad one second past the minute. With expiry
        // off it is kept; with expiry on, resume replaces the ad object.
        inter.setLoadTime(System.currentTimeMillis() - 61_000);
        prefs().edit().putString("expiration_for_interstitials_active", "false").commit();
        pauseAndResume();
        assertSame(ad, field(inter, "mInterstitialAd"));
        prefs().edit().putString("expiration_for_interstitials_active", "true").commit();
        pauseAndResume();
        assertNotSame(ad, field(inter, "mInterstitialAd"));
        assertTrue(ads().hasFillForInter());
    }

    @Test
    public void rewardedViewFinishesOnceUnskippedAndAFailedShowFinishesSkipped() throws Exception {
        launch(1000);
        clearEngine();
        ads().mVideoAds.show("shop");
        // Running the single posted task performs the show. The engine receives the placement and
        // false, and canShow stays false until the next video loads.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(List.of("callBackVideoFinished(shop, false)"), engine());
        assertFalse(VideoAds.canShow());

        // asked again before the next video has arrived: the used one fails to show
        ads().mVideoAds.show("map");
        // A failed show reports the placement with true, synchronously, without idling.
        assertEquals(List.of("callBackVideoFinished(shop, false)", "callBackVideoFinished(map, true)"), engine());
        // After 10 of idle time the next video has loaded, giving the second availability report.
        idle(10);
        assertTrue(VideoAds.canShow());
        assertEquals(2, count("callBackVideoAvailable(true)"));

        // shown from another thread and overtaken by teardown: the posted show finds no ad
        Thread thread = new Thread(() -> ads().mVideoAds.show("exit"));
        thread.start();
        thread.join();
        // Teardown runs before the show posted from the other thread, so that show finds no ad and
        // sends nothing for "exit".
        controller.pause().stop().destroy();
        idle(10);
        assertFalse(engine().toString().contains("exit"));
    }

    @Test
    public void videoReloadedByGdprIsHeldUntilTheEngineLoads() throws Exception {
        launch(1000);
        Object video = field(ads().mVideoAds, "sRewardedVideo");
        Object ad = field(video, "mRewardedVideoAd");
        // The engine is marked not loaded, so the GDPR reload creates a new ad object but holds
        // back the availability call, only setting the pending flag.
        AdsModule.sIsCocosLoaded = false;
        AdsModule.sShouldCallVideoAvailable = false;
        clearEngine();
        ads().handleGDPR();
        idle(10);
        assertNotSame(ad, field(video, "mRewardedVideoAd"));
        assertEquals(List.of(), engine());
        assertTrue(ads().getIsShouldCallVideoAvailable());

        // A new activity loads the engine; once it has, the held availability report is delivered.
        Robolectric.buildActivity(BubbleShooterOriginal.class).create();
        awaitEngine();
        assertTrue(engine().toString(), engine().contains("callBackVideoAvailable(true)"));
    }

    @Test
    public void bannerShowsLoadedAtTheBottomAndIsRemoved() throws Exception {
        BubbleShooterOriginal activity = launch(1000);
        ads().showBanner();
        idle(10);
        View banner = (View) field(field(ads(), "mSelectedBanner"), "mAdView");
        // The banner is attached to the activity content view, bottom-aligned.
        assertSame(AdsModule.sActivityContentView, banner.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertTrue(ads().isBannerAdLoaded());
        // The height is 50 dp in pixels; at density 2.0 that is 100.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), ads().getBannerHeight());
        ads().removeBanner();
        // Removal detaches the view from its parent.
        assertNull(banner.getParent());
    }

    @Test
    public void premiumUserGetsNoBanner() {
        // Premium is set before launch, so no banner is loaded at all.
        AdsModule.sIsPremium = true;
        launch(1000);
        assertFalse(ads().isBannerAdLoaded());
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForegroundAndHoldsInterstitialsBack() throws Exception {
        launch(1000);
        AdMobAppOpenManager appOpen = (AdMobAppOpenManager) field(ads(), "mAdsOpenManager");
        // A plain pause and resume does not show the app-open ad.
        pauseAndResume();
        assertFalse(AdMobAppOpenManager.getIsShowingAd().get());
        controller.pause().stop();
        clearEngine();
        // Stop and then restart, a return to the foreground, shows it.
        controller.restart();
        assertTrue(AdMobAppOpenManager.getIsShowingAd().get());
        // While the app-open ad is showing, an interstitial request shows nothing.
        ads().showInterstitialAd(false);
        assertFalse(ads().getSelectedInterstitial().isShowing());
        controller.resume();
        idle(250);
        // After it closes, a new app-open ad is loaded, the interstitial is still loaded, and no
        // timer reset was sent.
        assertFalse(AdMobAppOpenManager.getIsShowingAd().get());
        assertTrue(appOpen.isAdAvailable());
        assertTrue(ads().hasFillForInter());
        assertFalse(engine().contains("resetLastInterstitialTime()"));
    }

    @Test
    public void consentAnswerIsStoredBeforeTheEngineLoadsAndSentAfter() {
        BubbleShooterOriginal activity = launch(1000);
        // Launch has already sent the EEA location to the engine.
        assertTrue(engine().contains("setLocationToEEA(true)"));
        AdsModule.sIsCocosLoaded = false;
        clearEngine();
        // With the engine not loaded, the answer is stored in preferences but not marked as sent.
        ads().consentRequestByGoogle();
        idle(10);
        assertTrue(prefs().getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, false));
        assertFalse(ads().getIsLocationSaved());

        AdsModule.sIsCocosLoaded = true;
        // With the engine loaded, the stored answer is marked saved and no engine call is
        // repeated.
        ads().consentRequestByGoogle();
        idle(10);
        assertTrue(ads().getIsLocationSaved());
        assertEquals(List.of(), engine());

        AdsModule.setLocationToEEA(false);
        assertFalse(prefs().getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, true));
        // With the stored key removed, the next request sends both the user and location calls
        // with false and sets the Firebase user property isInEea to "false".
        prefs().edit().remove(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA).commit();
        ads().consentRequestByGoogle();
        idle(10);
        assertEquals(List.of("setUserInEea(false)", "setLocationToEEA(false)"), engine());
        assertEquals("false", FirebaseAnalytics.getInstance(activity).getUserProperty("isInEea"));
    }

    private void assertNpa(String npa) throws Exception {
        // All four ad holders build requests through their private getAdRequest. Each one's AdMob
        // extras must carry the same "npa" value.
        for (Object ad : new Object[]{ads().getSelectedInterstitial(), field(ads(), "mSelectedBanner"),
                field(ads().mVideoAds, "sRewardedVideo"), field(ads(), "mAdsOpenManager")}) {
            Method request = ad.getClass().getDeclaredMethod("getAdRequest");
            request.setAccessible(true);
            assertEquals(npa, ((AdRequest) request.invoke(ad)).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
    }

    @Test
    public void nonPersonalizedChoiceIsTriStateAndReachesTheAdRequests() throws Exception {
        launch(1000);
        // -1 means no choice yet, and requests then carry npa "0".
        assertEquals(-1, ads().getUserUseNonPersonalizedAds());
        assertEquals(-1, ads().getUserUsePersonalizedAds());
        assertNpa("0");

        // Choosing non-personalised sets 1 and its inverse 0. It also stores the children key and
        // sets child-directed treatment on MobileAds, and requests carry npa "1".
        ads().setUseNonPersonalizedAds(true);
        assertEquals(1, ads().getUserUseNonPersonalizedAds());
        assertEquals(0, ads().getUserUsePersonalizedAds());
        assertTrue(prefs().getBoolean(AdsModule.KEY_TAG_FOR_CHILDREN, false));
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        assertNpa("1");

        // Choosing personalised flips both values, removes the children key, and returns requests
        // to npa "0".
        ads().setUseNonPersonalizedAds(false);
        assertEquals(0, ads().getUserUseNonPersonalizedAds());
        assertEquals(1, ads().getUserUsePersonalizedAds());
        assertFalse(prefs().contains(AdsModule.KEY_TAG_FOR_CHILDREN));
        assertNpa("0");
    }
}
