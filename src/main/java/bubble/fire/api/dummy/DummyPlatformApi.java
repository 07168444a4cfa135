/*
 * Platform variant wired to the dummy leaderboards and achievements APIs, with sign-in, silent
 * sign-in and sign-in result handling that do nothing.
 */
package bubble.fire.api.dummy;

import android.app.Activity;
import android.content.Intent;

import bubble.fire.api.AbstractPlatformApi;

public class DummyPlatformApi extends AbstractPlatformApi {
    public DummyPlatformApi(Activity activity) {
        // Both sub-APIs return null from getClient, so this platform yields no leaderboard or
        // achievement client.
        super(activity, new DummyLeaderboardsApi(), new DummyAchievementsApi());
    }

    @Override
    protected void onSignInResult(int resultCode, Intent data) {
        // Not implemented
    }

    @Override
    public void signIn() {
        // Not implemented
    }

    @Override
    public void silentSignIn() {
        // Not implemented
    }
}
