// Stand-in for Firebase Analytics: one instance per process that keeps the user properties and
// the logged events, and writes each to the log. b(name, value) is the shrunk name of
// setUserProperty that the game calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private final Map<String, String> mUserProperties = new HashMap<>();
    private final List<String> mEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** setUserProperty */
    public synchronized void b(String name, String value) {
        mUserProperties.put(name, value);
        Log.i(TAG, "user property " + name + " = " + value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        mEvents.add(name);
        Log.i(TAG, "event " + name + (params != null ? " " + params : ""));
    }

    public synchronized String getUserProperty(String name) {
        return mUserProperties.get(name);
    }

    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(mEvents);
    }
}
