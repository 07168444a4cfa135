/*
 * Immutable settings for CrashHandler, built through Builder: the application context, and
 * optionally a home activity class. When no home activity is set, CrashHandler records and passes
 * on the crash without starting anything.
 */
package com.nortarix.global_module.crashhandler;

import android.app.Activity;
import android.content.Context;

public class CrashHandlerConfiguration {
    private final Context mContext;
    private final Class<? extends Activity> mHomeActivity;

    private CrashHandlerConfiguration(Builder builder) {
        mContext = builder.mContext;
        mHomeActivity = builder.mHomeActivity;
    }

    public Context getContext() {
        return mContext;
    }

    public Class<? extends Activity> getHomeActivity() {
        return mHomeActivity;
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Stays null unless setHomeActivity is called.
         */
        private Class<? extends Activity> mHomeActivity;

        public Builder(Context context) {
            // The application context is stored instead of the one passed in, so an activity given
            // here is not held after it finishes; a null argument throws here.
            mContext = context.getApplicationContext();
        }

        public Builder setHomeActivity(Class<? extends Activity> homeActivity) {
            mHomeActivity = homeActivity;
            return this;
        }

        public CrashHandlerConfiguration build() {
            return new CrashHandlerConfiguration(this);
        }
    }
}
