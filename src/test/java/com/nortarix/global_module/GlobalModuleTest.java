/*
 * Robolectric tests for application start, remote config fetching, the local A/B draw, the logger,
 * memory trimming, the ANR watchdog and the crash handler. Results are read through shared static
 * state: ShadowLog entries, the Crashlytics recorded-exception list, shared preferences and the
 * watchdog thread held in ANRhandler's sWatchdog. Because of that, stopWatchdog runs after every
 * test to end the thread and clear the field. The fetch helper points remote config at a temporary
 * .properties file through a system property and returns whatever the completion callback
 * reported.
 */
package com.nortarix.global_module;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;

import bubble.fire.GameTestBase;
import bubble.fire.main.BubbleShooterOriginal;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nortarix.global_module.ANRhandler.ANRhandler;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.remoteconfig.RemoteConfigKeys;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GlobalModuleTest extends GameTestBase {
    /**
     * Logger writes under its QA prefix joined to the caller's tag, so logmsg(TAG, ...) is
     * expected under NORTARIX_QA_LOGS + "T", which is what LOG_TAG holds.
     */
    private static final String TAG = "T";
    private static final String LOG_TAG = Logger.NORTARIX_QA_LOGS + TAG;

    /**
     * Gives each fetch a fresh values file, deleted by JUnit after the test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @After
    public void stopWatchdog() throws Exception {
        // Interrupts the thread, then waits at most one second for it to end. The field is nulled
        // even if the join times out, so a later test's null check does not see this thread.
        Thread watchdog = watchdog();
        if (watchdog != null) {
            watchdog.interrupt();
            watchdog.join(1000);
        }
        setStatic(ANRhandler.class, "sWatchdog", null);
    }

    private static Thread watchdog() throws Exception {
        // Reads the private static sWatchdog by reflection; null means no watchdog has been
        // started.
        Field field = ANRhandler.class.getDeclaredField("sWatchdog");
        field.setAccessible(true);
        return (Thread) field.get(null);
    }

    /** Fetches remote config from the given .properties text, or with no values file when null. */
    private Boolean fetch(String values) throws Exception {
        // With null text the system property is left untouched, so a file set earlier in the same
        // test still applies until the property is cleared.
        if (values != null) {
            File file = mFolder.newFile();
            Files.writeString(file.toPath(), values);
            System.setProperty("firebase.remoteconfig.file", file.getPath());
        }
        // The one-element array lets the lambda store the outcome; it stays null if the callback
        // has not run by the time idle(0) returns.
        Boolean[] result = new Boolean[1];
        RemoteConfigManger.getInstance().fetchFireBaseRemoteConfig(null, isSuccessful -> result[0] = isSuccessful);
        idle(0);
        return result[0];
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text for the exact tag, in the order written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void appStartInstallsCrashHandlerRestoresLoggingAndStartsWatchdogWhenFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Application start is expected to have installed CrashHandler as the default handler
        // before the test body runs, with no watchdog yet.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertNull(watchdog());

        // Written while logging is off, so the only line expected later is "On.".
        Logger.logmsg(TAG, "off");
        Logger.setJavaLogFlagEnable(true);
        // The Java log flag is on but sLoggingEnabled is forced off. The single "On." asserted
        // below shows that app.onCreate turns logging back on, and that messages come out
        // capitalised with a final period.
        setStatic(Logger.class, "sLoggingEnabled", false);
        // anr_handler_type=1 selects the watchdog thread, which onCreate is expected to start as a
        // daemon so it cannot keep the JVM alive.
        assertEquals(Boolean.TRUE, fetch("anr_handler_type=1\nanr_handler_check_interval=60"));
        app.onCreate();
        Logger.logmsg(TAG, "on");

        assertEquals(Arrays.asList("On."), logs(LOG_TAG));
        assertTrue(watchdog().isAlive());
        assertTrue(watchdog().isDaemon());
    }

    @Test
    public void remoteConfigFetchReplacesDefaultsAndFailureKeepsThem() throws Exception {
        RemoteConfigManger config = RemoteConfigManger.getInstance();
        // No values file, so the fetch reports failure and the defaults apply: no exit
        // interstitial, web dialog each 10 sessions, ANR type 0, inactive interstitial off with
        // cool-down 30.
        assertEquals(Boolean.FALSE, fetch(null));
        assertFalse(config.shouldShowInterstitialOnExit());
        assertEquals(10, config.getShowWebDialogEachSession());
        assertEquals(0, config.getAnrHandlerType());
        assertFalse(config.isInactiveInterstitialEnabled());
        assertEquals(30, config.getInactiveInterstitialCoolDown());

        // Valid and invalid values are mixed. "yes" still enables the inactive interstitial,
        // "soon" is not a number so the cool-down stays 30, and "maybe" reads as true when the
        // default given is true. Fetched values are stored as strings in shared preferences, such
        // as "3".
        assertEquals(Boolean.TRUE, fetch("show_interstitial_on_exit_game=true\nshow_web_dialog_each_session=3\n"
                + "use_inactive_interstitial=yes\ninactive_interstitial_cool_down=soon\nuse_native_ads=maybe"));
        assertTrue(config.shouldShowInterstitialOnExit());
        assertEquals(3, config.getShowWebDialogEachSession());
        assertTrue(config.isInactiveInterstitialEnabled());
        assertEquals(30, config.getInactiveInterstitialCoolDown());
        assertTrue(config.sharedPreferenceValuesAsBoolean("use_native_ads", true));
        assertEquals("3", SharedPreferncesManager.getInstance().getString("show_web_dialog_each_session", null));

        // Clearing the property makes the next fetch fail. The stored 3 survives, so a failed
        // fetch keeps the last fetched values rather than restoring defaults.
        System.clearProperty("firebase.remoteconfig.file");
        assertEquals(Boolean.FALSE, fetch(null));
        assertEquals(3, config.getShowWebDialogEachSession());
    }

    @Test
    public void localAbCategoryIsDrawnOnceForNewUsersOnly() {
        SharedPreferences prefs = SharedPreferncesManager.getInstance();
        String key = RemoteConfigKeys.DYNAMIC_ABC_TESTING_LEVEL_SET;
        // false (not a new user) writes nothing; true draws one of A, B or C.
        RemoteConfigManger.initLocalABCategory(false);
        assertFalse(prefs.contains(key));

        RemoteConfigManger.initLocalABCategory(true);
        assertTrue(Arrays.asList("A", "B", "C").contains(prefs.getString(key, null)));
        // A stored value, even one outside A/B/C such as "X", is never redrawn.
        prefs.edit().putString(key, "X").apply();
        RemoteConfigManger.initLocalABCategory(true);
        assertEquals("X", prefs.getString(key, null));
    }

    @Test
    public void loggerFormatsOnlyWhileLoggingIsOn() {
        // Logging is off when each test starts, so nothing is written.
        Logger.logmsg(TAG, "hidden");
        assertTrue(logs(LOG_TAG).isEmpty());

        // The activity's static setter turns logging on.
        BubbleShooterOriginal.setJavaLogFlagEnable(true);
        // "value %d" with 5 becomes "Value 5.", while "50%" is an invalid format and yields the
        // fixed "Couldn't format log line message.".
        Logger.logmsg(TAG, "value %d", 5);
        Logger.logmsg(TAG, "50%");
        // The class overload prefixes the simple class name and " - ".
        Logger.logmsg(GlobalModuleTest.class, TAG, "loaded");
        // The empty message writes nothing, which is why LOG_TAG holds three entries, not four.
        Logger.logmsg(TAG, "");
        // A tag already equal to NORTARIX_QA_LOGS is not prefixed a second time.
        Logger.logmsg(Logger.NORTARIX_QA_LOGS, "done.");
        assertEquals(Arrays.asList("Value 5.", "Couldn't format log line message.", "GlobalModuleTest - Loaded."),
                logs(LOG_TAG));
        assertEquals(Arrays.asList("Done."), logs(Logger.NORTARIX_QA_LOGS));

        BubbleShooterOriginal.setJavaLogFlagEnable(false);
        Logger.logmsg(TAG, "off again");
        // After disabling, the count stays at 3.
        assertEquals(3, logs(LOG_TAG).size());
    }

    @Test
    public void memoryTrimFreesMemoryExceptWhenOnlyTheUiIsHidden() {
        Logger.setJavaLogFlagEnable(true);
        Application app = RuntimeEnvironment.getApplication();
        // Each platform level is sent once in rising order, plus 1, which is not a platform level.
        // Seven lines are expected for eight calls. Freeing levels log their number (5, 10, 15,
        // 40, 60, 80), UI_HIDDEN (20) logs "Do nothing", and 1 logs nothing.
        int[] levels = {ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE, ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN,
                ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, ComponentCallbacks2.TRIM_MEMORY_MODERATE,
                ComponentCallbacks2.TRIM_MEMORY_COMPLETE, 1};
        for (int level : levels) {
            app.onTrimMemory(level);
        }
        assertEquals(Arrays.asList("FreeMemory case is number5.", "FreeMemory case is number10.",
                        "FreeMemory case is number15.", "Do nothing -> case TRIM_MEMORY_UI_HIDDEN.",
                        "FreeMemory case is number40.", "FreeMemory case is number60.", "FreeMemory case is number80."),
                logs(Logger.NORTARIX_QA_LOGS + Logger.MEMORY_USAGE));
    }

    @Test
    public void anrWatchdogReportsABlockedMainLooperOnceAndAFreeOneNever() throws Exception {
        // An interval of 0 and a check duration of 1 make the watchdog react within the test's
        // wait windows.
        fetch("anr_handler_check_interval=0\nanr_handler_time_to_check_duration=1");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        int before = crashlytics.getRecordedExceptions().size();
        ANRhandler.create();
        ANRhandler.start();

        // For 1.5 seconds the main looper keeps running, so each check the watchdog posts is
        // answered and nothing is recorded.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle(0);
            Thread.sleep(5);
        }
        assertEquals(before, crashlytics.getRecordedExceptions().size());

        // The looper is no longer idled, so the main thread counts as blocked. The test waits up
        // to 3 seconds for a report, then 1.2 seconds more to show that one block is reported only
        // once.
        end = System.currentTimeMillis() + 3000;
        while (crashlytics.getRecordedExceptions().size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(1200);
        List<Throwable> reported = crashlytics.getRecordedExceptions();
        assertEquals(before + 1, reported.size());
        // The report carries the main thread's stack, which here is this test method sleeping, and
        // its message is also written to the Crashlytics log.
        assertTrue(Arrays.toString(reported.get(before).getStackTrace())
                .contains("anrWatchdogReportsABlockedMainLooperOnceAndAFreeOneNever"));
        assertTrue(crashlytics.getLogs().contains(reported.get(before).getMessage()));
    }

    @Test
    public void uncaughtExceptionStartsHomeActivityAndReachesPreviousHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field previous = CrashHandler.class.getDeclaredField("mPreviousHandler");
        previous.setAccessible(true);
        // The previous handler is saved so the finally block can restore it.
        Object original = previous.get(CrashHandler.getInstance());
        List<Throwable> reached = new ArrayList<>();
        // A recording handler is made the default so that app.onCreate chains it as CrashHandler's
        // previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> reached.add(throwable));
        try {
            app.onCreate();
            RuntimeException crash = new RuntimeException("crash");
            // The crash happens on a worker thread so the default handler handles it without
            // ending the test thread.
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();

            Intent home = shadowOf(app).getNextStartedActivity();
            assertNotNull(home);
            assertEquals(BubbleShooterOriginal.class.getName(), home.getComponent().getClassName());
            // NEW_TASK is needed because an activity started from the application context outside
            // an activity fails on Android without it.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // The throwable reaches the previous handler unchanged and exactly once, after being
            // recorded to Crashlytics.
            assertEquals(Arrays.asList(crash), reached);
            assertTrue(FirebaseCrashlytics.getInstance().getRecordedExceptions().contains(crash));
        } finally {
            // Restores the handler and field even when an assertion fails, so later tests start
            // with CrashHandler installed as before.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
            previous.set(CrashHandler.getInstance(), original);
        }
    }
}
