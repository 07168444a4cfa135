/*
 * Drives the platform API chosen at launch through sign-in, leaderboards and achievements. It
 * checks what the Games clients record and which activities are started for results. Installing
 * the Play Services package before launch makes Platform hand out the Google implementation;
 * without it the dummy implementation is used and each call is inert. Sign-in results come back
 * through onActivityResult or the shadow's receiveResult. The account GoogleSignIn then reports is
 * the key for the Games clients the assertions query.
 */
package bubble.fire.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import bubble.fire.GameTestBase;
import bubble.fire.api.dummy.DummyPlatformApi;
import bubble.fire.api.google.GooglePlatformApi;
import bubble.fire.main.BubbleShooterOriginal;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayGamesTest extends GameTestBase {
    /**
     * Both fields are replaced on each launchWithPlayServices call.
     */
    private BubbleShooterOriginal mActivity;
    private AbstractPlatformApi mApi;

    private void launchWithPlayServices(boolean installed) {
        // The package must exist before launch because the API implementation is picked then;
        // Platform.getApiInstance only returns what launch chose.
        if (installed) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = "com.google.android.gms";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        }
        mActivity = launch(0);
        mApi = Platform.getApiInstance();
    }

    /**
     * The id extra becomes the signed-in account's id, as the tests read back through
     * GoogleSignIn.
     */
    private static Intent account(String id) {
        return new Intent().putExtra("googleSignInAccount", id);
    }

    /**
     * Delivers an OK sign-in result straight to the API without any screen, then returns the Games
     * client for whichever account that left signed in.
     */
    private GamesClient signIn(Intent result) {
        mApi.onActivityResult(PlatformRequestCode.SIGN_IN.getId(), Activity.RESULT_OK, result);
        return Games.getGamesClient(mActivity, GoogleSignIn.getLastSignedInAccount(mActivity));
    }

    @Test
    public void silentSignInFallsBackToTheSignInScreen() {
        launchWithPlayServices(true);
        assertTrue(mApi instanceof GooglePlatformApi);
        ShadowActivity shadow = shadowOf(mActivity);
        // With no account, silent sign-in waits 4000 ms before opening the interactive screen:
        // nothing at 3999 ms, the screen one millisecond later.
        mApi.silentSignIn();
        idle(3999);
        assertNull(shadow.getNextStartedActivityForResult());
        idle(1);
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        assertEquals(PlatformRequestCode.SIGN_IN.getId(), screen.requestCode);

        // A cancelled screen leaves no account signed in.
        shadow.receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent());
        assertNull(GoogleSignIn.getLastSignedInAccount(mActivity));

        // An explicit signIn also reaches the screen once the looper is idled for 4000 ms.
        mApi.signIn();
        idle(4000);
        screen = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(screen.intent, Activity.RESULT_OK, account("player-interactive"));
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(mActivity);
        assertEquals("player-interactive", signedIn.getId());
        // After a successful sign-in, Games popups are attached to the activity's content view.
        assertSame(mActivity.mActivityContentView, Games.getGamesClient(mActivity, signedIn).getViewForPopups());
    }

    @Test
    public void silentSignInWithAnAccount() {
        launchWithPlayServices(true);
        GamesClient valid = signIn(account("player-valid"));
        // Nulling the popup view lets the next assertion show whether silentSignIn touched the
        // client.
        valid.setViewForPopups(null);
        mApi.silentSignIn();
        // Checked without idling: with a valid account, silentSignIn leaves the popup view alone.
        assertNull(valid.getViewForPopups());

        // With an expired account, silent sign-in renews the session: after 4000 ms the popup view
        // is attached again, yet no sign-in screen is started.
        GamesClient expired = signIn(account("player-expired").putExtra("expired", true));
        expired.setViewForPopups(null);
        mApi.silentSignIn();
        idle(4000);
        assertSame(mActivity.mActivityContentView, expired.getViewForPopups());
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
    }

    @Test
    public void leaderboards() {
        launchWithPlayServices(true);
        AbstractLeaderboardsApi leaderboards = mApi.getLeaderboardsApi();
        // Before sign-in, asking for leaderboards starts nothing.
        leaderboards.showLeaderboards("lb");
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());

        signIn(account("player-leaderboards"));
        // The score is recorded in the leaderboards client of the signed-in account.
        leaderboards.submitScore("lb", 1234L);
        assertEquals(Long.valueOf(1234L),
                Games.getLeaderboardsClient(mActivity, GoogleSignIn.getLastSignedInAccount(mActivity)).getSubmittedScore("lb"));
        leaderboards.showLeaderboards("lb");
        // Idling runs the posted work that starts the leaderboard screen, which carries the
        // leaderboard id as an extra.
        idle(0);
        ShadowActivity.IntentForResult screen = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(PlatformRequestCode.LEADERBOARD_UI.getId(), screen.requestCode);
        assertEquals("lb", screen.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void achievements() {
        launchWithPlayServices(true);
        signIn(account("player-achievements"));
        AbstractAchievementsApi achievements = mApi.getAchievementsApi();
        achievements.unlock("first");
        // Increments add up: 2 plus 3 gives 5 steps.
        achievements.increment("steps", 2);
        achievements.increment("steps", 3);
        AchievementsClient client = Games.getAchievementsClient(mActivity, GoogleSignIn.getLastSignedInAccount(mActivity));
        assertTrue(client.isUnlocked("first"));
        assertEquals(5, client.getSteps("steps"));
        achievements.showAchievements();
        idle(0);
        assertEquals(PlatformRequestCode.ACHIEVEMENTS_UI.getId(),
                shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void withoutPlayServicesEveryCallDoesNothing() {
        // Without the Play Services package the dummy API is chosen; none of the calls below, not
        // even a handed-in OK sign-in result, may start an activity or sign anyone in.
        launchWithPlayServices(false);
        assertTrue(mApi instanceof DummyPlatformApi);
        mApi.silentSignIn();
        mApi.signIn();
        mApi.onActivityResult(PlatformRequestCode.SIGN_IN.getId(), Activity.RESULT_OK, account("player-dummy"));
        mApi.getLeaderboardsApi().submitScore("lb", 1L);
        mApi.getLeaderboardsApi().showLeaderboards("lb");
        mApi.getAchievementsApi().unlock("first");
        mApi.getAchievementsApi().increment("steps", 1);
        mApi.getAchievementsApi().showAchievements();
        idle(4000);
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
        assertNull(GoogleSignIn.getLastSignedInAccount(mActivity));
    }
}
