/*
 * Base class for a platform API. It keeps the activity and the leaderboard and achievement
 * wrappers that are passed to the constructor. Subclasses supply signIn, silentSignIn and
 * onSignInResult. onActivityResult sends only the sign-in screen's result on to onSignInResult,
 * and the two onSignIn hooks log the outcome under the Google API tag.
 */
package bubble.fire.api;

import android.app.Activity;
import android.content.Intent;

import com.nortarix.global_module.Logger;

public abstract class AbstractPlatformApi {
    protected final Activity _activity;
    private final AbstractLeaderboardsApi _leaderboardsApi;
    private final AbstractAchievementsApi _achievementsApi;

    public AbstractPlatformApi(Activity activity, AbstractLeaderboardsApi leaderboardsApi, AbstractAchievementsApi achievementsApi) {
        _activity = activity;
        _leaderboardsApi = leaderboardsApi;
        _achievementsApi = achievementsApi;
    }

    public Activity getActivity() {
        return _activity;
    }

    public AbstractLeaderboardsApi getLeaderboardsApi() {
        return _leaderboardsApi;
    }

    public AbstractAchievementsApi getAchievementsApi() {
        return _achievementsApi;
    }

    public abstract void signIn();

    public abstract void silentSignIn();

    protected abstract void onSignInResult(int resultCode, Intent data);

    /**
     * Every activity result is handed on here; only the sign-in screen's result is used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SIGN_IN's code (9001) passes; a result from another screen, such as
        // LEADERBOARD_UI's 9002, is ignored here.
        if (requestCode == PlatformRequestCode.SIGN_IN.getId()) {
            onSignInResult(resultCode, data);
        }
    }

    protected void onSignInSuccess() {
        Logger.logmsg(Logger.GOOGLE_API, "Signed in");
    }

    /**
     * Only logs; a subclass that overrides it keeps the log line only by calling super.
     */
    protected void onSignInFailure(String error) {
        Logger.logmsg(Logger.GOOGLE_API, "Sign in failed: %s", error);
    }
}
