// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin),
// made by GoogleSignIn.d from the sign-in screen's result. Y1 = isExpired.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mId;
    final boolean mGamesGranted;
    private final boolean mExpired;

    GoogleSignInAccount(String id, boolean gamesGranted, boolean expired) {
        mId = id;
        mGamesGranted = gamesGranted;
        mExpired = expired;
    }

    public String getId() {
        return mId;
    }

    /** isExpired */
    public boolean Y1() {
        return mExpired;
    }
}
