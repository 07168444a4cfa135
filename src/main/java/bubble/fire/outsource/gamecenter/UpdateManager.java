/*
 * A lazily created singleton, so every caller shares one instance. It logs only the outcome of the
 * update flow.
 */
package bubble.fire.outsource.gamecenter;

import android.app.Activity;
import android.content.Intent;

import com.nortarix.global_module.Logger;

/**
 * Every activity result is handed here; only the update flow's own request code is handled.
 */
public class UpdateManager {
    private static final String TAG = "update_manager";
    /**
     * An update screen must be started with this code, or its result is dropped by
     * onActivityResult.
     */
    public static final int UPDATE_REQUEST_CODE = 17362;
    private static UpdateManager sInstance;

    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != UPDATE_REQUEST_CODE) {
            return;
        }
        // Any result other than RESULT_OK is logged as "Canceled", not only RESULT_CANCELED.
        Logger.logmsg(TAG, "Update flow result [%s]", resultCode == Activity.RESULT_OK ? "Ok" : "Canceled");
    }
}
