/*
 * Hosts the Cocos2d-x game engine and connects it to Android services. onCreate wires up
 * analytics, purchases, ads, remote config, cross promotion and notifications, then loads the
 * native cocos2dcpp library. Once that library is ready, onCocosLoaded runs the post-load work a
 * single time. Native code reaches static entry points (store, share, legal pages, package and
 * device queries) through the static _activity reference. The game library gets events back
 * through native callbacks for share completion, installed packages, returning days and network
 * changes. AtomicBoolean flags make sure the one-time steps run once, whichever callback arrives
 * first, and lifecycle and activity results are forwarded to the ads module, purchases, update
 * manager, platform API and Facebook callback manager.
 */
package bubble.fire.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.webkit.WebViewCompat;

import bubble.fire.R;
import bubble.fire.analytics.AppsFlyerAnalytics;
import bubble.fire.analytics.FireBaseAnalytics;
import bubble.fire.api.Platform;
import bubble.fire.outsource.Facebook;
import bubble.fire.outsource.InAppPurchases;
import bubble.fire.outsource.gamecenter.UpdateManager;
import bubble.fire.outsource.notifications.Notifications;
import bubble.fire.tools.DataCleaner;
import bubble.fire.tools.NativeSound;
import bubble.fire.utilities.CompatUtils;
import bubble.fire.utilities.NetworkSwitchDetector;
import bubble.fire.utilities.OnNetWorkStateChanged;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.getkeepsafe.relinker.ReLinker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.crosspromotion.CrossPromotionTracker;
import com.nortarix.crosspromotion.PromotionalAd;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.OnFireBaseRemoteConfigFetchCompleted;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.Interval;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.InterstitialPreLayer;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;


/**
 * Implements the cross-promotion tracker, whose adDissmissed is empty here, and the network-state
 * callbacks fed by the receiver registered after the engine loads.
 */
public class BubbleShooterOriginal extends Cocos2dxActivity implements CrossPromotionTracker, OnNetWorkStateChanged {

    /**
     * Created in onCreate; onActivityResult forwards results to it only when both it and the
     * result intent are non-null.
     */
    public static CallbackManager callbackManager;
    public InAppPurchases inapp;
    /**
     * Set in onCreate only when this instance is the task root. Every static helper below
     * dereferences it, so they require onCreate to have assigned it first.
     */
    public static BubbleShooterOriginal _activity;
    /**
     * Created and registered by registerNetwotkStateBroadcastReceiver after the engine loads;
     * onDestroy unregisters it only when it is non-null.
     */
    private NetworkSwitchDetector mNetWorkSatetReceiver;

    // Request code of the share intent
    private static final int SHARE_REQUEST_CODE = 75321;
    private static final String M_RATE_LINK = "market://details?id=bubble.fire";
    private static final String M_RATE_LINK_HTTP = "https://play.google.com/store/apps/details?id=bubble.fire";
    private static final String privacyLink = "http://www.studio.example/privacy-policy/";
    private static final String termsLink = "https://www.studio.example/terms-and-conditions/";
    /**
     * Set to true in onActivityResult when the share chooser returns RESULT_OK. onResume consumes
     * it with compareAndSet, so callBackShareCompleted fires once per successful share and only
     * when the activity is back in front.
     */
    private final AtomicBoolean mShareCompleted = new AtomicBoolean(false);

    /**
     * Static so that native-facing helpers and AdsCppManager can reach it. Lifecycle methods call
     * it unconditionally, except onDestroy, which checks for null.
     */
    public static AdsModule sAdsModule;
    /**
     * Assigned inside the runOnUiThread block in onCreate. Because onCreate already runs on the UI
     * thread, that Runnable executes immediately, so the view is set before AdsModule is
     * constructed with it and before createAdsOnFireBaseFetchFailed posts to it.
     */
    public ViewGroup mActivityContentView;



