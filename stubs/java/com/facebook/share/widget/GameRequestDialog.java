// Stand-in for the Facebook SDK's GameRequestDialog (com.facebook.share.widget). show starts the
// request screen for result with request code 0xfacf: an Intent of action
// com.facebook.share.GAME_REQUEST carrying the content's message in the String extra "message".
// Through the CallbackManager: an error message in the String extra "error" -> onError;
// RESULT_OK with data -> a Result with a generated request id and the String-list extra
// "recipients"; RESULT_CANCELED -> onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GameRequestDialog {
    private static final int REQUEST_CODE = 0xfacf;
    private static final String ACTION_GAME_REQUEST = "com.facebook.share.GAME_REQUEST";

    private final Activity mActivity;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data != null ? data.getStringExtra("error") : null;
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> recipients = data.getStringArrayListExtra("recipients");
                callback.onSuccess(new Result(UUID.randomUUID().toString(),
                        recipients != null ? recipients : new ArrayList<String>()));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Unexpected request result " + resultCode));
            }
            return true;
        });
    }

    public void show(GameRequestContent content) {
        mActivity.startActivityForResult(new Intent(ACTION_GAME_REQUEST).putExtra("message", content.getMessage()),
                REQUEST_CODE);
    }

    public static final class Result {
        private final String mRequestId;
        private final List<String> mRecipients;

        private Result(String requestId, List<String> recipients) {
            mRequestId = requestId;
            mRecipients = recipients;
        }

        public String getRequestId() {
            return mRequestId;
        }

        public List<String> getRequestRecipients() {
            return mRecipients;
        }
    }
}
