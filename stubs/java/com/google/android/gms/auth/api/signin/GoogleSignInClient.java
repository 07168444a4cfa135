// Stand-in for Google Play services' GoogleSignInClient (com.google.android.gms.auth.api.signin):
// b = getSignInIntent, d = silentSignIn. The sign-in screen is started with the Intent of action
// com.google.android.gms.auth.GOOGLE_SIGN_IN; GoogleSignIn says how its result carries the account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    /** getSignInIntent */
    public Intent b() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** silentSignIn: succeeds, already complete, only when an account is signed in. */
    public Task<GoogleSignInAccount> d() {
        GoogleSignInAccount account = GoogleSignIn.c(mContext);
        if (account == null) {
            return Task.forException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        return Task.forResult(account);
    }
}
