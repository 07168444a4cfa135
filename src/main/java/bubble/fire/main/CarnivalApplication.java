/*
 * Sets up process-wide services when the app starts: multidex loading, a crash handler whose home
 * activity is BubbleShooterOriginal, shared preferences, a memory callback, an optional ANR
 * watcher, the Java log flag and AppsFlyer analytics. The order in onCreate matters where a later
 * step reads an earlier one. For example, the log flag is read from the preferences initialised a
 * few lines above it.
 */
package bubble.fire.main;

import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import bubble.fire.analytics.AppsFlyerAnalytics;
import com.nortarix.global_module.MemoryBoss;

import com.nortarix.global_module.ANRhandler.ANRhandler;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.crashhandler.CrashHandlerConfiguration;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

public class CarnivalApplication extends MultiDexApplication
{
    private static final String TAG = "CarnivalApplication";
    public static int GENERAL_TRACKER = 0;

    public AppsFlyerAnalytics _AppsFlyerAnalytics;
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER
    }
    private MemoryBoss mMemoryBoss;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that secondary dex files are loaded before onCreate or
        // any other code uses their classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The crash handler is configured first, so it is in place before the remaining setup
        // steps run.
        CrashHandlerConfiguration crashHandlerConfiguration = new CrashHandlerConfiguration.Builder(this)
                .setHomeActivity(BubbleShooterOriginal.class)
                .build();
        CrashHandler.getInstance().init(crashHandlerConfiguration);
        SharedPreferncesManager.init(this);
        // ICE_CREAM_SANDWICH is API 14, the level at which Application gained
        // registerComponentCallbacks; on older devices mMemoryBoss stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.mMemoryBoss = new MemoryBoss();
            registerComponentCallbacks(this.mMemoryBoss);
        }

        // The ANR watcher starts only when its static switch is on and the remote config's handler
        // type is above 0; a type of 0 or below leaves it off.
        if (ANRhandler.isActive && RemoteConfigManger.getInstance().getAnrHandlerType() > 0) {
            ANRhandler.create();
            ANRhandler.start();
        }

        // ensuring proper java logging on start of the game
        Logger.setJavaLogFlagEnable(SharedPreferncesManager.getBool("logging_enabled", false));

        // The AppsFlyer SDK is initialised only when the shared instance reports it is enabled;
        // either way, a log line records which path was taken.
        _AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();
        if (_AppsFlyerAnalytics.isEnabled()) {
            Logger.logmsg("nortarix_appsflyer", "Carnival app asking to init AppsFlyer SDK");
            _AppsFlyerAnalytics.initAppsFlyer(this);
        } else {
            Logger.logmsg("nortarix_appsflyer", "AppsFlyer is not enabled");
        }
    }
}
