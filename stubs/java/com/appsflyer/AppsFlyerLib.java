// Stand-in for the AppsFlyer SDK's AppsFlyerLib: init keeps the dev key, start starts the SDK
// only when a dev key was given. No network.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib sInstance;

    private String mDevKey;

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        mDevKey = devKey;
        Log.i(TAG, "init with dev key " + devKey);
        return this;
    }

    public synchronized void start(Context context) {
        if (TextUtils.isEmpty(mDevKey)) {
            Log.e(TAG, "start without a dev key: not started");
            return;
        }
        Log.i(TAG, "started");
    }
}
