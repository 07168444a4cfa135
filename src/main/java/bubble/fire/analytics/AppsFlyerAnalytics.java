/*
 * Holds one lazily created instance that starts the AppsFlyer SDK. It reads the developer key from
 * the app's string resources and logs once the SDK is started.
 */
package bubble.fire.analytics;

import android.content.Context;

import bubble.fire.R;

import com.appsflyer.AppsFlyerLib;
import com.nortarix.global_module.Logger;

public class AppsFlyerAnalytics {
    private static final boolean ENABLED = true;
    private static AppsFlyerAnalytics sInstance;

    public static synchronized AppsFlyerAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerAnalytics();
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return ENABLED;
    }

    /**
     * init has to run before start; the null argument means no conversion listener is registered.
     */
    public void initAppsFlyer(Context context) {
        String devKey = context.getString(R.string.appsflyer_dev_key);
        AppsFlyerLib.getInstance().init(devKey, null, context);
        AppsFlyerLib.getInstance().start(context);
        Logger.logmsg(Logger.APPSFLYER, "AppsFlyer SDK started");
    }
}
