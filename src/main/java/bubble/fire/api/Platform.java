package bubble.fire.api;

import android.app.Activity;

import bubble.fire.api.dummy.DummyPlatformApi;
import bubble.fire.api.google.GooglePlatformApi;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nortarix.global_module.Logger;

/**
 * Holds the platform API the game uses: Google's when Play services are available on the device,
 * else the dummy one.
 */
public class Platform {
    private static AbstractPlatformApi _apiInstance;

    public static void createApiInstance(Activity activity) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            _apiInstance = new GooglePlatformApi(activity);
        } else {
            _apiInstance = new DummyPlatformApi(activity);
        }
        Logger.logmsg(Logger.GOOGLE_API, "Platform api: %s", _apiInstance.getClass().getSimpleName());
    }

    public static AbstractPlatformApi getApiInstance() {
        return _apiInstance;
    }
}