    /**
     * Created lazily by addOnCocosLoadListener. Being a HashSet, adding the same listener twice
     * keeps a single entry.
     */
    private Set<OnCocosLoadListener> mOnCocosLoadListeners;
    /**
     * Public static flag set in onCocosLoaded just after the returned-day event is handled.
     */
    public static boolean isCocos2dxLoaded = false;
    /**
     * Guards onCocosLoaded so its work runs at most once. It also gates the network callbacks,
     * which call into native code that must already be loaded.
     */
    private final AtomicBoolean mOnCocosLoadedFinished = new AtomicBoolean(false);
    /**
     * Lets exactly one of two racing paths call initializeAds: the remote-config fetch callback or
     * the 3 second fallback, whichever wins compareAndSet first.
     */
    private final AtomicBoolean mHasCreatedAds = new AtomicBoolean(false);
    /**
     * Three states: null until onCocosLoaded checks connectivity or a network callback sets it.
     * onCocosLoaded only probes connectivity while it is still null.
     */
    private static Boolean mHasInternetConnection = null;
    /**
     * Preference key incremented once per root onCreate. showAlertDialogForOldWebView reads it to
     * decide on which sessions to consider the WebView dialog.
     */
    public static final String SESSION_COUNT = "SESSION_COUNT";
    public static final String SHARED_PREF_KEY_SHOWN_ALERT_WEB_VIEW = "shown_alert_web_view";
    private boolean mResolvingError;
    private InterstitialPreLayer mPreInterstitialLayer;
    /**
     * Reports an undetermined (null) connection state as false.
     */
    public static boolean HasInternetConnection() {
        return mHasInternetConnection != null ? mHasInternetConnection : false;

    }

    // price multiplier schedule
    private static long begin_timestamp;
    /**
     * Together with begin_timestamp, forms an inclusive window compared against firstInstallTime
     * in milliseconds. A zero bound disables the window, so getPriceMultiplier returns 1.
     */
    private static long end_timestamp;
    private static double price_multiplier = 1;
    // coins show
    private static int coins_show_test_multiplier = 1;
    /**
     * With coins_show_test_timestamp_end, forms the inclusive install-time window for
     * getCoinsAmountMultiplier. Both bounds must be non-zero for the multiplier to apply.
     */
    private static long coins_show_test_timestamp_start;
    private static long coins_show_test_timestamp_end;
    //user segmentation
    public static String strSegmentation = "";

    public AppsFlyerAnalytics _AppsFlyerAnalytics;


    public FireBaseAnalytics _FireBaseAnalytics;

    private NativeSound nativeSound;

    public BroadcastReceiver br;
    public Facebook facebook;

    private static String user_property = "";

    /**
     * A WebView major version at or below this value triggers the update dialog: 91 shows it, 92
     * does not.
     */
    public static final int WEB_VIEW_VERSION_THRESHOLD = 91;
    public static final String GOOGLE_ANDROID_WEBVIEW_PACKAGE_NAME = "com.google.android.webview";
    /**
     * When true, forces both the session-count check and the version check in
     * showAlertDialogForOldWebView to pass. The dialog is then shown whenever the version lookup
     * returns non-zero.
     */
    public static final boolean DEBUG_WEB_VIEW_ALERT_DOALIG = false;

    /**
     * These native callbacks are implemented in the game library. Calling them before that library
     * is loaded fails, which is why the network notifications wait for mOnCocosLoadedFinished.
     */
    public static native void callBackShareCompleted();

    public static native void callBackInstalledAPK(String apk);

    public static native void callBackReturnedDayEvent(int daysCount);

    public static native void notifyNetWorkConnected();

    public static native void notifyNetWorkDisConnected();

