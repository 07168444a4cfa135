/*
 * create builds one daemon watchdog thread, and start runs it, so create must be called first.
 * Each round the thread sleeps for the check interval and posts a latch countdown to the main
 * looper. It then waits up to the check duration. Both values come from RemoteConfigManger on
 * every round, so newly stored values apply from the next round. When a tick is late, the main
 * thread's stack is logged and sent to Crashlytics.
 */
package com.nortarix.global_module.ANRhandler;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.Interval;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Watchdog: every check interval a tick is posted to the main looper; a tick that has not run
 * within the check duration is reported as an ANR with the main thread's stack, once per block.
 */
public class ANRhandler {
    private static final String TAG = "ANRhandler";
    public static boolean isActive = true;
    private static Thread sWatchdog;

    public static synchronized void create() {
        // A second call is ignored, so there is never more than one watchdog thread.
        if (sWatchdog != null) return;
        sWatchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                watch();
            }
        }, TAG);
        // Daemon, so the endless loop does not keep the process alive.
        sWatchdog.setDaemon(true);
    }

    public static synchronized void start() {
        // Only a thread still in NEW state is started. A second call, or a call before create,
        // does nothing, instead of Thread.start throwing IllegalThreadStateException.
        if (sWatchdog != null && sWatchdog.getState() == Thread.State.NEW) {
            sWatchdog.start();
        }
    }

    private static void watch() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            while (true) {
                RemoteConfigManger remoteConfig = RemoteConfigManger.getInstance();
                // The stored values are in seconds, as the report message says, and are converted
                // to milliseconds for sleep and await.
                Thread.sleep(Interval.getMillisecondsFromSeconds(remoteConfig.getAnrHandlerCheckInterval()));
                int duration = remoteConfig.getAnrHandlerTimeToCheckDuration();
                // Each round gets a new latch, so a tick left over from an earlier round cannot
                // count down this one.
                final CountDownLatch tick = new CountDownLatch(1);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tick.countDown();
                    }
                });
                // Example: with a duration of 5 and a main thread stuck for 8 s, await times out
                // after 5 s and report runs once.
                if (!tick.await(Interval.getMillisecondsFromSeconds(duration), TimeUnit.MILLISECONDS)) {
                    report(duration);
                    // Waits for the main thread to come free before watching again.
                    tick.await();
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; leaving the loop ends the watchdog thread.
            Thread.currentThread().interrupt();
        }
    }

    private static void report(int duration) {
        Thread mainThread = Looper.getMainLooper().getThread();
        Exception anr = new Exception("ANR: main thread blocked for more than " + duration + " s");
        // The stack is the main thread's, not the watchdog's, so the report shows where the main
        // thread was stuck.
        anr.setStackTrace(mainThread.getStackTrace());

        StringBuilder stack = new StringBuilder();
        // One "\n\tat <frame>" line per frame, the layout of a printed Java stack trace.
        for (StackTraceElement element : anr.getStackTrace()) {
            stack.append("\n\tat ").append(element);
        }
        Logger.logmsg(TAG, "%s, main thread stack:%s", anr.getMessage(), stack);
        // The message goes into Crashlytics' log, and recordException records the exception as a
        // non-fatal report.
        FirebaseCrashlytics.getInstance().log(anr.getMessage());
        FirebaseCrashlytics.getInstance().recordException(anr);
    }
}
