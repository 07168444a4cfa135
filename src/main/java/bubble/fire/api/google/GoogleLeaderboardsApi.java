/*
 * Builds a Google Play Games leaderboards client on demand from the platform's shared activity and
 * the last signed-in Google account, and wraps it in GoogleLeaderboardsClientApi.
 */
package bubble.fire.api.google;

import android.app.Activity;

import bubble.fire.api.AbstractLeaderboardsApi;
import bubble.fire.api.LeaderboardsClientApi;
import bubble.fire.api.Platform;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

public class GoogleLeaderboardsApi extends AbstractLeaderboardsApi {
    @Override
    protected LeaderboardsClientApi getClient() {
        Activity activity = Platform.getApiInstance().getActivity();
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);

        // With no signed-in account, null is returned instead of a client; otherwise each call
        // builds a new wrapper.
        if (signInAccount == null) {
            return null;
        }

        return new GoogleLeaderboardsClientApi(Games.getLeaderboardsClient(activity, signInAccount));
    }
}
