// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig). It replaces the Remote
// Config server: fetchAndActivate reads the parameter values from the Java .properties file (UTF-8)
// that the system property firebase.remoteconfig.file names, and completes on the main looper.
// Without the property, or with a file that cannot be read, the fetch fails.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String VALUES_FILE_PROPERTY = "firebase.remoteconfig.file";
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

    private Map<String, String> mActivated = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    /** Succeeds with true when the activated values changed. */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> fetch = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String path = System.getProperty(VALUES_FILE_PROPERTY);
                if (path == null) {
                    fetch.setException(new IOException("No values file: " + VALUES_FILE_PROPERTY + " is not set"));
                    return;
                }
                Properties values = new Properties();
                try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                    values.load(reader);
                } catch (IOException | IllegalArgumentException e) {
                    fetch.setException(e);
                    return;
                }
                Map<String, String> fetched = new HashMap<>();
                for (String key : values.stringPropertyNames()) {
                    fetched.put(key, values.getProperty(key));
                }
                boolean changed;
                synchronized (FirebaseRemoteConfig.this) {
                    changed = !fetched.equals(mActivated);
                    mActivated = fetched;
                }
                fetch.setResult(changed);
            }
        });
        return fetch.getTask();
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (final Map.Entry<String, String> entry : mActivated.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue() {
                @Override
                public String asString() {
                    return entry.getValue();
                }
            });
        }
        return all;
    }
}
