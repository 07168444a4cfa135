/*
 * A singleton for remote configuration. fetchFireBaseRemoteConfig runs Firebase's
 * fetchAndActivate; on success it stores every value in preferences and tells the listener true,
 * and on failure it tells the listener false. Preferences come from the bridge once one is given,
 * otherwise from SharedPreferncesManager. All typed getters go through getInt or getBoolean, and
 * both apply the default order described above. initLocalABCategory gives a new user a local A/B
 * category. Other threads, such as ANRhandler's watchdog, read values from here too.
 */
package com.nortarix.global_module.remoteconfig;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Fetched values are stored as strings in the game's preferences, under their keys. Each getter
 * reads its stored value, else the KEY_VALUE default, else the RemoteConfigDefaultValues one, else
 * 0 / false.
 */
public class RemoteConfigManger {
    /**
     * A new user is drawn from these three categories with equal chance, 1/3 each.
     */
    private static final String[] AB_CATEGORIES = {"A", "B", "C"};
    // The strings Firebase's FirebaseRemoteConfigValue.asBoolean accepts.
    private static final Pattern TRUE_VALUES = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /**
     * The empty alternative makes "" count as false. "2" matches neither pattern, so the caller's
     * default is used.
     */
    private static final Pattern FALSE_VALUES = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static RemoteConfigManger sInstance;
    /**
     * Volatile, so a bridge set on one thread is seen by reads on other threads.
     */
    private volatile BridgeInterfaceHeader mBridge;

