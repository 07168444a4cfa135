/*
 * Drives the static Facebook bridge the engine calls, covering login, permissions, logout, the
 * access token, invites and sharing. It runs against a launched activity and checks which screens
 * start and which callbacks reach the engine. Each test begins with a fresh launch and a cleared
 * engine log, so assertions see only calls made by the test itself. Login screens are answered
 * through the activity shadow, with the granted permissions listed in the result intent.
 */
package bubble.fire.outsource;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import bubble.fire.GameTestBase;
import bubble.fire.main.BubbleShooterOriginal;

import com.facebook.AccessToken;
import com.nortarix.crosspromotion.CrossPromotion;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookTest extends GameTestBase {
    private BubbleShooterOriginal mActivity;
    private ShadowActivity mShadow;

    @Before
    public void launchWithSdk() {
        mActivity = launch(0);
        mShadow = shadowOf(mActivity);
        clearEngine();
    }

    private ShadowActivity.IntentForResult loginScreen() {
        ShadowActivity.IntentForResult screen = mShadow.getNextStartedActivityForResult();
        // Login runs as an activity for result with the login action and a fixed request code.
        assertEquals("com.facebook.login.LOGIN", screen.intent.getAction());
        assertEquals(0xface, screen.requestCode);
        return screen;
    }

    /**
     * With no granted names the result carries an empty permission list.
     */
    private void answer(ShadowActivity.IntentForResult screen, int resultCode, String... granted) {
        mShadow.receiveResult(screen.intent, resultCode,
                new Intent().putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList(granted))));
    }

    @Test
    public void loginAndTheLoggedInAnswers() {
        // The comma-and-space list is split, and publish_actions is left out of the
        // read-permission login.
        Facebook.Login("email, user_friends, publish_actions");
        ShadowActivity.IntentForResult screen = loginScreen();
        assertEquals(Arrays.asList("email", "user_friends"), screen.intent.getStringArrayListExtra("permissions"));
        answer(screen, Activity.RESULT_OK, "email", "user_friends");
        // A successful login makes exactly one engine call.
        assertEquals(Collections.singletonList("callBackFBLoginSuccess()"), engine());
        assertTrue(Facebook.IsLoggedIn());
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), Facebook.GetAccessToken());
        assertFalse(Facebook.GetAccessToken().isEmpty());

        // Already logged in with email granted, a second login starts nothing.
        Facebook.Login("email");
        assertNull(mShadow.getNextStartedActivityForResult());

        // Publish permission is not yet granted, so a separate login for publish_actions alone
        // starts; once granted, the same check starts nothing.
        Facebook.CheckPublishPermissions();
        screen = loginScreen();
        assertEquals(Collections.singletonList("publish_actions"), screen.intent.getStringArrayListExtra("permissions"));
        answer(screen, Activity.RESULT_OK, "publish_actions");
        Facebook.CheckPublishPermissions();
        assertNull(mShadow.getNextStartedActivityForResult());

        // Logout returns true and the token becomes empty.
        assertTrue(Facebook.Logout());
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());

        Facebook.Login("email");
        answer(loginScreen(), Activity.RESULT_OK, "email");
        // clearCache also ends the Facebook session.
        BubbleShooterOriginal.clearCache();
        assertFalse(Facebook.IsLoggedIn());
    }

    @Test
    public void loginFailureReachesTheEngineOnlyOnceLoaded() {
        // With the engine not loaded, a failed login is not reported at all.
        BubbleShooterOriginal.isCocos2dxLoaded = false;
        Facebook.Login("email");
        answer(loginScreen(), Activity.RESULT_CANCELED);
        assertTrue(engine().isEmpty());

        BubbleShooterOriginal.isCocos2dxLoaded = true;
        Facebook.Login("email");
        answer(loginScreen(), Activity.RESULT_CANCELED);
        Facebook.Login("email");
        // An OK result carrying an error extra is treated as a failure as well.
        mShadow.receiveResult(loginScreen().intent, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals(Arrays.asList("callBackFBLoginFail()", "callBackFBLoginFail()"), engine());
        assertFalse(Facebook.IsLoggedIn());
    }

    @Test
    public void loggedOutAnswers() throws Exception {
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());
        // Logout still returns true with nobody logged in.
        assertTrue(Facebook.Logout());
        assertEquals(mActivity.getString(bubble.fire.R.string.fb_app_id), Facebook.GetAppId());
        // Logged out, the publish check starts no login screen.
        Facebook.CheckPublishPermissions();
        assertNull(mShadow.getNextStartedActivityForResult());
        assertTrue(engine().isEmpty());
    }

    @Test
    public void inviteAnswersReachTheEngineAndShareOpensTheLink() throws Exception {
        // Zeroing the cross-promotion time lets the next assertion show that inviting records a
        // fresh one.
        setStatic(CrossPromotion.class, "sLastNativeOpenedTime", 0L);
        Facebook.InviteFriends();
        assertTrue(CrossPromotion.getLastNativeOpenedTime() > 0);
        ShadowActivity.IntentForResult request = mShadow.getNextStartedActivityForResult();
        assertEquals(mActivity.getString(bubble.fire.R.string.fb_invite_message), request.intent.getStringExtra("message"));
        mShadow.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("recipients", new ArrayList<>(Arrays.asList("1001", "1002"))));
        assertEquals(1, engine().size());
        // The success callback carries the request id and the recipient count, here 2.
        assertTrue(engine().get(0), engine().get(0).matches("callBackFBRequestSuccess\\(.+, 2 recipients\\)"));

        Facebook.InviteFriends();
        // A cancelled invite produces the fail callback as the engine's second call.
        mShadow.receiveResult(mShadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("callBackFBRequestFail()", engine().get(1));

        // Sharing starts a plain activity, not one for result; the link becomes the intent data
        // and the message the quote extra.
        Facebook.ShareOnFacebook("title", "message", "https://example.com/game", "", "name", "caption");
        Intent share = mShadow.getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/game"), share.getData());
        assertEquals("message", share.getStringExtra("quote"));
    }
}
