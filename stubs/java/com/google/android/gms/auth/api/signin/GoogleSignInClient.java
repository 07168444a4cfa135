// Stand-in for Google Play services' GoogleSignInClient (com.google.android.gms.auth.api.signin).
// The sign-in screen is started with the Intent of action
// com.google.android.gms.auth.GOOGLE_SIGN_IN; GoogleSignIn says how its result carries the account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Fails at once when no account is signed in; succeeds at once for a current
     * account, and for an expired one later on the main thread, once its sign-in is renewed.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        if (account == null) {
            return Tasks.forException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        if (!account.isExpired()) {
            return Tasks.forResult(account);
        }
        TaskCompletionSource<GoogleSignInAccount> renewal = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> renewal.setResult(account));
        return renewal.getTask();
    }
}
