/*
 * Bridges the game's native code to the Facebook Android SDK. Static entry points check
 * connectivity and SDK initialization, then move onto the activity's UI thread to run instance
 * methods on the activity's facebook object. Outcomes of login and game-request dialogs go back to
 * native code through the callBack methods, whose SDK callbacks are registered with the activity's
 * shared callbackManager. Login state is never stored here; every query reads the SDK's current
 * access token.
 */
package bubble.fire.outsource;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import bubble.fire.R;
import bubble.fire.main.BubbleShooterOriginal;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Facebook {

    private FacebookSdk facebook;
    private GameRequestDialog requestDialog;
    /**
     * Filled by _Login with each requested permission whose text contains "publish"; these are
     * kept out of the read-permission login request.
     */
    private List<String> publishPermissions = new ArrayList<>();
    /**
     * Held while the login-success callback calls into native code.
     */
    private final Object mLock = new Object();
    /**
     * Defers the check to the UI thread, so the check and any login dialog it opens run there; the
     * activity and its facebook object must already exist.
     */
    public static void CheckPublishPermissions() {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BubbleShooterOriginal._activity.facebook._CheckPublishPermissions();
            }
        });
    }

    /**
     * Returns an empty string rather than null when logged out, so callers always receive a
     * string.
     */
    public static String GetAccessToken() {
        String ret;
        if (IsLoggedIn()) {
            ret = AccessToken.getCurrentAccessToken().getToken();
            // The token itself is a credential and is not written to the log
            Logger.logmsg("IlyonQaLogs>>>>", "qa_server_coins fb access token received");
        }
        else
        {
            Logger.logmsg("IlyonQaLogs>>>>", "qa_server_coins fb not logged in, so there no any token");
            ret = "";
        }
        return ret;
    }

    public static String GetAppId() {
        return BubbleShooterOriginal._activity.getResources().getString(R.string.fb_app_id);
    }

    public static void InviteFriends() {

        if (BubbleShooterOriginal.HasInternetConnection() && BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized())
        {
                CrossPromotion.nativeOpened();
                BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BubbleShooterOriginal._activity.facebook._InviteFriends();
                    }
                });
        }
    }

    /**
     * True only when the SDK is initialized and a current access token exists; isInitialized is
     * checked first, so the token is never read before the SDK is set up.
     */
    public static boolean IsLoggedIn()
    {
        boolean ret=false;
        if(FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken()!=null)
            ret = true;
        return ret;
    }

    /**
     * Expects permissions joined by a comma and a space. Nothing happens when the SDK is not
     * initialized, and an ActivityNotFoundException is swallowed.
     */
    public static void Login(final String permissions)
    {
        try {

            if (BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized()) {
                BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CrossPromotion.nativeOpened();
                        BubbleShooterOriginal._activity.facebook._Login(permissions);
                    }
                });
            }
        } catch (ActivityNotFoundException e) {}
    }

    /**
     * Returns true both when already logged out and after logOut runs; it returns false only if an
     * exception is thrown along the way.
     */
    public static boolean Logout() {

        boolean ret = false;
        try {
            if (!IsLoggedIn()) {
                ret = true;
            } else {
                if (AccessToken.getCurrentAccessToken()!=null && LoginManager.getInstance()!= null) {
                    LoginManager.getInstance().logOut();
                }
                ret = true;
            }
        } catch (Exception e) {ret = false;}
        return ret;

    }

    /**
     * Only link and message reach the shared content, as its URL and quote; title, picture, name
     * and caption are not read by this method.
     */
    public static void ShareOnFacebook(final String title, final String message, final String link, final String picture, final String name, final String caption) {
        if (BubbleShooterOriginal.HasInternetConnection() && BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized()) {
            BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CrossPromotion.nativeOpened();
                    ShareDialog.show(BubbleShooterOriginal._activity, new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(link)).setQuote(message).build());
                }
            });
        }
    }

    private void _InviteFriends() {
        // The dialog and its callback are made once; each invite then shows a new request.
        if (requestDialog == null) {
            requestDialog = new GameRequestDialog(BubbleShooterOriginal._activity);
            requestDialog.registerCallback(BubbleShooterOriginal.callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    // The recipient list is turned into a String array, because the native
                    // callback takes that type.
                    callBackFBRequestSuccess(result.getRequestId(), result.getRequestRecipients().toArray(new String[0]));
                }

                @Override
                public void onCancel() {
                    // Native code receives cancel and error as the same failure callback.
                    callBackFBRequestFail();
                }

                @Override
                public void onError(FacebookException e) {
                    callBackFBRequestFail();
                }
            });
        }
        requestDialog.show(new GameRequestContent.Builder()
                .setMessage(BubbleShooterOriginal._activity.getString(R.string.fb_invite_message)).build());
    }

    /**
     * Requests publish_actions only when the SDK is initialized, a token exists, the device is
     * online and the token lacks that permission. The registered callback ignores every outcome,
     * so native code gets no result from this flow.
     */
    private void _CheckPublishPermissions() {

        if (BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized() && AccessToken.getCurrentAccessToken()!=null)
        {
            if(BubbleShooterOriginal.HasInternetConnection() && !AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList("publish_actions")) )
            {
                CrossPromotion.nativeOpened();
                LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager,new FacebookCallback<LoginResult>()
                {
                    public void onSuccess(LoginResult loginResult) {
                    }

                    public void onCancel() {
                        // Do nothing
                    }

                    public void onError(FacebookException error) {

                    }

                });
                LoginManager.getInstance().logInWithPublishPermissions(BubbleShooterOriginal._activity,Arrays.asList("publish_actions"));
            }
        }
    }

    private void _Login(String permissions)
    {
        // Example: "email, publish_actions, public_profile" gives read [email, public_profile] and
        // publish [publish_actions]. The separator must be exactly comma-space, so
        // "email,public_profile" stays one entry.
        List<String> parts = Arrays.asList(permissions.split(", "));
        List<String> readPermissions = new ArrayList<>();
        for(String part:parts) {
            if(part.contains("publish")) {
                this.publishPermissions.add(part);
            }
            else {
                readPermissions.add(part);
            }
        }
        // Login starts only when there is no current token; if one exists, no dialog opens and no
        // native callback fires.
        if(AccessToken.getCurrentAccessToken()==null)
        {
            LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager,new FacebookCallback<LoginResult>() {

                @Override
                public void onCancel() {
                    // Failure is reported only when isCocos2dxLoaded is set, and the report is
                    // posted to the UI thread.
                    if(BubbleShooterOriginal.isCocos2dxLoaded) {
                        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackFBLoginFail();
                            }
                        });
                    }

                }

                @Override
                public void onError(FacebookException e) {
                    if(BubbleShooterOriginal.isCocos2dxLoaded) {
                        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackFBLoginFail();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Unlike the failure paths, success is reported directly on the callback's
                    // thread, inside the lock.
                    synchronized (mLock) {
                        callBackFBLoginSuccess();
                    }
                }
            });
            // Only the read permissions are requested here; publish ones stay in
            // publishPermissions.
            LoginManager.getInstance().logInWithReadPermissions(BubbleShooterOriginal._activity, readPermissions);
        }
    }

    /**
     * Instance wrapper around the SDK's static isInitialized check, which the static entry points
     * call through the activity's facebook object.
     */
    public boolean checkIfSdkInitilaized()
    {
        return FacebookSdk.isInitialized();
    }

    /**
     * Implemented in native code; this class only declares and calls these four callbacks.
     */
    public static native void callBackFBLoginSuccess();
    public static native void callBackFBLoginFail();
    public static native void callBackFBRequestSuccess(String request_Id, String[] recipients);
    public static native void callBackFBRequestFail();
}
