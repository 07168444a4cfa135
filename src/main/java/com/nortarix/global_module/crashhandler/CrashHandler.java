/*
 * init installs the single instance as the default handler and remembers the handler it replaces.
 * On a crash, uncaughtException runs three steps in order: it records the exception in
 * Crashlytics, starts the configured home activity if one is set, and passes the exception to the
 * earlier handler.
 */
package com.nortarix.global_module.crashhandler;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nortarix.global_module.Logger;

/**
 * Default uncaught-exception handler: records the crash in Crashlytics, starts the home activity
 * in a new task, then hands the exception to the handler installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CrashHandler sInstance = new CrashHandler();

    private CrashHandlerConfiguration mConfiguration;
    private Thread.UncaughtExceptionHandler mPreviousHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public synchronized void init(CrashHandlerConfiguration configuration) {
        mConfiguration = configuration;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeated init only replaces the configuration. Without this check the handler would
        // store itself as the previous handler and call itself without end.
        if (current != this) {
            mPreviousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log("Uncaught exception in thread " + thread.getName());
        crashlytics.recordException(throwable);

        // Read once into a local, so the null check and the later use see the same configuration.
        CrashHandlerConfiguration configuration = mConfiguration;
        if (configuration != null && configuration.getHomeActivity() != null) {
            Context context = configuration.getContext();
            try {
                Intent intent = new Intent(context, configuration.getHomeActivity());
                // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
                // then removes the old task's activities so the home activity starts fresh.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // A failed start is only logged; the previous handler below is still called.
                Logger.logmsg(TAG, "Could not start the home activity [%s]", e.getMessage());
            }
        }

        // With no earlier handler, the exception goes no further than this method.
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
