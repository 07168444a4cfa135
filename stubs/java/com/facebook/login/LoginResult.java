// Stand-in for the Facebook SDK's LoginResult (com.facebook.login): what onSuccess receives; the
// game reads none of it (the token is AccessToken.getCurrentAccessToken()).
package com.facebook.login;

public class LoginResult {
}
