/*
 * Manages the ad objects for one activity: it obtains banner, interstitial, app-open and
 * rewarded-video objects from a MediationSelector, loads them once the mobile ads SDK finishes
 * initializing, and shows them when the native game layer asks. Much of the state is static
 * (_activity, sBridge, sIsPremium, the content view and the consent reference), so each new
 * instance rebinds it for every static caller. Outside Max mode the expected order is constructor,
 * then initializeAds, whose completion callback runs createAds and then loadAllAds; onResume,
 * onPause and onDestroy pass lifecycle events on to the banners and video ads. A show request that
 * is refused, or whose object is missing, ends in dismissAndCallback, so the native side still
 * gets its finished callback. At construction the class queries the consent SDK, and it keeps the
 * EEA and non-personalized-ads choices in shared preferences.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.nortarix.monetization.ads.mediators.MediationSelector;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsModule {
    /**
     * Shared-preference key that setUseNonPersonalizedAds sets to true when non-personalized ads
     * are chosen and removes otherwise.
     */
    public static final String KEY_TAG_FOR_CHILDREN = "tag_children";
    /**
     * Shared-preference key for whether the user is in the EEA or an unknown location.
     * setLocationToEEA and the consent callback write it, and while it is absent the callback's
     * cocos-loaded branch pushes the value to native code.
     */
    public static final  String KEY_TAG_FOR_IS_LOCATION_IN_EAA = "is_location_in_EAA";

    private Object LOCK_ADS_AI = new Object();
    private Object LOCK_DESTROY = new Object();

    public static boolean sShouldCallVideoAvailable;

    /**
     * Host bridge, used here only for its SharedPreferences. It is static so that static methods
     * such as setLocationToEEA can reach it, which means the constructor must have set it first.
     */
    public static BridgeInterfaceHeader sBridge;
    /**
     * True from onResume until onDestroy. onDestroy clears it with compareAndSet, so teardown runs
     * once per resume and does not run at all if onResume never did.
     */
    private AtomicBoolean mActivityIsLive = new AtomicBoolean(false);
    /**
     * Set by onPause and read by showInactiveInter to measure how long the app was in the
     * background.
     */
    private Date mTimeThatGoOnPause = null;

    private static boolean mHasShownOnSessionStart = false;

    public static boolean sIsCocosLoaded = false;
    private boolean mPopUpIsShowing;

    /**
     * Shared-preference key for the non-personalized-ads choice. When the key is absent the user
     * has not chosen, and the two getters report -1.
     */
    public static final String KEY_NON_PERSONOLIZED_ADS = "npa";

    public enum Mediators {
        AdMob, MoPub, IronSource, Max, None
    }

    public enum InitializerAdType {
        Banner, Interstitial, RewardedVideo, Other
    }

    public enum SelectorAdType {
        Banner, Interstitial, RewardedVideo, None
    }

    /**
     * Supplies every mediator-specific banner, interstitial and video object. The constructor
     * builds it with a reference back to this module.
     */
    private MediationSelector mMediationSelector;

    /**
     * The banner that show, refresh and height queries use. createBanner builds it lazily and
     * destroyBanner sets it back to null.
     */
    private BannerInterface mSelectedBanner;
    private BannerInterface mAdMobBanner;
    private BannerInterface mIronSourceBanner;

    public VideoAds mVideoAds = null;

    /**
     * Main interstitial. createInterstitial assigns it inside a UI-thread runnable, so it stays
     * null until that runnable has run.
     */
    private InterstitialInterface mSelectedInterstitial;
    private InterstitialInterface mAdMobInterstitial;
    private InterstitialInterface mIronSourceInterstitial;
    private InterstitialInterface mMopUbInterstitial;
    /**
     * The exit and static interstitials are only created when their remote flags are on. Their
     * show handlers call dismissAndCallback instead when they are null.
     */
    private InterstitialInterface mInterExit;
    private InterstitialInterface mInterStatic;
    private AdMobAppOpenManager mAdsOpenManager;

    /**
     * Lets the body of createAds run at most once per instance. getAdsInititlized reports this
     * flag.
     */
    private final AtomicBoolean mHasCreatedAds = new AtomicBoolean(false);

    private InterstitialPreLayer mPreInterstitialLayer;

    /**
     * Created lazily by getNetWorkStateBoolean with a starting value of false, so hasInternet
     * reports false until onNetWorkConnected runs.
     */
    private static AtomicBoolean mHasInternetConnection;
    public static final String LAST_AVERAGE_DOWN_SPEED = "last_average_down_spped";
    public static final long PRE_INTERSTITIAL_CONFIG_FETCH_TIME_OUT = 10000;
    private boolean mIsLocationSaved = false;
    /**
     * Held by both runnables in dismissAndCallback: the pre-interstitial dismissal and the delayed
     * finished callback.
     */
    private final Object LOCK = new Object();
    private boolean mAdsInititlized = false;

    /**
     * Starts as true, so until the consent SDK answers the user is treated as being in the EEA or
     * in an unknown location.
     */
    private boolean isRequestLocationInEAAOrUnknown = true;

    private boolean misMaxMediation;

    /**
     * Time of the most recent interstitial show, recorded by onInterstitialShown.
     */
    private static Date mTimeInLastInterstitial;
    /**
     * Request codes that onActivityResult treats as native-ad activities returning. Either code
     * triggers the native finished callback.
     */
    public static final int ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE = 562;
    public static final int ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE = 5466;
    public static ViewGroup sActivityContentView;
    public static Activity _activity;

    public static boolean sBannerMarginsON = false;
    /**
     * Soft reference to the consent SDK instance. The constructor sets it, and setLocationToEEA,
     * setUseNonPersonalizedAds and consentRequestByGoogle read it.
     */
    private static SoftReference<ConsentInformation> consentInformation ;

    public static boolean sIsPremium;

    public static final long DELAY_MILLIS_ON_LOAD_FAIL = 20000;
    private static String sUnityAdsVersion = null;

    public static String getUnityAdsVersion() {
        return sUnityAdsVersion;
    }

    public AdsModule(Activity activity, ViewGroup activityContentView,
                     BridgeInterfaceHeader bridge) {

        // The activity and bridge are stored first because setNativeAdsEnabled and
        // consentRequestByGoogle read these statics.
        _activity = activity;
        sBridge = bridge;

        // The value that getUnityAdsVersion returns.
        sUnityAdsVersion = "3.0.0";
        setNativeAdsEnabled();

        sActivityContentView = activityContentView;
        // The selector begins its own initialization here, before any consent request is made.
        mMediationSelector = new MediationSelector(this);
        mMediationSelector.startInitialization();
        // Stored before the consent request on the next line, because consentRequestByGoogle reads
        // this reference.
        consentInformation = new SoftReference<ConsentInformation>(ConsentInformation.getInstance(activity));
        handleRequestLocationInEuropeanEconomicAreaOrUnknown();
    }

    /**
     * Delegates to consentRequestByGoogle. The constructor calls it, and so can outside code.
     */
    public void handleRequestLocationInEuropeanEconomicAreaOrUnknown() {

        consentRequestByGoogle();
    }

    public boolean getIsShouldCallVideoAvailable() {
        return sShouldCallVideoAvailable;
    }

    /**
     * Builds the ad objects in a fixed order: rewarded video, then app-open, then the three
     * interstitials, then the banner. For premium users only the rewarded video is built.
     */
    public void createAds() {

        // compareAndSet lets only the first caller through. Repeated or concurrent calls return
        // without creating a second set of objects.
        boolean willCreate = mHasCreatedAds.compareAndSet(false,true);
        if (!willCreate) {
            return;
        }

        // Runs before the premium check, so premium users still get a rewarded-video object.
        createRewardedVideo();

        if (sIsPremium) {
            return;
        }
        Logger.logmsg("AdMobAds", "Creating ads");

        createAppOpenAdIfNeeded(this);

        createInterstitialAds();

        createBanner();
        createMiscAds();
    }

    /**
     * Creates the app-open manager only on Android 10 (API 29) or higher, only when remote config
     * enables it, and only for non-premium users. On API 28, for example, mAdsOpenManager stays
     * null, which onResume and loadAppOpenAd both check.
     */
    private void createAppOpenAdIfNeeded(AdsModule adsModule) {
        boolean shouldCreateAppOpenAd = RemoteConfigManger.getInstance().isAppOpenIsActiveOnRemote();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logmsg("nortarix_app_open_ad" , "Android version is equal or above 10. App open is supported");

            if (shouldCreateAppOpenAd) {
                Logger.logmsg("nortarix_app_open_ad","Firebase value for app open is [%b]", true);

                if (sIsPremium) {
                    Logger.logmsg("nortarix_app_open_ad", "User is premium. not creating add");
                } else {
                    Logger.logmsg("nortarix_app_open_ad", "User is not premium. creating ad and");
                    mAdsOpenManager = new AdMobAppOpenManager(_activity, adsModule );

                }
            } else {
                Logger.logmsg("nortarix_app_open_ad","Firebase value for app open is [%b]", false);
            }
        } else {
            Logger.logmsg("nortarix_app_open_ad", "Android version is below 10. App open is not supported");
        }
    }

    private void createMiscAds() {
    }
    /**
     * Outside Max mode a banner is fetched only when none exists, so repeated calls keep the same
     * banner. If the selector returns null, nothing is created.
     */
    private void createBanner() {

        if (!isMaxMediation()) {
            if (mSelectedBanner == null) {
                mSelectedBanner = mMediationSelector.getBanner(MediationSelector.BannerMediator);
                if (mSelectedBanner != null) {
                    mSelectedBanner.create();
                }
            }
        } else {
            mSelectedBanner.create();
        }
    }

    /**
     * The exit interstitial is created at most once, only while its remote flag is on, and with
     * the exit ad-unit resource. The main and static interstitials call create() without an id.
     */
    private void createInterOnExit() {

        Logger.logmsg(Logger.INTER_EXIT, "Got a call to create interstitial on exit");
        boolean shouldShowInterstitialOnExit = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();

        Logger.logmsg(Logger.INTER_EXIT, "Interstitial on exit active in FireBase = [%b]", shouldShowInterstitialOnExit);
        if (shouldShowInterstitialOnExit) {

            if (mInterExit == null) {
                mInterExit = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);

                @StringRes int idRes = R.string.admob_interstitial_exit_id;
                mInterExit.create(idRes);

                // The listener is attached after create and captures this object, so its callbacks
                // can recognise the exit ad by identity.
                mInterExit.setListener(getInterstitialListener(mInterExit));

                Logger.logmsg(Logger.INTER_EXIT, "Creating interstitial on exit with ad unit id [%s]", _activity.getString(idRes));
            }
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Not creating interstitial on exit");
        }
    }

    private void createInterstitial() {

        Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial start");

        // runOnUiThread runs the block immediately when called on the UI thread and queues it
        // otherwise. A caller on another thread can therefore still see mSelectedInterstitial as
        // null after this method returns.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isMaxMediation()) {
                    mSelectedInterstitial = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);

                }
                mSelectedInterstitial.create();
                mSelectedInterstitial.setListener(getInterstitialListener(mSelectedInterstitial));
                Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial method when no waterfall. Selected interstitial is [%s]", mSelectedInterstitial.getClass().getSimpleName());
            }
        });
    }

    private void createNativeAds() {
    }

    /**
     * Main interstitial first, then exit, then static. Each of the last two checks its own remote
     * flag.
     */
    private void createInterstitialAds() {

        createInterstitial();
        createInterOnExit();
        createStaticInterstitial();
    }

    private void createStaticInterstitial() {

        Logger.logmsg(Logger.INTER_STATIC, "Got a call to create static interstitial");

        // The static interstitial depends on the "interstitial on start" remote flag.
        // setIsStatic(true) marks the object after its listener is set.
        if (RemoteConfigManger.getInstance().isInterstitialOnStartActive()) {

            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is active in firebase, creating static inter");

            if (mInterStatic == null) {
                mInterStatic = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);

                mInterStatic.create();

                mInterStatic.setListener(getInterstitialListener(mInterStatic));
                mInterStatic.setIsStatic(true);
            }

        } else {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is not active in firebase");
        }
    }

    /**
     * Builds a separate listener for each interstitial. Capturing the interstitial lets load
     * messages stamp the right object and lets failures be matched against mInterExit.
     */
    private InterstitialListenerInterface getInterstitialListener(final InterstitialInterface interstitial) {
        return new InterstitialListenerInterface() {

            @Override
            public void callbackAndDismiss() {

                dismissAndCallback();
            }

            @Override
            public void adOpened() {

                // Shows the pre-interstitial layer over the activity content. dismissAndCallback
                // dismisses the same layer later.
                getPreInterstitialPreLayer().showPreInterstitial(sActivityContentView, interstitial);
            }

            @Override
            public void onAdFailedToLoad(String reason, Mediators mediator) {
                if (interstitial == mInterExit) {
                    Logger.logmsg(Logger.INTER_EXIT, "Inter exit failed to load");
                }
            }

            @Override
            public void msg(String msg) {

                // Any message text containing "Loaded" stamps the captured interstitial's load
                // time with the current epoch milliseconds.
                if(msg.contains("Loaded")) {
                    interstitial.setLoadTime(System.currentTimeMillis());
                    Logger.logmsg("nortarix_ad_cons", "Interstitial %s was loaded", interstitial.getClass().getSimpleName() );
                }

                if(interstitial == mInterExit ) {
                    if (msg.contains("Loaded")) {
                        Logger.logmsg(Logger.INTER_EXIT, "Inter exit loaded");
                    }
                }

                Logger.logmsg("IlyonQaLogs>>>>", msg);
            }

            @Override
            public void adClicked() {
                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.INTERSTITIAL, AdEvents.INTERSTITIAL_TAP);
            }
        };
    }

    /**
     * Creates a single layer lazily, so the layer shown from adOpened is the same one that
     * dismissAndCallback dismisses.
     */
    private InterstitialPreLayer getPreInterstitialPreLayer() {

        if (mPreInterstitialLayer == null) {
            mPreInterstitialLayer = new InterstitialPreLayer();
        }
        return mPreInterstitialLayer;
    }

    /**
     * Dismisses the pre-interstitial layer on the UI thread, then reports the end of the ad to
     * native code 200 ms later. Both steps hold LOCK.
     */
    private void dismissAndCallback() {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    getPreInterstitialPreLayer().dismissPreInterstitial();
                }
            }
        });

        try{
            // The callback is posted through the content view. If posting throws, for example
            // because no content view is set, the catch block reports immediately so native code
            // is not left waiting.
            sActivityContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        AdsCppManager.callBackAdFinished();
                    }
                }
            }, 200);

        }catch(Exception e){
            AdsCppManager.callBackAdFinished();
        }
    }

    private void handleShowInterstitialExit() {

        if (mInterExit != null) {
            Logger.logmsg(new String[]{"AdMobAds", "AdMobAds_Interstitial", Logger.INTER_EXIT }, "AdsModule calling exit interstitial to show itself");
            // The exit handler records the show time before calling show. The main and static
            // handlers record it after show.
            onInterstitialShown();
            mInterExit.show();
        } else {
            Logger.logmsg(new String[]{"AdMobAds", "AdMobAds_Interstitial", Logger.INTER_EXIT }, "AdsModule tried calling exit interstitial to show itself but the object is null");
            dismissAndCallback();
        }
    }

    private void handleShowInterstitialMain() {

        if (mSelectedInterstitial != null) {
            Logger.logmsg(new String[]{"AdMobAds", "AdMobAds_Interstitial" }, "AdsModule calling interstitial to show itself");
            mSelectedInterstitial.show();
            onInterstitialShown();
        } else {
            Logger.logmsg(new String[]{"AdMobAds", "AdMobAds_Interstitial" }, "AdsModule tried calling interstitial to show itself but the object is null");
            dismissAndCallback();
        }
    }

    private void handleShowInterstitialStatic() {

        if (mInterStatic != null) {
            Logger.logmsg(new String[]{"AdMobAds", "AdMobAds_Interstitial", Logger.INTER_STATIC }, "AdsModule calling static interstitial to show itself");
            mInterStatic.show();
            onInterstitialShown();
        } else {
            Logger.logmsg(new String[]{"AdMobAds", "AdMobAds_Interstitial", Logger.INTER_STATIC }, "AdsModule tried calling static interstitial to show itself but the object is null");
            dismissAndCallback();
        }
    }

    /**
     * Stores the show time in a static and notifies CrossPromotion that a full-screen ad opened.
     */
    private void onInterstitialShown() {

        mTimeInLastInterstitial = new Date();
        CrossPromotion.nativeOpened();
    }

    public void onCreate() {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public static void onNetWorkConnected() {
        getNetWorkStateBoolean().set(true);
    }

    public static void onNetWorkDisconnected() {
        getNetWorkStateBoolean().set(false);
    }

    /**
     * Creates the shared flag on first use. Without this, the connect and disconnect notifications
     * would have nothing to write to before any query.
     */
    private static AtomicBoolean getNetWorkStateBoolean() {
        if (mHasInternetConnection == null) {
            mHasInternetConnection = new AtomicBoolean();
        }

        return mHasInternetConnection;
    }

    public static boolean hasInternet() {
        return getNetWorkStateBoolean().get();
    }

    /**
     * Tears down banners, interstitials and video ads once per live period. A call made before
     * onResume, or a second call, does nothing.
     */
    public void onDestroy(final Activity activity) {

        if (mActivityIsLive.compareAndSet(true,false)) {

            String[] tags = new String[] { "offline_ads", "activity_life_cycle" };
            Logger.logmsg(AdsModule.class, tags , "AdsModule OnDestroy");

            destroyBanner(activity);
            destroyInterstitial(activity);

            if (mVideoAds != null) {
                mVideoAds.onDestroy(activity);
            }
        }
    }

    /**
     * Runs on the UI thread and sets each banner field to null after destroying it, so a later
     * showBanner builds a new banner through createBanner.
     */
    private void destroyBanner(final Activity activity) {

        try {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (mAdMobBanner != null) {
                        mAdMobBanner.destroy(activity);
                        mAdMobBanner = null;
                    }
                    if (mIronSourceBanner != null) {
                        mIronSourceBanner.destroy(activity);
                        mIronSourceBanner = null;
                    }

                    if (mSelectedBanner != null) {
                        mSelectedBanner.destroy(activity);
                        mSelectedBanner = null;
                    }
                }
            });

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Destroys each main-path interstitial that exists but keeps the references. A
     * NullPointerException thrown inside a destroy call is swallowed.
     */
    private void destroyInterstitial(Activity activity) {

        try {
            if (mSelectedInterstitial != null) {
                mSelectedInterstitial.destroy();
            }

            if (mIronSourceInterstitial != null) {
                mIronSourceInterstitial.destroy();
            }

            if (mMopUbInterstitial != null) {
                mMopUbInterstitial.destroy();
            }

            if (mAdMobInterstitial != null) {
                mAdMobInterstitial.destroy();
            }
        } catch (NullPointerException ex) {
            // ignore exception
        }
    }

    public void onRestart() {
    }

    /**
     * Marks the activity as live, reloads an expired main interstitial, considers the inactivity
     * interstitial, and then resumes the banners and video ads.
     */
    public void onResume(final Activity activity) {

        mActivityIsLive.set(true);
        // The expiry check runs only when a main interstitial exists. Even then,
        // loadInterstitialIfExpiredOrNotLoaded adds its own remote-flag and loaded checks.
        boolean expired = mSelectedInterstitial != null && mSelectedInterstitial.isExpired();
        Logger.logmsg("nortarix_ad_cons", "Interstitial [%s] isExpired=[%b]", mSelectedInterstitial != null ? mSelectedInterstitial.getClass().getSimpleName():"null", expired );
        if (expired) {
            loadInterstitialIfExpiredOrNotLoaded();
        }

        // Below Android 10 no app-open manager exists, so the inactivity check is always
        // scheduled. On Android 10 and above it is scheduled only when an app-open manager exists,
        // has no ad ready, and the user is not premium.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            showInactiveInterOnResume(activity);
        } else {
            if (mAdsOpenManager != null && !mAdsOpenManager.isAdAvailable() && !sIsPremium) {
                showInactiveInterOnResume(_activity);
            }
        }

        if (mSelectedBanner != null) {
            mSelectedBanner.onResume(activity);
        }
        if (mAdMobBanner != null) {
            mAdMobBanner.onResume(activity);
        }

        if (mIronSourceBanner != null) {
            mIronSourceBanner.onResume(activity);
        }

        if (mVideoAds != null) {
            mVideoAds.onResume(activity);
        }
    }

    /**
     * Reloads the main interstitial only when the expiry remote flag is on and the ad is both
     * loaded and expired. An interstitial that is not loaded is left alone here.
     */
    private void loadInterstitialIfExpiredOrNotLoaded() {

        boolean shouldChaeckExpiryForInterstitialsOnResume = RemoteConfigManger.getInstance().isExpirationForInterstitialsActive();

        if(shouldChaeckExpiryForInterstitialsOnResume) {

            if (mSelectedInterstitial != null) {
                boolean expired = mSelectedInterstitial.isExpired();
                Logger.logmsg("nortarix_ad_cons", "Interstitial [%s] isExpired=[%b]", mSelectedInterstitial != null ? mSelectedInterstitial.getClass().getSimpleName() : "null", expired);
            } else {
                Logger.logmsg("nortarix_ad_cons", "Interstitial is null");
            }

            if (mSelectedInterstitial != null && mSelectedInterstitial.isLoaded() && mSelectedInterstitial.isExpired()) {
                Logger.logmsg("nortarix_ad_cons", "Loading interstitial [%s] isExpired=[%b] isLoaded=[%b]", mSelectedInterstitial != null ? mSelectedInterstitial.getClass().getSimpleName() : "null", mSelectedInterstitial.isExpired(), mSelectedInterstitial.isLoaded());
                mSelectedInterstitial.load();
            }
        }

    }

    public void onPause(Activity activity) {

        // Records the pause time before pausing the banners. showInactiveInter compares against
        // this time on the next resume.
        mTimeThatGoOnPause = new Date();
        if (mSelectedBanner != null) {
            mSelectedBanner.onPause(activity);
        }
        if (mAdMobBanner != null) {
            mAdMobBanner.onPause(activity);
        }

        if (mIronSourceBanner != null) {
            mIronSourceBanner.onPause(activity);
        }

        if (mVideoAds != null) {
            mVideoAds.onPause(activity);
        }
    }

    /**
     * Needs mVideoAds to exist, which createAds guarantees. Premium users stop after the rewarded
     * video, so no interstitial or app-open ad is loaded for them.
     */
    public void loadAllAds() {

        mVideoAds.load();

        if (sIsPremium) {
            return;
        }

        loadInterstitialAd();
        loadInterstitialOnExitIfNeeded();
        if (mInterStatic != null) mInterStatic.load();
        loadAppOpenAd();
    }

    private void loadAppOpenAd() {
        if (mAdsOpenManager != null) {
            mAdsOpenManager.fetchAd();
        }
    }

    /**
     * Relies on createInterOnExit having built mInterExit under the same remote flag, because the
     * load call does not check it for null.
     */
    private void loadInterstitialOnExitIfNeeded() {

        Logger.logmsg(Logger.INTER_EXIT, "Got a msg to Load inter exit");
        boolean shouldShowInterstitialOnExit = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();

        if (shouldShowInterstitialOnExit) {

            Logger.logmsg(Logger.INTER_EXIT, "Inter on exit is active in FB");

            Logger.logmsg(Logger.INTER_EXIT, "Loading inter exit with ad unit id [%s]");
            mInterExit.load();
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Want to load inter exit but firebase value is false");
        }
    }

    /**
     * Creates the rewarded-video object on demand, so this call also works before createAds.
     */
    public void loadRewardedVideo() {
        if(mVideoAds==null){
            createRewardedVideo();
        }
        mVideoAds.loadRewardedVideo();
    }

    /**
     * Exceptions thrown by a mediator's load are caught and logged, so a failing network SDK does
     * not interrupt the caller.
     */
    public void loadInterstitialAd() {
        try {
            if (mSelectedInterstitial != null) {
                mSelectedInterstitial.load();
            }
        }
        catch(IllegalStateException e){
            Logger.logmsg("interstitial ad","Crash in loadInterstitialAd 1");
        }
        catch (Exception e){
            Logger.logmsg("interstitial ad","Crash in loadInterstitialAd 2");
        }
    }

    public boolean isBannerAdLoaded() {
        return mSelectedBanner != null && mSelectedBanner.isLoaded();
    }

    /**
     * Reports what VideoAds says about whether a rewarded video can be shown.
     */
    public static boolean hasVideoAd() {
        return VideoAds.canShow();
    }

    public void cppCalledMoreGamesInter() {
        showInterstitialAd(false);
    }

    /**
     * Routes to the main or static interstitial. This overload never requests the exit
     * interstitial.
     */
    public void showInterstitialAd(boolean isStatic) {
        showInterstitialAd(false, isStatic);
    }

    /**
     * When the exit flag is off, the native caller still receives its finished callback through
     * dismissAndCallback.
     */
    public void showExitFullScreenAdPopup(boolean isStatic) {

        boolean shouldShowInterstitialOnExit = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();
        if (shouldShowInterstitialOnExit) {
            Logger.logmsg(Logger.INTER_EXIT, "Java wants to show exit on inter. Firebase value is true.");
            showInterstitialAd(true, isStatic);
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Want to show inter on exit but firebase value os false");
            dismissAndCallback();
        }
    }

    /**
     * Handler precedence is static, then exit, then main. For example, isExit=true together with
     * isStatic=true goes to the static handler.
     */
    public void showInterstitialAd(boolean isExit,boolean isStatic) {

        Logger.logmsg(getTagsForAllInters(), "Java invoking show interstitial is static [%b]. is exit [%b]", isStatic, isExit);

        // A missing, finishing or destroyed activity, a premium user, or an open cross-promotion
        // each ends the request with the finished callback.
        if (!canShowAnyInterstitialAd()) {
            dismissAndCallback();
            return;
        }

        // This check returns true, and the native and offline checks below return false, so every
        // request that passes canShowAnyInterstitialAd reaches one of the three handlers.
        if (!shouldShowInterAfterOfferWall()) {
            return;
        }

        if(needToShowNativeInterstitial()) {
            return;
        } else if (!shouldShowOfflineInterstitial()) {
            if (isStatic) {
                handleShowInterstitialStatic();
            } else if(isExit) {
                handleShowInterstitialExit();
            } else {
                handleShowInterstitialMain();
            }
        }
    }

    private boolean shouldShowInterAfterOfferWall() {
        return true;
    }

    private boolean canShowAnyInterstitialAd() {
        if (_activity == null || _activity.isFinishing() || _activity.isDestroyed()) {
            Logger.logmsg(getTagsForAllInters(), "Activity is invalid can't show any interstitial");
            return false;
        }
        if (sIsPremium) {
            Logger.logmsg(getTagsForAllInters(), "User is premium aborting interstitial show");
            return false;
        }

        if (CrossPromotion.isCPOpened) {
            Logger.logmsg(getTagsForAllInters(), "Cp is opened aborting interstitial show");
            return false;
        }
        return true;
    }

    /**
     * Lists the log tags of every interstitial kind, so a log filter for any one of them also
     * shows these shared messages.
     */
    @NonNull
    private String[] getTagsForAllInters() {
        return new String[] { "AdMobAds", Logger.INTER_STATIC, Logger.INTER_EXIT, "MediatorIRSO", "nortarix_inter_on_start", "AdMobAds_Interstitial" };
    }


    private boolean needToShowNativeInterstitial() {
        return false;
    }

    private void showNativeAdForInterstitial() {
    }

    private boolean shouldShowOfflineInterstitial() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean shouldBanCpOnSessionStart() {
        return false;
    }

    public void showNativeAdOnSessionStart() {

    }

    private void launchNatuveAdActivity(int nativeAdRequestCode) {

    }

    public void showBanner() {

        if(isMaxMediation()) {

            if(mSelectedBanner == null) {
                mSelectedBanner.create();
            }

            mSelectedBanner.show();

        } else {

            // Outside Max mode a missing banner is built first through createBanner, and show is
            // then called on the result.
            if (mSelectedBanner == null) {
                createBanner();
            }

            mSelectedBanner.show();
        }
    }

    public void refreshBanner() {
        // Calls refresh on the selected banner directly, so a banner must already exist.
        mSelectedBanner.refresh();
    }

    /**
     * Removes every banner reference that exists but keeps the objects, unlike destroyBanner, so
     * showBanner can display them again.
     */
    public void removeBanner() {
        if (mAdMobBanner != null) {
            mAdMobBanner.remove(_activity);
        }

        if (mIronSourceBanner != null) {
            mIronSourceBanner.remove(_activity);
        }

        if (mSelectedBanner != null) {
            mSelectedBanner.remove(_activity);
        }
    }

    /**
     * With no banner yet, returns the pixel height of a smart banner for this activity, so layout
     * can reserve space before a banner exists.
     */
    public int getBannerHeight() {

        if (mSelectedBanner == null) {
            return AdSize.SMART_BANNER.getHeightInPixels(_activity);
        }

        return mSelectedBanner.getHeight();
    }

    private void initNativeAds() {

    }

    /**
     * Uses the stored "use_native_ads" preference when the bridge, its preferences and that key
     * all exist. Otherwise it uses the remote-config default.
     */
    public void setNativeAdsEnabled() {

        if(sBridge == null || sBridge.getSharedPreferncesInstance() == null) {
            AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;

            return;
        }

        if(sBridge.getSharedPreferncesInstance().contains("use_native_ads")) {

            AppConfig.ENABLE_NATIVE_ADS = RemoteConfigManger.getInstance().sharedPreferenceValuesAsBoolean("use_native_ads", RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);

        } else {

            AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
        }
    }

    public void setIsCocosLoaded(boolean isCocosLoaded) {
        sIsCocosLoaded = isCocosLoaded;
    }

    public void setIsPremium(boolean isPremium) {
        sIsPremium = isPremium;
    }

    public boolean getIsLocationSaved(){
        return mIsLocationSaved;
    }

    public boolean getAdsInititlized(){
        return mHasCreatedAds.get();
    }

    /**
     * Outside Max mode, sets mediator priority and starts MobileAds initialization. The completion
     * listener logs each adapter's state and then builds and loads the ads.
     */
    public void initializeAds(String deviceToken) {

        if (!isMaxMediation()) {
            mMediationSelector.setMediatorPriority();

            Logger.logmsg("nortarix_admob_init", "Staring ADMOB Ads initialization");

            MobileAds.initialize(_activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

                    Logger.logmsg("nortarix_admob_init", "initializeAds ADMOB completed");

                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    if (!statusMap.isEmpty()) {

                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            Logger.logmsg("nortarix_admob_init", "Adapter name: [%s], Description: [%s], Latency: [%s], Initialization state: [%s]",
                                    getAdNetworkNameFromAdapterClass(adapterClass), status != null ? status.getDescription() : "Unknown", status != null ? status.getLatency() : "Unknown", status != null? status.getInitializationState().name():"Unknown");
                        }
                    }
                    // createAds must come before loadAllAds, because loading uses the objects it
                    // creates, including mVideoAds.
                    createAds();
                    loadAllAds();
                }
            });
        }

        // Set as soon as initialization has been requested, without waiting for the callback, and
        // also in Max mode.
        mAdsInititlized = true;
    }

    /**
     * Strips "Mediation" and "Adapter" and keeps the last dot-separated part. For example,
     * "com.example.SampleMediationAdapter" becomes "Sample". Empty input returns the fallback
     * text.
     */
    private String getAdNetworkNameFromAdapterClass(String adapterClass) {

        String name = "COULD NOT RESOLVE";
        if(TextUtils.isEmpty(adapterClass)) {
            return name;
        }
        adapterClass = adapterClass.replace("Mediation", "");
        adapterClass = adapterClass.replace("Adapter", "");

        String[] splitted = adapterClass.split("[.]");
        if(splitted == null) {
            return name;
        }
        int length = splitted.length;
        if(length == 0) {
            return name;
        }
        return splitted[length - 1];
    }

    public InterstitialInterface getSelectedInterstitial() {
        return mSelectedInterstitial;
    }

    public InterstitialInterface getInterOnExit() {
        return mInterExit;
    }

    /**
     * Requires the constructor to have run, since it reads the consent reference and the bridge.
     * It registers the test device, forces the debug geography to match the flag, saves the flag,
     * and passes it to native code.
     */
    public static void setLocationToEEA(boolean locationInEEA) {

        String testDeviceId = AdsCppManager.getTestDeviceId();

        ConsentInformation consentInfo = consentInformation.get();
        consentInfo.addTestDevice(testDeviceId);


        if(locationInEEA) {

            consentInfo.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);

        } else {

            consentInfo.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);

        }

        sBridge.getSharedPreferncesInstance().edit().putBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, locationInEEA).apply();

        AdsCppManager.setUserInEea(locationInEEA);
    }

    /**
     * Saves the choice under "npa". Choosing non-personalized ads also stores the children flag
     * and sets the SDK child-directed tag to true. Choosing personalized ads only removes the
     * children key.
     */
    public void setUseNonPersonalizedAds(boolean npa) {

        ConsentInformation consentInfo = consentInformation.get();
        if(consentInfo!=null) {
            consentInfo.setConsentStatus(npa ? ConsentStatus.NON_PERSONALIZED : ConsentStatus.PERSONALIZED);
        }
        Logger.logmsg("new_gdpr consent", "Cpp says use npa = [%b]. Saving to prefs", npa);

        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_NON_PERSONOLIZED_ADS, npa).apply();

        if (npa) {
            sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_CHILDREN, true).apply();
            setSdkToTagForChildren( true );
        } else {
            sBridge.getSharedPreferncesInstance().edit().remove(KEY_TAG_FOR_CHILDREN).apply();
        }
    }

    private void setSdkToTagForChildren(boolean tagForChildren) {

        // Rebuilds the SDK's current request configuration, so other settings are kept and only
        // the child-directed flag changes.
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(tagForChildren ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                        .build());
    }

    /**
     * Returns 1 if the user chose non-personalized ads, 0 if they chose personalized ads, and -1
     * if no choice is stored.
     */
    public int getUserUseNonPersonalizedAds() {

        SharedPreferences prefs = sBridge.getSharedPreferncesInstance();
        if (prefs.contains(KEY_NON_PERSONOLIZED_ADS)) {
            return prefs.getBoolean(KEY_NON_PERSONOLIZED_ADS, true) ? 1 : 0;
        }
        return -1;
    }

    /**
     * The inverse of the method above: 1 for personalized, 0 for non-personalized, and -1 when
     * nothing is stored.
     */
    public int getUserUsePersonalizedAds() {

        SharedPreferences prefs = sBridge.getSharedPreferncesInstance();
        if (prefs.contains(KEY_NON_PERSONOLIZED_ADS)) {
            return prefs.getBoolean(KEY_NON_PERSONOLIZED_ADS, true) ? 0 : 1;
        }
        return -1;
    }

    /**
     * True only when a main interstitial exists and reports itself loaded.
     */
    public boolean hasFillForInter() {

        return mSelectedInterstitial != null && mSelectedInterstitial.isLoaded();
    }

    public boolean isMaxMediation() {
        return misMaxMediation;
    }

    public void handleGDPR() {
        Log.i("_GDPR_", "GDPR OK PRESSED : AdsModule");
        mMediationSelector.handleGDPR();
    }

    /**
     * Derives the publisher id from the app id resource and asks the consent SDK for the user's
     * status. The callback then records EEA status and the stored npa choice as Firebase user
     * properties and saves or forwards the location.
     */
    public void consentRequestByGoogle() {

        // A one-element array lets the listener, which is created before the timestamp is taken,
        // read the start time written just before the request.
        long[] timeStampForRequest = new long[1];

        String appId = _activity.getString(R.string.admob_app_id);

        // Takes everything from "pub" up to the last "~". For example, "x-pub-12~34" yields
        // "pub-12".
        Pattern pattern = Pattern.compile("pub.+(?=~)");
        String publisherID = null;

        Matcher matcher = pattern.matcher(appId);

        if (matcher.find()) {
            publisherID = matcher.group();
        }

        // When the pattern does not match, the array holds a single null entry.
        String[] publisherIds = {publisherID};

        ConsentInfoUpdateListener listener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                isRequestLocationInEAAOrUnknown = ConsentInformation.getInstance(_activity).isRequestLocationInEeaOrUnknown();

                FirebaseAnalytics.getInstance(_activity).setUserProperty("isInEea", String.valueOf(isRequestLocationInEAAOrUnknown));

                Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, setting Firebase user property isInEea to [%s]", String.valueOf(isRequestLocationInEAAOrUnknown));

                // Reads the stored npa choice, defaulting to false when the user never chose.
                boolean npa = sBridge.getSharedPreferncesInstance().getBoolean(KEY_NON_PERSONOLIZED_ADS, false);
                FirebaseAnalytics.getInstance(_activity).setUserProperty("useNPA", String.valueOf(npa));

                Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated setting firebase user property useNPA to [%s]", String.valueOf(npa));

                // Before cocos has loaded, the location is only saved to preferences and
                // mIsLocationSaved stays false. After cocos has loaded, the location goes to
                // native code only if no value was saved earlier, which avoids overwriting one set
                // through setLocationToEEA.
                if (!sIsCocosLoaded) {
                    Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, but not saved to cpp, took %d milliseconds. User is in European Economic Area or unknown = [%b]"
                            , System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);

                    SharedPreferences.Editor editor = sBridge.getSharedPreferncesInstance().edit();
                    editor.putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isRequestLocationInEAAOrUnknown).apply();
                    mIsLocationSaved = false;
                } else {

                    mIsLocationSaved = true;
                    if (!sBridge.getSharedPreferncesInstance().contains(KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
                        Logger.logmsg("new_gdpr consent"
                                , "onConsentInfoUpdated, saved to cpp from consent sdk response, took %d milliseconds." +
                                        " User is in European Economic Area or unknown = [%b]"
                                , System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);

                        AdsCppManager.setLocationToEEA(isRequestLocationInEAAOrUnknown);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                Logger.logmsg("new_gdpr consent", "onFailedToUpdateConsentInfo because [%s], unknown user location", reason);
            }
        };

        Logger.logmsg("new_gdpr consent", "Requesting consent info update now");

        // Taken just before the request, so the callback logs how long the consent SDK took to
        // answer.
        timeStampForRequest[0] = System.currentTimeMillis();
        ConsentInformation consentInfo = consentInformation.get();
        if(consentInfo != null) {
            consentInfo.requestConsentInfoUpdate(publisherIds, listener);
        }
    }

    /**
     * Builds the rewarded-video object only once. It uses the current Max flag, which stays fixed
     * for that object afterwards.
     */
    public void createRewardedVideo() {
        Logger.logmsg("Rewarded_Videos", "Creating rv object");
        if (mVideoAds == null) {
            mVideoAds = new VideoAds(mMediationSelector, isMaxMediation());
        }
    }

    /**
     * Only the two native-ad request codes report the ad as finished. Any other code is ignored.
     */
    public void onActivityResult(int requestCode) {

        boolean isNativeAdRequestCode = ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE == requestCode ||
                ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE == requestCode;

        if (isNativeAdRequestCode) {
            AdsCppManager.callBackAdFinished();
        }
    }

    /**
     * When the remote flag allows it, waits 200 ms on the current thread's looper before checking
     * how long the app was inactive.
     */
    private void showInactiveInterOnResume(final Activity activity) {

        if (RemoteConfigManger.getInstance().isInactiveInterstitialEnabled() ) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInactiveInter(activity);
                }
            }, 200);
        }
    }

    /**
     * Shows the main interstitial only if more whole seconds than the remote cooldown have passed
     * since onPause. For example, a 90,500 ms pause truncates to 90 s, and with a 60 s cooldown
     * the ad is shown. A pause exactly equal to the cooldown is not enough.
     */
    private void showInactiveInter(Activity activity) {

        if( mTimeThatGoOnPause != null ) {
            Date now = new Date();
            long millDiff = now.getTime() - mTimeThatGoOnPause.getTime();

            long secodns = TimeUnit.MILLISECONDS.toSeconds(millDiff);

            if(secodns > RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown()) {

                showInterstitialAd(false);

            } else {
                Logger.logmsg ("inactive ad", "inactive time limit didn't pass");
            }
        }
    }
}
