// Stand-in for Google Play services' GoogleSignInClient (com.google.android.gms.auth.api.signin):
// b = getSignInIntent, d = silentSignIn. The sign-in screen is started with the Intent of action
// com.google.android.gms.auth.GOOGLE_SIGN_IN; GoogleSignIn says how its result carries the account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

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

    /**
     * silentSignIn: fails at once when no account is signed in; succeeds at once for a current
     * account, and for an expired one later on the main thread, once its sign-in is renewed.
     */
    public Task<GoogleSignInAccount> d() {
        GoogleSignInAccount account = GoogleSignIn.c(mContext);
        if (account == null) {
            return Task.forException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        if (!account.Y1()) {
            return Task.forResult(account);
        }
        Task<GoogleSignInAccount> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> task.setResult(account));
        return task;
    }
}
