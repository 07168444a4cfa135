/*
 * Handles system trim-memory callbacks once it is registered. Running-low and background levels
 * log the level, then ask the runtime to finalize and collect garbage; the UI-hidden level only
 * logs. Configuration and low-memory callbacks do nothing.
 */
package com.nortarix.global_module;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

public class MemoryBoss implements ComponentCallbacks2 {
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Unused
    }

    @Override
    public void onLowMemory() {
        // Unused
    }

    @Override
    public void onTrimMemory(int level) {
        // Any level not listed here matches no case and does nothing.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                // App is running and the system is getting low on memory.
                Logger.logmsg(Logger.MEMORY_USAGE, "freeMemory case is number"+level);
                freeMemory();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                // All UI is hidden; nothing is released here.
                Logger.logmsg(Logger.MEMORY_USAGE, "Do nothing -> case TRIM_MEMORY_UI_HIDDEN");
                break;

            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                // App is in the background; release memory.
                Logger.logmsg(Logger.MEMORY_USAGE, "freeMemory case is number"+level);
                freeMemory();

                break;

        }
    }

    /**
     * Runs pending finalizers first, then requests garbage collection twice; the VM may defer or
     * ignore these requests.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