    /**
     * True while the keyguard is in restricted input mode, i.e. the lock screen is showing.
     */
    private static boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) (_activity.getApplicationContext()
                .getSystemService(Context.KEYGUARD_SERVICE));

        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    private static boolean isDeviceAsleep() {
        PowerManager powerManager = (PowerManager) (_activity.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE));
        // Treats a missing power service as an awake device.
        if (powerManager == null) return false;

        boolean screenOn = false;
        // Uses isInteractive on API 20 and above, and the older isScreenOn below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            screenOn = powerManager.isInteractive();
        } else {
            screenOn = powerManager.isScreenOn();
        }
        return !screenOn;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies immersive mode only when focus returns to an unlocked, awake screen.
        if (hasFocus && !isDeviceLocked() && !isDeviceAsleep()) {
            hideNavigationBar();
        }
    }


    /**
     * Runs DataCleaner's cache size check off the UI thread. onCocosLoaded starts it once.
     */
    private class dataCleanerInBackground extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            DataCleaner.getInstance().checkCacheSize();
            return null;
        }
    }


    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns coins_show_test_multiplier only for installs whose firstInstallTime falls inside the
     * inclusive window. Example: with a window of 1000..2000, an install at 1500 gets the
     * multiplier and one at 2001 gets 1. It also returns 1 when either bound is zero or the
     * package lookup fails.
     */
    public static int getCoinsAmountMultiplier() {

        if (coins_show_test_timestamp_start != 0 && coins_show_test_timestamp_end != 0) {
            PackageInfo pInfo;
            try {
                pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);

            } catch (PackageManager.NameNotFoundException e) {

                return 1;
            }

            long firstInstallTime = pInfo.firstInstallTime;

            if (firstInstallTime >= coins_show_test_timestamp_start && firstInstallTime <= coins_show_test_timestamp_end) {
                return coins_show_test_multiplier;
            }
            return 1;
        } else {
            return 1;
        }
    }

    /**
     * Same window rule as getCoinsAmountMultiplier, applied to price_multiplier. It returns 1.0
     * outside the window, when a bound is zero, or when package info cannot be read.
     */
    public static double getPriceMultiplier() {

        if (begin_timestamp != 0 && end_timestamp != 0) {
            PackageInfo pInfo;
            try {
                pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 1;
            }

            long firstInstallTime = pInfo.firstInstallTime;

            if (firstInstallTime >= begin_timestamp && firstInstallTime <= end_timestamp) {
                return price_multiplier;
            }
            return 1;
        } else {
            return 1;
        }
    }

    /**
     * Ad identifiers come from string resources. Like the other static helpers, they require
     * _activity to be set.
     */
    public static String getAppId() {
        return _activity.getResources().getString(R.string.admob_app_id);
    }

    public static String getBannerId() {
        return _activity.getResources().getString(R.string.admob_banner_ad_unit_id);
    }

    public static String getInterstitialId() {
        return _activity.getResources().getString(R.string.admob_interstitial_ad_unit_id);
    }

    public static String getRewardedVideoId() {
        return _activity.getResources().getString(R.string.admob_rewardedvideo_ad_unit_id);
    }

    /**
     * The decor view's size in pixels; both values read 0 before the first layout pass.
     */
    public int getScreenHeight() {
        return getWindow().getDecorView().getHeight();
    }

    public int getScreenWidth() {
        return getWindow().getDecorView().getWidth();
    }

    public float getDensityFactor() {
        return _activity.getResources().getDisplayMetrics().density;
    }

    /**
     * True for the large and xlarge screen layout size buckets; normal and small return false.
     */
    public static boolean isTablet() {
        boolean xlarge = ((_activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((_activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
    /**
     * Checks sources in order: the SIM country if it is exactly two letters, then the network
     * country (only on non-CDMA phones), then the configured locale's country. Results are
     * upper-cased. Any exception yields the empty string.
     */
    public static String getUserCountry() {
        final String countryUnknown = "";
        try {
            final TelephonyManager tm = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country
                // code is available
                Logger.logmsg("StudioQaLogs>>>>GDPR", "country from sim: " + simCountry);
                return simCountry.toUpperCase(Locale.US);
            }
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                final String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    Logger.logmsg("StudioQaLogs>>>>GDPR", "country from network: " + networkCountry);
                    return networkCountry.toUpperCase(Locale.US);
                }
                // Reached when the network country is missing or not two letters; the locale
                // country may itself be empty.
                return _activity.getResources().getConfiguration().locale.getCountry().toUpperCase();
            } else {
                return _activity.getResources().getConfiguration().locale.getCountry().toUpperCase();
            }
        } catch (Exception e) {
        }
        return countryUnknown;
    }

    /**
     * Fallback that runs 3 seconds after onCreate and initializes ads if the remote-config
     * callback has not already done so. The shared mHasCreatedAds flag keeps the two paths from
     * both initializing.
     */
    private void createAdsOnFireBaseFetchFailed() {
        mActivityContentView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mHasCreatedAds.compareAndSet(false, true)) {
                    sAdsModule.initializeAds(getUserCountry());
                }
            }
        }, Interval.getMillisecondsFromSeconds(3f));

    }

    public static void rateUsClicked() {
        _activity._rateUsClicked();
    }

    /**
     * Builds a plain-text share chooser containing the store link. Its result comes back to
     * onActivityResult under SHARE_REQUEST_CODE, which drives mShareCompleted.
     */
    public static void shareButtonClicked() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.getDefault(), "Hi, check out this awesome bubbles game %s", M_RATE_LINK_HTTP));
        sharingIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(sharingIntent, null);
        Logger.logmsg("share_button", "Opening share intent with req code [%d]", SHARE_REQUEST_CODE);
        _activity.startActivityForResult(openInChooser, SHARE_REQUEST_CODE);
    }

    public static void privacyAndPolicyClicked() {
        _activity._privacyAndPolicyClicked();
    }


    /**
     * Runs on the UI thread, opens the privacy page with request code 100 and notifies cross
     * promotion. If no app can handle the view intent, the exception is logged, nothing opens and
     * nativeOpened is skipped.
     */
    private void _privacyAndPolicyClicked() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(privacyLink));
                    startActivityForResult(intent, 100);
                    CrossPromotion.nativeOpened();
                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        });
    }

    public static void termsAndConditionsClicked() {
        _activity._termsAndConditionsClicked();
    }

    /**
     * Same flow as _privacyAndPolicyClicked, but for the terms page.
     */
    private void _termsAndConditionsClicked() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(termsLink));
                    startActivityForResult(intent, 100);
                    CrossPromotion.nativeOpened();
                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        });
    }

    // Rate button
    public void _rateUsClicked() {
        // Notifies cross promotion first, then tries the market scheme and falls back to the https
        // store page when no app handles the market link.
        try {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    CrossPromotion.nativeOpened();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        marketIntent.setData(Uri.parse(M_RATE_LINK));
                        startActivityForResult(marketIntent, 100);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        marketIntent.setData(Uri.parse(M_RATE_LINK_HTTP));
                        startActivityForResult(marketIntent, 100);
                    }
                }
            });
        } catch (android.content.ActivityNotFoundException anfe) {
        }
    }

    /**
     * Reports whole days elapsed since the last returned-day event, or since install. Example: 30
     * hours gives 1 and 2.5 days gives 2. The new timestamp is written only into this activity's
     * intent extras, not into preferences, so it lasts only as long as that intent.
     */
    private void handleReturendDayEvent() {

        //handle install date and last demand of day since installtion

        PackageInfo pInfo;
        try {
            pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);


            long installTime = pInfo.firstInstallTime;
            // With no extras, or with extras lacking the key, the baseline is the first install
            // time.
            long lastReturnUserEvent = (getIntent().getExtras() != null) ? getIntent().getExtras().getLong("lastUserReturnEvent", pInfo.firstInstallTime) : installTime; //get the last reported return day event or set it to install time
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime - lastReturnUserEvent;

            // Nothing is reported or stored until at least a full day has passed, so the integer
            // division below yields at least 1.
            if (deltaTime >= DateUtils.DAY_IN_MILLIS) {

                int daysCount = (int) (deltaTime / DateUtils.DAY_IN_MILLIS);
                if (daysCount > 0) {
                    callBackReturnedDayEvent(daysCount);
                    getIntent().putExtra("lastUserReturnEvent", currentTime);

                }

            }
        } catch (PackageManager.NameNotFoundException e) {

        }


    }

    /**
     * Passes installed package names to native code. First it replays a name saved by the receiver
     * earlier, then it registers the receiver for future installs.
     */
    public void CrossPromotionGameInstalledEvent() {

        br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // For a "package:" URI the scheme-specific part is the package name.
                String apkInstalled = intent.getData().getEncodedSchemeSpecificPart();
                callBackInstalledAPK(apkInstalled);
                // The receiver also saves the name to preferences, so the next call of this method
                // reports it again and then clears it.
                SharedPreferences shrdPref = _activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shrdPref.edit();
                editor.putString("installed apk", apkInstalled);
                editor.commit();

            }
        };


        SharedPreferences shrdPref = _activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
        String installedApk = shrdPref.getString("installed apk", "");
        // Replays a saved name once and then clears it.
        if (!installedApk.equals("")) {

            try {
                String apkInstalled = shrdPref.getString("installed apk", "");
                if (!apkInstalled.equals("")) {
                    callBackInstalledAPK(apkInstalled);
                    SharedPreferences.Editor editor = shrdPref.edit();
                    editor.putString("installed apk", "");
                    editor.commit();

                }

            } catch (UnsatisfiedLinkError e) {
                // native library not loaded
            }

        }

        // ACTION_PACKAGE_ADDED broadcasts carry a package URI, so the filter needs the "package"
        // data scheme to match them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(br, filter);


    }

    /**
     * Sets the hardware acceleration window flag on every API level except 28.
     */
    private void activateAccelerator() {
        // Hardware acceleration is not enabled on API 28
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P)
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private void loadCocos2dx() {
        ReLinker.loadLibrary(_activity, "cocos2dcpp", new ReLinker.LoadListener() {
            @Override
            public void success() {
                // SO lib found. Proceed
                Log.i("ReLinker Studio", "Load cocos native library successfully");
                onCocosLoaded();
            }

            @Override
            public void failure(Throwable throwable) {
                // SO lib not loaded by ReLinker, fall back to System.loadLibrary
                Log.e("ReLinker Studio","Load cocos native library is failed");
                // Both callbacks end in onCocosLoaded. This path loads the library directly and
                // posts the call with a 2000 ms delay to this thread's looper, which runs until then.
                System.loadLibrary("cocos2dcpp");
                // Looper.prepare requires that the calling thread has no looper yet. Without it,
                // the Handler below has no queue to post to.
                Looper.prepare();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onCocosLoaded();
                        Looper.myLooper().quitSafely();
                    }
                }, 2000);
                Looper.loop();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Non-root instances return right after super.onCreate, skipping all setup below,
        // including the assignment of _activity.
        super.onCreate(savedInstanceState);

        if (!isTaskRoot())
            return;

        // Must come before anything that reaches the static helpers or posts through _activity.
        _activity = this;

        // create an instance of the cross-platform api handler
        Platform.createApiInstance(_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Executes immediately because onCreate is on the UI thread, so mActivityContentView is
        // ready for the AdsModule constructor below.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activateAccelerator();
                mActivityContentView = (ViewGroup) getGLSurfaceView().getRootView();
            }
        });


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        _activity.facebook = new Facebook();

        inapp = new InAppPurchases(this);

        _AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();

        //firebase
        _FireBaseAnalytics = new FireBaseAnalytics();
        if (_FireBaseAnalytics.isEnabled()) {
            _FireBaseAnalytics.initSdK(this);
        }

        callbackManager = CallbackManager.Factory.create();
        // A single bridge instance is shared by the ads module and remote config.
        BridgeInterfaceMethods bridge = new BridgeInterfaceMethods();
        bridge.getSharedPreferncesInstance();
        sAdsModule = new AdsModule(_activity,mActivityContentView , bridge);

        AdsCppManager.setAdsModule(sAdsModule);
        RemoteConfigManger.getInstance(bridge);
        // Seeds the local A/B category from whether this install has never been updated.
        RemoteConfigManger.initLocalABCategory(getIfNewUser());

        // Starts the fetch whose callback initializes ads. The next call schedules the 3 second
        // fallback, and mHasCreatedAds lets only the first of them act.
        initRemoteConfig(bridge);
        createAdsOnFireBaseFetchFailed();

        CrossPromotion.initCrossPromotion(_activity);
        // Restores the logging flag persisted by setJavaLogFlagEnable in an earlier session.
        if(SharedPreferncesManager.getBool("logging_enabled",false))
            CrossPromotion.getInstance().setJavaLoggingEnabled();

        Notifications.InitNotificationData(getIntent());

        nativeSound = new NativeSound(this);

        // Runs last so that onCocosLoaded finds sAdsModule and the other services already created.
        loadCocos2dx();

        // Counts root launches; the WebView alert uses it to space out its checks.
        SharedPreferncesManager.setInt(SESSION_COUNT,SharedPreferncesManager.getInt(SESSION_COUNT,0) + 1);
    }

    private void initRemoteConfig(final BridgeInterfaceMethods aBridgeInterfaceMethods){
        FirebaseCrashlytics.getInstance().log("initRemoteConfig start");
        // The callback initializes ads whether or not the fetch succeeded.
        RemoteConfigManger.getInstance(aBridgeInterfaceMethods).fetchFireBaseRemoteConfig(_activity,new OnFireBaseRemoteConfigFetchCompleted() {


            @Override
            public void onFetchCompleted(boolean isSuccessful) {
               if(mHasCreatedAds.compareAndSet(false,true)){
                   sAdsModule.initializeAds(getUserCountry());
               }
            }
        });
    }
    /**
     * Swallows any exception so that logging from native code cannot crash the caller.
     */
    public static void crashlyticsLog(String messeage){
        try {
            FirebaseCrashlytics.getInstance().log(messeage);
        } catch (Exception e) {

        }
    }
    /**
     * Persists the flag so the next onCreate can re-enable cross-promotion logging, and applies it
     * to the logger immediately.
     */
    public static void setJavaLogFlagEnable(boolean aFlag)
    {
        Log.i("studioqalogs",String.format(Locale.getDefault(),"Log Flag was set to %b",aFlag));
        SharedPreferncesManager.setBool("logging_enabled",aFlag,false);
        Logger.setJavaLogFlagEnable(aFlag);
    }
    /**
     * Treats an app as new when firstInstallTime equals lastUpdateTime, meaning it was never
     * updated. Lookup failures return false.
     */
    public static boolean getIfNewUser() {
        boolean lResault = false;
        PackageInfo pInfo;
        try {
            pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);

            Log.i("AppInfo", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
            Log.i("AppInfo", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);

            long lInstallTime = pInfo.firstInstallTime;
            long lUpdateTime = pInfo.lastUpdateTime;

            if (lInstallTime == lUpdateTime)
                lResault = true;

        } catch (Exception e) {

        }

        return lResault;
    }

    /**
     * True only for apps that have been updated since install and were first installed before
     * local midnight at the start of the given day. The month is 1-based, so month 1 becomes
     * Calendar month 0. Any failure returns false.
     */
    public static boolean getIfFromUpdateWithDateLimit(int day, int month, int year) {
        boolean lResault = false;
        PackageInfo pInfo;
        try {
            pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);

            Log.i("AppInfo", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
            Log.i("AppInfo", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);

            long lInstallTime = pInfo.firstInstallTime;
            long lUpdateTime = pInfo.lastUpdateTime;

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date cutoff = cal.getTime();

            boolean lInstalledBefore = lInstallTime < cutoff.getTime();
            if ((lInstallTime != lUpdateTime) && lInstalledBefore)
                lResault = true;

        } catch (Exception e) {

        }

        return lResault;
    }

    /**
     * Returns 0 if the package lookup throws.
     */
    public static int getCurrentAppVersionCode() {
        int lResault = 0;

        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("AppInfo", "pInfo.versionCode : " + pInfo.versionCode);
            lResault = pInfo.versionCode;
        } catch (Exception e) {

        }

        return lResault;
    }

    public static String getCurrentAppVersionName() {
        String lResault = "";

        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("AppInfo", "pInfo.versionName : " + pInfo.versionName);
            lResault = pInfo.versionName;
        } catch (Exception e) {

        }

        return lResault;
    }

    /**
     * Returns the app's data directory, or an empty string when the package lookup fails.
     */
    public static String getDataDirPath() {
        String lResault = "";

        PackageInfo pInfo;
        try {
            pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            lResault = pInfo.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {

            return "";
        }

        if (null == lResault || lResault == "")
            return "";

        return lResault;
    }

    /**
     * Avoids repeating the manufacturer when the model string already starts with it.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public boolean isGooglePlayServicesAvailable() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(_activity);

        return (result == ConnectionResult.SUCCESS);

    }

    /**
     * Takes the major version from the first dot-separated part of the WebView versionName, so
     * "91.0.4472.114" gives 91. It returns 0 when there is no WebView package, the name is empty,
     * or the first part is not a number.
     */
    public int getWebViewVersion() {
        PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(this);
        if (packageInfo == null) {
            Logger.logmsg("web_view_alert", "PackageInfo for Wev view is empty");
            return 0;
        }
        String fullVersionName = packageInfo.versionName;
        if (TextUtils.isEmpty(fullVersionName)) {
            Logger.logmsg("web_view_alert", "Wev view full version name is empty");
            return 0;
        }

        Logger.logmsg("web_view_alert", "Wev view full version name is [%s]", fullVersionName);
        try {
            final String[] split = fullVersionName.split("\\.");
            return Integer.parseInt(split[0]);
        } catch (NumberFormatException e) {
            Logger.logmsg("web_view_alert", "Could not parse string [%s]", fullVersionName);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds a dialog that the user cannot dismiss by tapping outside it or pressing back. The
     * positive button opens the WebView store page, with an https fallback. The shown flag is
     * written as soon as the dialog is displayed, regardless of the user's choice.
     */
    private void showWarningDialogForOldWebViewVersion() {
        new AlertDialog.Builder(this).setTitle("Update Android System WebView")
        .setMessage("The Android System WebView installed\non your device is out of date\nand may cause the app to be unstable.\nUpdate it now?")
        .setPositiveButton("SURE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + GOOGLE_ANDROID_WEBVIEW_PACKAGE_NAME)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + GOOGLE_ANDROID_WEBVIEW_PACKAGE_NAME)));
                    }
                }
            }
        })
        .setNegativeButton("NO", null)
        .setIcon(R.drawable.ic_launcher)
        .setCancelable(false)
        .show();
        SharedPreferncesManager.setBool(SHARED_PREF_KEY_SHOWN_ALERT_WEB_VIEW, true);
    }

    /**
     * Considers the dialog only on sessions whose count is a multiple of the remote-config value.
     * For example, with a value of 3 it checks sessions 3, 6 and 9. A WebView version of 0,
     * meaning unknown, skips the dialog.
     */
    private void showAlertDialogForOldWebView() {
        int sessionCount = SharedPreferncesManager.getInt(SESSION_COUNT,0);
        Logger.logmsg("web_view_alert", "Session count for this game is [%d]",sessionCount);

        int showWebDialogEachSessionRemoteConfigValue = RemoteConfigManger.getInstance().getShowWebDialogEachSession();
        Logger.logmsg("web_view_alert", "Remote config session count value is [%d]",showWebDialogEachSessionRemoteConfigValue);
        if (sessionCount % showWebDialogEachSessionRemoteConfigValue == 0 || DEBUG_WEB_VIEW_ALERT_DOALIG) {
            Logger.logmsg("web_view_alert", "Logic decision is to show dialog if the web view version is low",showWebDialogEachSessionRemoteConfigValue);
            int currentWebViewVersion = getWebViewVersion();
            if (currentWebViewVersion == 0) {
                return;
            }
            Logger.logmsg("web_view_alert", "WebView package version code is [%d]",currentWebViewVersion);

            if (currentWebViewVersion <= WEB_VIEW_VERSION_THRESHOLD || DEBUG_WEB_VIEW_ALERT_DOALIG) {
                showWarningDialogForOldWebViewVersion();
            }
        } else {
            Logger.logmsg("web_view_alert", "Logic decision is not to show dialog because it's not the right session number");
        }

    }

    /**
     * One-time post-load work. It pushes the initial network state to native code, reports
     * returned days, marks the engine loaded for the ads module, schedules the WebView check,
     * replays a pending video-available event, starts the network receiver, notifies listeners,
     * sets up install tracking and EEA status, and starts the cache check.
     */
    private void onCocosLoaded() {
        if (mOnCocosLoadedFinished.compareAndSet(false, true)) {
            // Probes connectivity only if no network callback has already set the flag.
            if (mHasInternetConnection == null) {
                final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
                final boolean hasInternet = (networkInfo != null && networkInfo.isConnected());
                mHasInternetConnection = hasInternet;
                if (hasInternet) {
                    notifyNetWorkConnected();
                } else {
                    notifyNetWorkDisConnected();
                }
            }
            handleReturendDayEvent();
            isCocos2dxLoaded = true;
            sAdsModule.setIsCocosLoaded(true);

            try {
                // Dialogs must be built on the UI thread, and this method may be reached from a
                // ReLinker callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialogForOldWebView();
                    }
                });
            } catch (Exception e) {
                Logger.logmsg("web_view_alert", "Could not  show alert dialog");
            }

            // Replays a rewarded-video availability event that the ads module recorded while
            // native code was not yet ready.
            if (sAdsModule.getIsShouldCallVideoAvailable()) {
                sAdsModule.mVideoAds.callBackVideoAvailable(true);
                Logger.logmsg("Rewarded_Videos", "Notifying to C++ video is available on cocos loaded",true);
            }

            // The receiver is registered only now, so its callbacks always find the native library
            // loaded.
            registerNetwotkStateBroadcastReceiver();

            // Listeners added before the load are called here. Ones added afterwards are called
            // directly by addOnCocosLoadListener.
            notifyCocosLoadListeners();

            CrossPromotionGameInstalledEvent();
            // Uses the stored is_location_in_EAA preference when present; otherwise it derives EEA
            // status from the detected country.
            if(!sAdsModule.getIsLocationSaved())
            {
                SharedPreferences shr = sAdsModule.sBridge.getSharedPreferncesInstance();
                if(null != shr && shr.contains("is_location_in_EAA"))
                {
                    AdsCppManager.setUserInEea(shr.getBoolean("is_location_in_EAA",false));
                }
                else
                {
                    AdsCppManager.setUserInEea(CompatUtils.checkIfUserFromEAA(getUserCountry()));
                }
            }
            final SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_activity);
            if (null != lSharedPreferences) {
                final SharedPreferences.Editor lEditor = lSharedPreferences.edit();
                if (null != lEditor) {
                    lEditor.putBoolean("cp installed event active", true);
                    lEditor.apply();
                }
            }

            new dataCleanerInBackground().execute();
        }
    }

    /**
     * Logs out of Facebook. On API 19 and above it clears all application user data; on older
     * devices it clears only the Cocos2dx preferences file.
     */
    public static void clearCache() {
        if (LoginManager.getInstance() != null)
            LoginManager.getInstance().logOut();
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            ActivityManager activityManager = (ActivityManager) _activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.clearApplicationUserData();
        } else {
            Cocos2dxHelper.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Override
    protected void onResume() {
        // The ads module resumes before the framework's onResume. A pending share result is
        // delivered once the activity is resumed.
        sAdsModule.onResume(this);
        super.onResume();

        if (mShareCompleted.compareAndSet(true, false)) {
            Logger.logmsg("share_button", "Activity resumed. Calling back to C++ notifying share completed");
            callBackShareCompleted();
        }
    }

    @Override
    protected void onPause() {
        sAdsModule.onPause(this);

        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sAdsModule.onStart(_activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ads are stopped after the framework's onStop, followed by the static purchases stop
        // hook.
        sAdsModule.onStop(_activity);

        InAppPurchases.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies sticky immersive fullscreen, hiding the navigation and status bars, but only on API
     * 29 and above. The flag values are read by reflection, and a NullPointerException from that
     * path is logged rather than thrown.
     */
    public void hideNavigationBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        try {
            View view = getWindow().getDecorView();

            int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int SYSTEM_UI_FLAG_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int SYSTEM_UI_FLAG_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_FULLSCREEN");
            int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");

            int SYSTEM_UI_FLAG_LAYOUT_STABLE = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_LAYOUT_STABLE");

            int flags = (
                    SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            SYSTEM_UI_FLAG_FULLSCREEN);

            Cocos2dxReflectionHelper.invokeInstanceMethod(view, "setSystemUiVisibility", new Class[] {int.class}, new Object[] {flags});
        }
        catch (NullPointerException e)
        {
            Log.e("studioQa", "hideVirtualButton",e);
        }
    }


    @Override
    public void adDissmissed(PromotionalAd ad) {

    }

    @Override
    protected void
    onDestroy() {
        // Each receiver exists only once the engine has loaded, so each is unregistered only if it
        // was created.
        if (sAdsModule != null)
            sAdsModule.onDestroy(this);

        if (br != null)
            unregisterReceiver(br);

        if(mNetWorkSatetReceiver != null)
            unregisterReceiver(mNetWorkSatetReceiver);

        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Flags a successful share so that onResume can call back into native code after returning
        // from the chooser.
        if (SHARE_REQUEST_CODE == requestCode) {
            Logger.logmsg("share_button", "Opening share intent with req code [%d] and result code [%s]", SHARE_REQUEST_CODE, Activity.RESULT_OK == resultCode ? "Ok" : "Canceled");
            if (Activity.RESULT_OK == resultCode) {
                mShareCompleted.set(true);
            }
        }

        // Every result is passed on to the update manager, the ads module, the platform API when
        // present, and the Facebook callback manager when data is non-null.
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data);

        sAdsModule.onActivityResult(requestCode);

        if (Platform.getApiInstance() != null) {
            Platform.getApiInstance().onActivityResult(requestCode, resultCode, data);
        }


        if (data != null && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNetWorkDisconnected() {
        // The flag is always updated, but native code is notified only after the engine has
        // loaded.
        mHasInternetConnection = false;
        if(mOnCocosLoadedFinished.get()){
            notifyNetWorkDisConnected();
        }
    }

    @Override
    public void onNetWorkConnected() {
        mHasInternetConnection = true;
        if(mOnCocosLoadedFinished.get()){
            // On reconnect, reloads every ad type, but only once the ads module reports it is
            // initialized.
            if (null != sAdsModule && sAdsModule.getAdsInititlized()) {
                sAdsModule.loadAllAds();
            }
            notifyNetWorkConnected();
        }
    }

    /**
     * If the engine has already loaded, the listener runs immediately and is still stored. Since
     * notifyCocosLoadListeners runs only once, the listener is not called a second time.
     */
    public void addOnCocosLoadListener(OnCocosLoadListener listener){
        if(mOnCocosLoadedFinished.get()){
            listener.onCocosLoaded();
        }
        if(mOnCocosLoadListeners == null){
            mOnCocosLoadListeners = new HashSet<>();
        }
        mOnCocosLoadListeners.add(listener);
    }

    private void notifyCocosLoadListeners(){
        if(mOnCocosLoadListeners != null){
            for (OnCocosLoadListener listener : mOnCocosLoadListeners){
                listener.onCocosLoaded();
            }
        }
    }

    /**
     * Registers for connectivity broadcasts at runtime. onCocosLoaded calls this only once, so a
     * single receiver is created.
     */
    private void registerNetwotkStateBroadcastReceiver() {
        IntentFilter networkIntentFilter = new IntentFilter();
        networkIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mNetWorkSatetReceiver = new NetworkSwitchDetector(this);
        registerReceiver(mNetWorkSatetReceiver, networkIntentFilter);
    }
}
