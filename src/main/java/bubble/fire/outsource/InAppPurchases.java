package bubble.fire.outsource;

import android.app.Activity;

import com.nortarix.global_module.Logger;

/**
 * No purchase flow: nothing in the game buys yet.
 */
public class InAppPurchases {

    public InAppPurchases(Activity activity) {
        Logger.logmsg(Logger.IN_APP, "In-app purchases created for [%s]", activity.getLocalClassName());
    }

    public static void onStop() {
        Logger.logmsg(Logger.IN_APP, "onStop");
    }
}
