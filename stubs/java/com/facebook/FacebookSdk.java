// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): set up at application start by
// FacebookInitProvider, as the SDK does.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context sApplicationContext;

    private FacebookSdk() {
    }

    /** Keeps no token cache, so each start begins without a current access token. */
    public static void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
        AccessToken.setCurrentAccessToken(null);
    }

    public static boolean isInitialized() {
        return sApplicationContext != null;
    }
}
