/*
 * Covers the static helpers and broadcast handling of the activity that the native engine calls
 * into or hears from. These span connectivity, sharing, store and policy links, package installs,
 * load listeners, pricing multipliers, install-date checks, country detection, device facts and
 * cache trimming. Many helpers read install times from the package manager shadow or static fields
 * that tests set by reflection. resetWindows restores those fields after every test so windows and
 * multipliers don't leak into the next. The engine(prefix) filter lets assertions ignore unrelated
 * engine calls made during launch.
 */
package bubble.fire.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import bubble.fire.GameTestBase;
import bubble.fire.R;
import bubble.fire.tools.DataCleaner;
import bubble.fire.utilities.CompatUtils;

import com.facebook.AccessToken;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameShellTest extends GameTestBase {
    /**
     * One mebibyte; the cache test shows the limit lies above 1 KB and at or below 20 MB.
     */
    private static final long MB = 1024 * 1024;
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void resetWindows() throws Exception {
        // Zero windows and multipliers of 1 are restored because tests set these statics by
        // reflection and they would otherwise persist into the next test.
        for (String field : asList("begin_timestamp", "end_timestamp", "coins_show_test_timestamp_start",
                "coins_show_test_timestamp_end")) {
            setStatic(BubbleShooterOriginal.class, field, 0L);
        }
        setStatic(BubbleShooterOriginal.class, "price_multiplier", 1.0);
        setStatic(BubbleShooterOriginal.class, "coins_show_test_multiplier", 1);
    }

    /**
     * Keeps, in order, only the engine calls whose text starts with prefix.
     */
    private List<String> engine(String prefix) {
        List<String> calls = new ArrayList<>();
        for (String call : engine()) {
            if (call.startsWith(prefix)) calls.add(call);
        }
        return calls;
    }

    /**
     * This is the mutable package info the static helpers read install and update times from, so
     * edits take effect without relaunching.
     */
    private PackageInfo packageInfo() {
        return shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName());
    }

    private String nextStartedLink(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Each link is started for a result with request code 100.
        assertEquals(100, started.requestCode);
        return started.intent.getDataString();
    }

    private static void fileOf(File file, long size) throws Exception {
        // setLength fixes the file's size without writing any content.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
    }

    @Test
    public void connectivityChangeReachesEngineOnlyAfterLoading() throws Exception {
        // Built but never created, so the engine is not loaded: the static connection flag follows
        // the calls, yet no engine call is made.
        BubbleShooterOriginal unloaded = Robolectric.buildActivity(BubbleShooterOriginal.class).get();
        unloaded.onNetWorkConnected();
        assertTrue(BubbleShooterOriginal.HasInternetConnection());
        unloaded.onNetWorkDisconnected();
        assertFalse(BubbleShooterOriginal.HasInternetConnection());
        assertTrue(engine().isEmpty());

        // Clearing the cached flag and the active network makes the create-time check report a
        // disconnect first.
        setStatic(BubbleShooterOriginal.class, "mHasInternetConnection", null);
        ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(BubbleShooterOriginal.class).create();
        awaitEngine();
        // Loaded, ads not initialised yet: the engine hears it, nothing is reloaded.
        controller.get().onNetWorkConnected();
        controller.start().resume().visible();
        idle(4000);
        // The disconnect comes from the create-time check, the connect from the direct call.
        assertEquals(asList("notifyNetWorkDisConnected()", "notifyNetWorkConnected()"), engine("notifyNetWork"));
        assertFalse(engine().contains("callBackVideoAvailable(true)"));

        clearEngine();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // After resume, with ads set up, a real connectivity broadcast both notifies the engine
        // and makes a rewarded video available.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(1000);
        assertEquals(asList("notifyNetWorkConnected()"), engine("notifyNetWork"));
        assertTrue(engine().contains("callBackVideoAvailable(true)"));

        clearEngine();
        // A network still connecting counts as disconnected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals(asList("notifyNetWorkDisConnected()"), engine("notifyNetWork"));
        assertFalse(BubbleShooterOriginal.HasInternetConnection());
    }

    @Test
    public void shareOkCompletesOnceOnResumeAndCancelGivesNothing() {
        BubbleShooterOriginal activity = launch(100);
        // The static share call is routed through the running activity.
        BubbleShooterOriginal.shareButtonClicked();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(75321, share.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=bubble.fire"));

        // The result arrives while paused; completion is held back until the next resume.
        controller.pause();
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(engine("callBackShareCompleted").isEmpty());
        // Two resumes after one OK result yield a single callback, so the pending completion is
        // cleared once reported.
        controller.resume().pause().resume();
        assertEquals(1, engine("callBackShareCompleted").size());

        BubbleShooterOriginal.shareButtonClicked();
        share = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause();
        // A cancelled share adds nothing, leaving the count at 1.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(1, engine("callBackShareCompleted").size());
    }

    @Test
    public void rateUsPrivacyAndTermsOpenTheirLinks() {
        BubbleShooterOriginal activity = launch(100);
        // Robolectric does not yet check whether an activity resolves, so the market-scheme link
        // is started as is.
        BubbleShooterOriginal.rateUsClicked();
        assertEquals("market://details?id=bubble.fire", nextStartedLink(activity));
        BubbleShooterOriginal.privacyAndPolicyClicked();
        assertEquals("http://www.studio.example/privacy-policy/", nextStartedLink(activity));
        BubbleShooterOriginal.termsAndConditionsClicked();
        assertEquals("https://www.studio.example/terms-and-conditions/", nextStartedLink(activity));

        // No store app, only a browser.
        String web = "https://play.google.com/store/apps/details?id=bubble.fire";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // Now only intents with a resolving activity can start, and rate-us falls back to the web
        // store page that the browser handles.
        shadowOf(mApp).checkActivities(true);
        BubbleShooterOriginal.rateUsClicked();
        assertEquals(web, nextStartedLink(activity));
    }

    @Test
    public void installedPackageReachesEngineAndIsSentAgainAtNextLaunch() {
        launch(100);
        clearEngine();
        // The added package's name travels in the package: data URI.
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.x")));
        idle(10);
        assertEquals(asList("callBackInstalledAPK(com.example.x)"), engine("callBackInstalledAPK"));
        SharedPreferences log = mApp.getSharedPreferences("Purchases_Log", 0);
        // The name is also saved under installed apk until the next launch delivers it again.
        assertEquals("com.example.x", log.getString("installed apk", ""));

        controller.pause().stop().destroy();
        clearEngine();
        launch(100);
        assertEquals(asList("callBackInstalledAPK(com.example.x)"), engine("callBackInstalledAPK"));
        // The entry is emptied rather than removed, so the null default is not returned.
        assertEquals("", log.getString("installed apk", null));
    }

    @Test
    public void cocosLoadListenersAreCalledOnceAtLoadOrAtOnce() {
        // One counter for a listener added before load, one for a listener added after it.
        int[] calls = new int[2];
        ActivityController<BubbleShooterOriginal> game = Robolectric.buildActivity(BubbleShooterOriginal.class);
        game.get().addOnCocosLoadListener(() -> calls[0]++);
        game.setup();
        awaitEngine();
        // The early listener fires exactly once when loading ends.
        assertArrayEquals(new int[] {1, 0}, calls);
        // A listener added after load runs at once, during the add call, and the early one does
        // not fire again.
        game.get().addOnCocosLoadListener(() -> calls[1]++);
        assertArrayEquals(new int[] {1, 1}, calls);
    }

    @Test
    public void multipliersApplyOnlyWhenInstalledInsideTheirWindow() throws Exception {
        launch(100);
        // Install time 2000 with all windows at zero lies in no window, so both multipliers stay
        // neutral although they are set.
        packageInfo().firstInstallTime = 2000;
        setStatic(BubbleShooterOriginal.class, "coins_show_test_multiplier", 3);
        setStatic(BubbleShooterOriginal.class, "price_multiplier", 1.5);
        assertEquals(1, BubbleShooterOriginal.getCoinsAmountMultiplier());
        assertEquals(1.0, BubbleShooterOriginal.getPriceMultiplier(), 0);

        // The coins window 1000 to 2000 and price window 2000 to 3000 both contain install time
        // 2000, so both window ends and starts count as inside.
        setStatic(BubbleShooterOriginal.class, "coins_show_test_timestamp_start", 1000L);
        setStatic(BubbleShooterOriginal.class, "coins_show_test_timestamp_end", 2000L);
        setStatic(BubbleShooterOriginal.class, "begin_timestamp", 2000L);
        setStatic(BubbleShooterOriginal.class, "end_timestamp", 3000L);
        assertEquals(3, BubbleShooterOriginal.getCoinsAmountMultiplier());
        assertEquals(1.5, BubbleShooterOriginal.getPriceMultiplier(), 0);

        // 3001 lies past both windows, so both fall back to neutral.
        packageInfo().firstInstallTime = 3001;
        assertEquals(1, BubbleShooterOriginal.getCoinsAmountMultiplier());
        assertEquals(1.0, BubbleShooterOriginal.getPriceMultiplier(), 0);
    }

    @Test
    public void newUserAndUpdatedFromBeforeADate() {
        launch(100);
        // Cleared then set, the calendar marks midnight local time; Calendar months count from
        // zero, while the helper below gets day, month, year with the month counted from one for
        // the same cutoff.
        Calendar cutoff = Calendar.getInstance();
        cutoff.clear();
        cutoff.set(2024, Calendar.MARCH, 10);
        PackageInfo info = packageInfo();
        // Installed one millisecond before the cutoff and never updated: a new user, and not
        // counted as from an update.
        info.firstInstallTime = cutoff.getTimeInMillis() - 1;
        info.lastUpdateTime = info.firstInstallTime;
        assertTrue(BubbleShooterOriginal.getIfNewUser());
        assertFalse(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(10, 3, 2024));

        // An update after install means the user is no longer new; installed before the cutoff and
        // updated later counts as from an update.
        info.lastUpdateTime = cutoff.getTimeInMillis() + 1;
        assertFalse(BubbleShooterOriginal.getIfNewUser());
        assertTrue(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(10, 3, 2024));
        // Installing exactly at the cutoff fails the check, so the install must be strictly
        // earlier.
        info.firstInstallTime = cutoff.getTimeInMillis();
        assertFalse(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(10, 3, 2024));
    }

    @Test
    public void userCountryFromSimThenNetworkThenLocale() {
        BubbleShooterOriginal activity = launch(100);
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        // The SIM country wins and is returned in upper case.
        phone.setSimCountryIso("de");
        phone.setNetworkCountryIso("fr");
        assertEquals("DE", BubbleShooterOriginal.getUserCountry());
        phone.setSimCountryIso("");
        // An empty SIM country falls back to the network country.
        assertEquals("FR", BubbleShooterOriginal.getUserCountry());
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // A CDMA phone skips the network country, so the answer falls through to US.
        assertEquals("US", BubbleShooterOriginal.getUserCountry());
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setNetworkCountryIso("");
        assertEquals("US", BubbleShooterOriginal.getUserCountry());

        // The EEA check ignores case; gb and NO are in the list, while CH and the empty string are
        // not.
        assertTrue(CompatUtils.checkIfUserFromEAA("gb"));
        assertTrue(CompatUtils.checkIfUserFromEAA("NO"));
        assertFalse(CompatUtils.checkIfUserFromEAA("CH"));
        assertFalse(CompatUtils.checkIfUserFromEAA(""));
    }

    @Test
    public void deviceAndAppAnswers() {
        BubbleShooterOriginal activity = launch(100);
        assertTrue(BubbleShooterOriginal.getAppId().matches("ca-app-pub-\\d+~\\d+"));
        assertEquals(asList(mApp.getString(R.string.admob_banner_ad_unit_id),
                        mApp.getString(R.string.admob_interstitial_ad_unit_id),
                        mApp.getString(R.string.admob_rewardedvideo_ad_unit_id)),
                asList(BubbleShooterOriginal.getBannerId(), BubbleShooterOriginal.getInterstitialId(),
                        BubbleShooterOriginal.getRewardedVideoId()));
        assertFalse(BubbleShooterOriginal.isTablet());
        // The large screen qualifier makes isTablet true.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(BubbleShooterOriginal.isTablet());

        // The manufacturer is prefixed to the model, but not repeated when the model already
        // starts with it.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 7");
        assertEquals("Google Pixel 7", BubbleShooterOriginal.getDeviceName());
        ShadowBuild.setModel("Google Pixel 7");
        assertEquals("Google Pixel 7", BubbleShooterOriginal.getDeviceName());

        assertEquals(1, BubbleShooterOriginal.getCurrentAppVersionCode());
        assertEquals("1.0", BubbleShooterOriginal.getCurrentAppVersionName());
        assertEquals(mApp.getApplicationInfo().dataDir, BubbleShooterOriginal.getDataDirPath());
        assertFalse(BubbleShooterOriginal.getDataDirPath().isEmpty());

        // Availability turns true as soon as the Play Services package is installed.
        assertFalse(activity.isGooglePlayServicesAvailable());
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(mApp.getPackageManager()).installPackage(services);
        assertTrue(activity.isGooglePlayServicesAvailable());

        PackageInfo webView = new PackageInfo();
        webView.versionName = "91.0.4472.120";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // Only the major number before the first dot is used; a non-numeric version gives 0.
        assertEquals(91, activity.getWebViewVersion());
        webView.versionName = "beta";
        ShadowWebView.setCurrentWebViewPackage(webView);
        assertEquals(0, activity.getWebViewVersion());

        // The flag is persisted in shared preferences under logging_enabled.
        BubbleShooterOriginal.setJavaLogFlagEnable(true);
        assertTrue(SharedPreferncesManager.getBool("logging_enabled", false));
        BubbleShooterOriginal.setJavaLogFlagEnable(false);
        assertFalse(SharedPreferncesManager.getBool("logging_enabled", true));

        BubbleShooterOriginal.crashlyticsLog("level 7 started");
        List<String> logs = FirebaseCrashlytics.getInstance().getLogs();
        assertEquals("level 7 started", logs.get(logs.size() - 1));

        AccessToken.setCurrentAccessToken(new AccessToken("token", Collections.<String>emptySet()));
        // clearCache also logs out of Facebook and asks ActivityManager to clear the app's user
        // data.
        BubbleShooterOriginal.clearCache();
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(shadowOf(mApp.getSystemService(ActivityManager.class)).isApplicationUserDataCleared());
    }

    @Test
    public void cacheIsEmptiedOnlyOverItsLimit() throws Exception {
        BubbleShooterOriginal activity = launch(100);
        File cache = activity.getCacheDir();
        fileOf(new File(cache, "small"), 1024);
        // 1 KB alone stays under the limit, so nothing is removed.
        DataCleaner.getInstance().checkCacheSize();
        assertEquals(1, cache.list().length);

        File folder = new File(cache, "folder");
        assertTrue(folder.mkdir());
        // 11 MB in a subfolder plus 9 MB at the top totals 20 MB, over the limit; nested files
        // count and the whole cache, folder included, is emptied.
        fileOf(new File(folder, "a"), 11 * MB);
        fileOf(new File(cache, "b"), 9 * MB);
        DataCleaner.getInstance().checkCacheSize();
        assertEquals(0, cache.list().length);
    }
}
