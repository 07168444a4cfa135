// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget): show starts the share
// screen, an Intent of action com.facebook.share.SHARE whose data is the content URL and whose
// String extra "quote" is the quote. Nothing comes back to the caller.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static void show(Activity activity, ShareLinkContent content) {
        activity.startActivity(new Intent("com.facebook.share.SHARE", content.getContentUrl())
                .putExtra("quote", content.getQuote()));
    }
}
