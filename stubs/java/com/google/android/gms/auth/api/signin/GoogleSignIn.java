// Stand-in for Google Play services' GoogleSignIn (com.google.android.gms.auth.api.signin), with
// the shrunk names the game calls: a = getClient, c = getLastSignedInAccount,
// d = getSignedInAccountFromIntent, e = hasPermissions (games scope).
// The sign-in screen's result Intent names the signed-in account in the String extra
// "googleSignInAccount"; the boolean extras "games_granted" (default true: the games scope that
// was asked for) and "expired" (default false) describe it. Without the account extra the
// sign-in failed. The last signed-in account is kept for the process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String EXTRA_GAMES_GRANTED = "games_granted";
    private static final String EXTRA_EXPIRED = "expired";

    static volatile GoogleSignInAccount sLastAccount;

    private GoogleSignIn() {
    }

    /** getClient */
    public static GoogleSignInClient a(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** getLastSignedInAccount */
    public static GoogleSignInAccount c(Context context) {
        return sLastAccount;
    }

    /** getSignedInAccountFromIntent: the task is already complete. */
    public static Task<GoogleSignInAccount> d(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ACCOUNT) == null) {
            return Task.forException(new Exception("12501: sign-in result carries no account"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getBooleanExtra(EXTRA_GAMES_GRANTED, true), data.getBooleanExtra(EXTRA_EXPIRED, false));
        sLastAccount = account;
        return Task.forResult(account);
    }

    /** hasPermissions for the games scope */
    public static boolean e(GoogleSignInAccount account) {
        return account != null && account.mGamesGranted;
    }
}
