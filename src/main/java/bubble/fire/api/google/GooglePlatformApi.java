/*
 * Runs Google Play Games sign-in for the game and gives the base platform the Google leaderboards
 * and achievements APIs. silentSignIn first checks for a cached account that has the granted
 * permissions and has not expired. If that check fails, it tries a silent sign-in, and a failed
 * silent sign-in falls back to the interactive signIn, which opens the sign-in screen under the
 * SIGN_IN request code. onSignInResult turns the intent that screen returns into a task. Each
 * successful path ends in handleSignIn, which reports success to the base class and attaches Play
 * Games pop-ups to the main activity's content view. _signInClient is created once and shared by
 * both sign-in paths.
 */
package bubble.fire.api.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import bubble.fire.api.AbstractPlatformApi;
import bubble.fire.api.PlatformRequestCode;
import bubble.fire.main.BubbleShooterOriginal;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;

public class GooglePlatformApi extends AbstractPlatformApi {

    /**
     * Created once in the constructor; supplies both the interactive sign-in intent and the silent
     * sign-in task.
     */
    private final GoogleSignInClient _signInClient;

    public GooglePlatformApi(Activity activity) {
        super(activity, new GoogleLeaderboardsApi(), new GoogleAchievementsApi());
        // The builder starts from DEFAULT_GAMES_SIGN_IN and adds nothing, so the client asks only
        // for the standard games sign-in.
        GoogleSignInOptions advancedGsco = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        _signInClient = GoogleSignIn.getClient(_activity, advancedGsco);
    }

    /**
     * Accepts a task that may already be finished or may still be running; success is reported to
     * the base class before the pop-up view is set.
     */
    private void handleSignIn(Task<GoogleSignInAccount> task) {
        OnSuccessListener<GoogleSignInAccount> onSuccessListener = (GoogleSignInAccount googleSignInAccount) -> {
            onSignInSuccess();

            Logger.logmsg("pop_up_achievements","Sign in success to google");
            BubbleShooterOriginal currentActivity = BubbleShooterOriginal._activity;
            Logger.logmsg("pop_up_achievements","Setting ViewForPopUps");
            // task.getResult() is read again instead of the listener's argument; once the task has
            // succeeded, both hold the same account.
            GamesClient client = Games.getGamesClient(currentActivity, task.getResult());
            // A null GamesClient only skips the pop-up view setup; sign-in still counts as
            // successful.
            if (client != null)
                client.setViewForPopups(currentActivity.mActivityContentView);
        };

        // Failure passes the exception's text, not the exception itself, to the base class.
        OnFailureListener onFailureListener = (Exception exception) -> onSignInFailure(exception.toString());

        // When isSuccessful() is true, the listener runs right here on the calling thread. Otherwise both
        // listeners are attached to the task.
        if (task.isSuccessful()) {
            // At this point, the user is already authenticated.
            onSuccessListener.onSuccess(task.getResult());
        } else {
            // Wait for the task to complete.
            Logger.logmsg("GeneralAllMsg", "");
            // Both listeners are chained on the same task, and the outcome the task ends with
            // decides which one runs.
            task.addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
        }
    }

    @Override
    protected void onSignInResult(int resultCode, Intent data) {
        // resultCode is ignored; success or failure is judged only from the task built from the
        // returned intent.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignIn(task);
    }


    @Override
    public void signIn() {
        // CrossPromotion is notified at once, 4000 ms before the sign-in screen is opened.
        CrossPromotion.nativeOpened();

        // Show the sign-in UI
        _activity.runOnUiThread(new Runnable() {
            // new Handler() needs a Looper; because it is created inside this UI-thread Runnable,
            // it binds to the main looper, so the delayed launch also runs on the UI thread.
            @Override
            public void run() {
                // Start the sign-in activity after a delay
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = _signInClient.getSignInIntent();
                        Logger.logmsg("GeneralAllMsg", "Signing with UI. with startActivityForResult");
                        // The request code keeps this result apart from the ACHIEVEMENTS_UI and
                        // LEADERBOARD_UI results.
                        _activity.startActivityForResult(intent, PlatformRequestCode.SIGN_IN.getId());
                    }
                }, 4000);
            }
        });
    }


    @Override
    public void silentSignIn() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_activity);
                // Returns early only if all three checks pass; a cached account that lacks the
                // permissions or has expired still goes through silent sign-in.
                if (account != null && GoogleSignIn.hasPermissions(account) && !account.isExpired()) {
                    Logger.logmsg("GeneralAllMsg", "Not need to sign in. Already has a valid account");
                    return;
                }
                Task<GoogleSignInAccount> result = _signInClient.silentSignIn();
                // When isSuccessful() is false, the task may still be running: its success goes to
                // handleSignIn, and only its failure runs the interactive signIn, with its 4000 ms
                // delay.
                if (result.isSuccessful()) {
                    Logger.logmsg("GeneralAllMsg", "Silently sign in successfully");
                    handleSignIn(result);
                } else {
                    // handleSignIn receives the finished task itself, so it takes its isSuccessful
                    // branch and calls the success listener directly.
                    result.addOnSuccessListener(signedIn -> handleSignIn(result)).addOnFailureListener(exception -> {
                        Logger.logmsg("GeneralAllMsg", "Could not sign in silently.");
                        signIn();
                    });
                }
            }
        });
    }
}
