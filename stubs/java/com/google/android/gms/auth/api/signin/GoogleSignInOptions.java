// Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms.auth.api.signin):
// p = DEFAULT_GAMES_SIGN_IN, Builder(options).a() = build(). The options carry nothing here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** DEFAULT_GAMES_SIGN_IN */
    public static final GoogleSignInOptions p = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /** build */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
