// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin),
// made by GoogleSignIn.d from the sign-in screen's result. Y1 = isExpired.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final boolean mGamesGranted;
    private final boolean mExpired;

    GoogleSignInAccount(boolean gamesGranted, boolean expired) {
        mGamesGranted = gamesGranted;
        mExpired = expired;
    }

    /** isExpired */
    public boolean Y1() {
        return mExpired;
    }
}
