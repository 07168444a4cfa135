// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin),
// made by GoogleSignIn.getSignedInAccountFromIntent from the sign-in screen's result.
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

    public boolean isExpired() {
        return mExpired;
    }
}
