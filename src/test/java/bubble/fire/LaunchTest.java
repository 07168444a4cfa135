/*
 * Exercises the game activity's startup under Robolectric by relaunching it as a fresh process
 * would. After each launch it checks the ordered calls the native engine receives, the session
 * counter in shared preferences, and any dialog shown at start. The relaunch helper tears down the
 * previous controller and resets the static load flag and cached connectivity first. That way
 * every launch within one test starts from the same static state, while preferences carry over
 * between launches. The tests cover returned-day and EEA reporting, recovery when native library
 * loading fails, and the WebView dialog gated on the session count.
 */
package bubble.fire;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import bubble.fire.main.BubbleShooterOriginal;
import bubble.fire.outsource.notifications.Notifications;

import com.getkeepsafe.relinker.ReLinker;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import static bubble.fire.main.BubbleShooterOriginal.SESSION_COUNT;
import static bubble.fire.main.BubbleShooterOriginal.SHARED_PREF_KEY_SHOWN_ALERT_WEB_VIEW;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends GameTestBase {
    /**
     * One day in milliseconds, used to place install and last-return times a fractional number of
     * days in the past.
     */
    private static final long DAY = 86400000L;
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** A new process's launch: the previous activity is destroyed and the static state reset. */
    private void relaunch(Intent intent) throws Exception {
        // The first launch in a test has no controller yet, so only later launches tear one down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Static fields outlive the destroyed activity; clearing them makes the next launch load
        // the engine and detect connectivity again instead of reusing earlier results.
        BubbleShooterOriginal.isCocos2dxLoaded = false;
        setStatic(BubbleShooterOriginal.class, "mHasInternetConnection", null);
        launch(intent, 4000);
    }

    /**
     * The activity copies this lastUserReturnEvent extra into the Notifications data, as the
     * second launch below asserts, and counts returned days from it.
     */
    private Intent lastReturn(long time) {
        return new Intent(mApp, BubbleShooterOriginal.class).putExtra("lastUserReturnEvent", time);
    }

    @Test
    public void launchTellsEngineNetworkReturnedDaysAndEea() throws Exception {
        long now = System.currentTimeMillis();
        // Install time is 3.5 days back; with no return extra the first launch reports 3, so
        // fractional days are dropped.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName())
                .firstInstallTime = now - 3 * DAY - DAY / 2;
        // A German SIM places the user in the EEA, giving setUserInEea(true).
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        SharedPreferences prefs = SharedPreferncesManager.getInstance();

        relaunch(null);
        assertTrue(BubbleShooterOriginal.isCocos2dxLoaded);
        // The order is fixed: network state first, then the returned-day count, then the EEA flag.
        assertEquals(asList("notifyNetWorkConnected()", "callBackReturnedDayEvent(3)", "setUserInEea(true)"),
                engine().subList(0, 3));
        // The counter starts from 0 and each launch adds one.
        assertEquals(1, prefs.getInt(SESSION_COUNT, 0));

        clearEngine();
        // With no active network, the next launch reports a disconnect.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The SIM still says de, yet the engine receives false, so the stored flag takes
        // precedence over SIM detection.
        prefs.edit().putBoolean("is_location_in_EAA", false).commit();
        // Last return 1.5 days ago gives callBackReturnedDayEvent(1): the count now runs from the
        // extra, not from the install time.
        relaunch(lastReturn(now - DAY - DAY / 2));
        assertEquals(now - DAY - DAY / 2, Notifications.getNotificationData().getLong("lastUserReturnEvent"));
        assertEquals(asList("notifyNetWorkDisConnected()", "callBackReturnedDayEvent(1)", "setUserInEea(false)"),
                engine().subList(0, 3));
        assertEquals(2, prefs.getInt(SESSION_COUNT, 0));

        clearEngine();
        // Half a day since the last return is zero whole days, and then no returned-day callback
        // is sent at all.
        relaunch(lastReturn(now - DAY / 2));
        assertFalse(engine().toString().contains("callBackReturnedDayEvent"));
        assertEquals(3, prefs.getInt(SESSION_COUNT, 0));
    }

    @Test
    public void failedReLinkerLoadFallsBackAndStillReachesOnCocosLoaded() throws Exception {
        BubbleShooterOriginal activity = launch(0);
        // Re-arms the once-only guard around the load completion so the failure path can run it
        // again on this activity.
        Field finished = BubbleShooterOriginal.class.getDeclaredField("mOnCocosLoadedFinished");
        finished.setAccessible(true);
        ((AtomicBoolean) finished.get(activity)).set(false);
        // Clearing these lets the assertions show that the failure path itself marks loading done
        // and resends connectivity.
        BubbleShooterOriginal.isCocos2dxLoaded = false;
        setStatic(BubbleShooterOriginal.class, "mHasInternetConnection", null);
        clearEngine();

        // The game's own load listener, told of a failure on ReLinker's thread as ReLinker would.
        ReLinker.LoadListener listener = null;
        // Walks the activity's numbered anonymous classes from $1 upward until one implements
        // ReLinker.LoadListener; if none does, Class.forName throws once the numbering runs out.
        for (int i = 1; listener == null; i++) {
            Class<?> type = Class.forName(BubbleShooterOriginal.class.getName() + "$" + i);
            if (ReLinker.LoadListener.class.isAssignableFrom(type)) {
                // The first declared constructor is invoked with the activity as the enclosing
                // instance.
                Constructor<?> constructor = type.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                listener = (ReLinker.LoadListener) constructor.newInstance(activity);
            }
        }
        ReLinker.LoadListener failing = listener;
        // The failure is reported off the main thread, so any work the listener hands to the main
        // looper runs only when the test idles it.
        Thread reLinker = new Thread(() -> failing.failure(new UnsatisfiedLinkError()), "ReLinker");
        reLinker.start();
        // Alternates idling the main looper with joining the worker, for at most 100 rounds, so a
        // listener that waits on main-thread work can still finish.
        for (int i = 0; i < 100 && reLinker.isAlive(); i++) {
            idle(100);
            reLinker.join(50);
        }
        assertFalse(reLinker.isAlive());
        // Even after the failed load, loading ends up marked done and the engine's first call is
        // the connectivity notice.
        assertTrue(BubbleShooterOriginal.isCocos2dxLoaded);
        assertEquals("notifyNetWorkConnected()", engine().get(0));
    }

    @Test
    public void webViewDialogShowsInEveryNthSessionForOldWebView() throws Exception {
        // The remote values file sets the dialog interval N to 2; its path is handed over through
        // the firebase.remoteconfig.file system property.
        File values = File.createTempFile("remote", ".properties");
        values.deleteOnExit();
        Files.write(values.toPath(), "show_web_dialog_each_session=2\n".getBytes());
        System.setProperty("firebase.remoteconfig.file", values.getPath());
        PackageInfo webView = new PackageInfo();
        // The dialog check looks at the current WebView package and its major version.
        webView.packageName = BubbleShooterOriginal.GOOGLE_ANDROID_WEBVIEW_PACKAGE_NAME;
        webView.versionName = "91.0.4472.120";
        ShadowWebView.setCurrentWebViewPackage(webView);
        SharedPreferences prefs = SharedPreferncesManager.getInstance();

        // Session 1 is not a multiple of the fetched N = 2; session 2's WebView is new enough.
        relaunch(null);
        webView.versionName = "92.0.4515.105";
        relaunch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no dialog shown, the shown flag stays unset.
        assertFalse(prefs.getBoolean(SHARED_PREF_KEY_SHOWN_ALERT_WEB_VIEW, false));

        // Session 4, with an old WebView.
        webView.versionName = "91.0.4472.120";
        // A stored count of 3 makes this relaunch session 4, a multiple of 2, and with major
        // version 91 the dialog shows and the flag is saved.
        SharedPreferncesManager.setInt(BubbleShooterOriginal.SESSION_COUNT, 3);
        relaunch(null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(prefs.getBoolean(SHARED_PREF_KEY_SHOWN_ALERT_WEB_VIEW, false));
    }
}
