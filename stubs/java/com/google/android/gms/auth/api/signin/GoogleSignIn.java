// Stand-in for Google Play services' GoogleSignIn (com.google.android.gms.auth.api.signin);
// hasPermissions answers for the games scope that the sign-in asks for.
// The sign-in screen's result Intent names the signed-in account in the String extra
// "googleSignInAccount"; the boolean extras "games_granted" (default true: the games scope that
// was asked for) and "expired" (default false) describe it. Without the account extra the
// sign-in failed. As in the SDK, the last signed-in account is kept in the app's preferences file
// "com.google.android.gms.signin" (here under the extras' names), written through the application
// context the SDK's storage was last given.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String EXTRA_GAMES_GRANTED = "games_granted";
    private static final String EXTRA_EXPIRED = "expired";

    private static final String PREFS = "com.google.android.gms.signin";

    private static volatile Context sAppContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        sAppContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(EXTRA_ACCOUNT, null);
        return id == null ? null : new GoogleSignInAccount(id,
                prefs.getBoolean(EXTRA_GAMES_GRANTED, true), prefs.getBoolean(EXTRA_EXPIRED, false));
    }

    /** The task is already complete. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data != null ? data.getStringExtra(EXTRA_ACCOUNT) : null;
        if (id == null) {
            return Tasks.forException(new Exception("12501: sign-in result carries no account"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getBooleanExtra(EXTRA_GAMES_GRANTED, true), data.getBooleanExtra(EXTRA_EXPIRED, false));
        sAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(EXTRA_ACCOUNT, id)
                .putBoolean(EXTRA_GAMES_GRANTED, account.mGamesGranted)
                .putBoolean(EXTRA_EXPIRED, account.isExpired())
                .apply();
        return Tasks.forResult(account);
    }

    public static boolean hasPermissions(GoogleSignInAccount account) {
        return account != null && account.mGamesGranted;
    }
}
