/*
 * Starts Firebase Analytics for the given activity and logs that it did; isEnabled always returns
 * true because ENABLED is a constant.
 */
package bubble.fire.analytics;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;

public class FireBaseAnalytics {
    private static final boolean ENABLED = true;

    public boolean isEnabled() {
        return ENABLED;
    }

    public void initSdK(Activity activity) {
        FirebaseAnalytics.getInstance(activity);
        Logger.logmsg(Logger.FIREBASE_EVENT, "Firebase Analytics initialised");
    }
}