    /**
     * Before the bridge is given, the values are read through SharedPreferncesManager.
     */
    public static synchronized RemoteConfigManger getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteConfigManger();
        }
        return sInstance;
    }

    public static synchronized RemoteConfigManger getInstance(BridgeInterfaceHeader bridge) {
        // Every call replaces the bridge; passing null returns to SharedPreferncesManager.
        getInstance().mBridge = bridge;
        return sInstance;
    }

    /**
     * A new user gets a random local category once; a fetched value replaces it later.
     */
    public static void initLocalABCategory(boolean isNewUser) {
        SharedPreferences prefs = getInstance().getSharedPreferences();
        // Stops for existing users, when no preferences are available, and when a category is
        // already stored, local or fetched, so the draw happens at most once.
        if (!isNewUser || prefs == null || prefs.contains(RemoteConfigKeys.DYNAMIC_ABC_TESTING_LEVEL_SET)) {
            return;
        }
        // nextInt(3) returns 0, 1 or 2, which picks "A", "B" or "C".
        String category = AB_CATEGORIES[new Random().nextInt(AB_CATEGORIES.length)];
        prefs.edit().putString(RemoteConfigKeys.DYNAMIC_ABC_TESTING_LEVEL_SET, category).apply();
        Logger.logmsg(Logger.DYNAMIC_ABC_LEVELS_SET, "New user got local level set category [%s]", category);
    }

    public void fetchFireBaseRemoteConfig(Activity activity, final OnFireBaseRemoteConfigFetchCompleted listener) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Play services Task listeners added without an executor run on the main thread.
        remoteConfig.fetchAndActivate()
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean updated) {
                        // Every active value is stored, whatever the updated flag says. A fetch
                        // that changes nothing still rewrites the stored values and reports
                        // success.
                        storeValues(remoteConfig.getAll());
                        listener.onFetchCompleted(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.logmsg(Logger.FIRE_BASE_REMOTE_CONFIG, "Fetch failed [%s]", e.getMessage());
                        // On failure nothing is stored, so earlier stored values and the defaults
                        // stay in effect.
                        listener.onFetchCompleted(false);
                    }
                });
    }

    private void storeValues(Map<String, FirebaseRemoteConfigValue> values) {
        SharedPreferences prefs = getSharedPreferences();
        // Without preferences the values are dropped, but the listener is still told true.
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : values.entrySet()) {
            // Each key's string form overwrites what was stored under it; a fetched
            // DYNAMIC_ABC_TESTING_LEVEL_SET therefore replaces the local category.
            editor.putString(entry.getKey(), entry.getValue().asString());
        }
        editor.apply();
        Logger.logmsg(Logger.FIRE_BASE_REMOTE_CONFIG, "Fetch succeeded, stored %d values", values.size());
    }

    private SharedPreferences getSharedPreferences() {
        BridgeInterfaceHeader bridge = mBridge;
        return bridge != null ? bridge.getSharedPreferncesInstance() : SharedPreferncesManager.getInstance();
    }

    private String getStoredValue(String key) {
        SharedPreferences prefs = getSharedPreferences();
        // getAll().get is used instead of getString so that a value stored with another type, such
        // as the int or boolean, is read through toString instead of throwing ClassCastException.
        Object value = prefs == null ? null : prefs.getAll().get(key);
        // Trimming lets " true " and "15\n" parse.
        return value == null ? null : value.toString().trim();
    }

    /**
     * fallback applies only when KEY_VALUE has no entry, or a null entry, for the key.
     */
    private static Object getDefault(String key, Object fallback) {
        Object value = RemoteConfigKeys.KEY_VALUE.get(key);
        return value != null ? value : fallback;
    }

    /**
     * Examples: stored "Yes" gives true, "" gives false, "maybe" or a missing key gives
     * defaultValue.
     */
    public boolean sharedPreferenceValuesAsBoolean(String key, boolean defaultValue) {
        String value = getStoredValue(key);
        if (value != null) {
            if (TRUE_VALUES.matcher(value).matches()) return true;
            if (FALSE_VALUES.matcher(value).matches()) return false;
        }
        return defaultValue;
    }

    private boolean getBoolean(String key, boolean fallback) {
        // The cast needs a Boolean in KEY_VALUE for a boolean key; another type there throws
        // ClassCastException.
        return sharedPreferenceValuesAsBoolean(key, (Boolean) getDefault(key, fallback));
    }

    private int getInt(String key, int fallback) {
        // Likewise the KEY_VALUE entry must be an Integer. The default is found before the stored
        // value is read.
        int defaultValue = (Integer) getDefault(key, fallback);
        String value = getStoredValue(key);
        if (value == null) return defaultValue;
        try {
            // "15" gives 15; "1.5" or "" fails to parse and gives the default.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getAnrHandlerType() {
        return getInt(RemoteConfigKeys.ANR_HANDLER_TYPE, 0);
    }

    /**
     * Read on every watchdog round; 0 when nothing is stored and KEY_VALUE has no entry.
     */
    public int getAnrHandlerCheckInterval() {
        return getInt(RemoteConfigKeys.ANR_HANDLER_CHECK_INTERVAL, 0);
    }

    public int getAnrHandlerTimeToCheckDuration() {
        return getInt(RemoteConfigKeys.ANR_HANDLER_TIME_TO_CHECK_DURATION, 0);
    }

    public int getShowWebDialogEachSession() {
        return getInt(RemoteConfigKeys.SHOW_WEB_DIALOG_EACH_SESSION, 0);
    }

    public boolean isAppOpenIsActiveOnRemote() {
        return getBoolean(RemoteConfigKeys.APP_OPEN_AD_ACTIVE, false);
    }

    public boolean shouldShowInterstitialOnExit() {
        return getBoolean(RemoteConfigKeys.SHOW_INTER_ON_EXIT, false);
    }

    public boolean isInterstitialOnStartActive() {
        return getBoolean(RemoteConfigKeys.INTER_ON_START_ACTIVE, false);
    }

    public boolean isExpirationForInterstitialsActive() {
        return getBoolean(RemoteConfigKeys.EXPIRATION_FOR_INTERSTITIALS_ACTIVE, false);
    }

    public int getExpirationTimeForInterstitialsMinutes() {
        return getInt(RemoteConfigKeys.EXPIRATION_TIME_FOR_INTERSTITIALS_MINUTES, 0);
    }

    public boolean isExpirationForRewardedVideoActive() {
        return getBoolean(RemoteConfigKeys.EXPIRATION_FOR_RV_ACTIVE, false);
    }

    public int getExpirationTimeForRewardedVideosMinutes() {
        return getInt(RemoteConfigKeys.EXPIRATION_TIME_FOR_RV_MINUTES, 0);
    }

    public boolean isInactiveInterstitialEnabled() {
        // RemoteConfigDefaultValues' false applies only when KEY_VALUE has no entry for this key.
        return getBoolean(RemoteConfigKeys.Ads.USE_INACTIVE_INTERSTITIAL, RemoteConfigDefaultValues.Ads.USE_INACTIVE_INTERSTITIAL);
    }

    // Seconds
    public int getInactiveInterstitialCoolDown() {
        // Example: stored "45" gives 45; stored "abc", with no KEY_VALUE entry, gives 30.
        return getInt(RemoteConfigKeys.Ads.INACTIVE_INTERSTITIAL_COOL_DOWN, RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_COOL_DOWN);
    }
}
