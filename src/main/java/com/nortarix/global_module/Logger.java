/*
 * Writes info-level Android log lines whose tag is NORTARIX_QA_LOGS plus a caller tag, and only
 * while a static flag is on; that flag is also stored in SharedPreferences under KEY_LOGGING.
 * Every overload ends in logmsg(String, String, Object...): the Class overload adds the class's
 * simple name, the array overload repeats the line once per tag, and the core method capitalizes,
 * formats, adds a trailing period and writes the line. The core check reads the cached flag
 * directly, so a stored true setting only takes effect after isLoggingEnabled() or
 * setJavaLogFlagEnable() has run. The public string constants are tag and key names for callers.
 */
package com.nortarix.global_module;

import android.text.TextUtils;
import android.util.Log;

import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.util.Locale;

/**
 * Static helpers that write info-level lines under NORTARIX_QA_LOGS, either alone or with the
 * caller's tag appended.
 */
public class Logger {
    /**
     * When one of these names is passed as the tag to logmsg, it is appended to NORTARIX_QA_LOGS,
     * so ADMOB yields the Android tag IlyonQaLogs>>>>AdMobAds.
     */
    public static final boolean LOG_ALL_UNDER_GENERAL_APP_TAG = true;
    /**
     * SharedPreferences key for the stored on/off state, read by isLoggingEnabled and written by
     * setJavaLogFlagEnable.
     */
    public static final String KEY_LOGGING = "logging_enabled";
    public static final String TOBIAS = "Tobias";
    public static final String BANNER_SHORT_TAG = "_BANR_";
    public static final String INTERSTITIAL_SHORT_TAG = "_INTR_";
    public static final String REWARDED_VIDEO_SHORT_TAG = "_RWVD_";
    public static final String IRON_SOURCE_FULL_MEDIATION = "MediatorIRSO";
    public static final String MOPUB_FULL_MEDIATION = "MediatorMO";
    public static final String  MAX_MEDIATION = "nortarix_max_mediation";
    public static final String  MEDIATOR_PRIORITY = "mediator_priority";
    public static final String GENERAL_SHORT_TAG = "_GNRL_";
    public static final String NONE_SHORT_TAG = "_NONE_";
    public static final String ZONE_SHORT_TAG = "_Z0NE_";
    public static final String TEST_SPEED_STACK = "nortarix_speed_test";

    public static final String GENERAL_TAG = "GeneralAllMsg";

    public static final String FIREBASE_TOKEN = "nortarix_fb_token";
    public static final String CLOCK_WORK_INTER = "nortarix_clock_work_inter";
    public static final String BRICK_PACKAGE_DATA = "nortarix_brick_pak_date";



    public static final String RV_STORE = "Nortarix_rv_store";
    public static final String FIRE_BALL_ON_START = "fireball_on_start";
    public static final String NATIVE_ADS_ADMOB_MEDIATION = "NativeAdsAdMob";
    public static final String FIREBASE_EVENT = "FireBaseEvenet";
    public static final String FIREBASE_SHORT_TAG = "_FRBS_";
    public static final String GDPR_SHORT_TAG = "_GDPR_";
    public static final String ADMOB_SHORT_TAG = "_ADMB_";
    public static final String HUAWEI = "Nortarix_Huawei_log";
    public static final String HUAWEI_BANNER = "Nortarix_Huawei_banner";
    public static final String HUAWEI_INTERSTITIAL = "Nortarix_Huawei_interstitial";
    public static final String HUAWEI_VIDEO = "Nortarix_Huawei_video";
    public static final String HUAWEI_REMOTE_CONFIG = "Nortarix_Huawei_remote_config";
    public static final String FACEBOOK_SDK = "NortarixFBSDK";
    public static final String FIREBASE = "FireBaseRemoteConfig";
    public static final String ADMOB = "AdMobAds";
    public static final String ADMOB_INITIALIZE = "nortarix_admob_init";
    public static final String ADMOB_PAID_EVENT = "admob_paid_event";
    public static final String FYBER_OFFER_WALL = "fyber_of_wa";
    public static final String AD_CONSUME = "nortarix_ad_cons";
    public static final String ADS_AI = "nortarix_ads_ai";
    public static final String IN_APP = "in_app_purchase";
    public static final String IN_APP_SUBSCRIPTION = "nortarix_in_app_subscriptions";
    public static final String IN_APP_AI = "nortarix_in_app_ai";
    public static final String  TWO_ADS_BUG = "two_inter_bug";
    public static final String  GEO_EDGE = "nortarix_geo_edge";

    public static final String ADS_MODULE = "AdsModule";
    public static final String APPSFLYER = "nortarix_appsflyer";
    public static final String JOLT_STREAK = "jolts_streak";
    public static final String INTER_INSTEAD_VIDEO = "interForRv";
    public static final String NETWORK_BRODCAST_RECEIVER = "netWorkbr";

    public static final String  OFFLINE_ADS = "offline_ads";
    public static final String  OFFLINE_INTERSTITIAL = "offline_interstitial";
    public static final String  OFFLINE_BANNER = "offline_banner";
    public static final String BACKUP_INTERSTITIAL = "nortarix_back_up_interstitial";
    public static final String  NEW_GDPR = "new_gdpr consent";
    public static final String  FACEBOOK_VIDEO_WIDGET = "fb_video_widget" ;
    public static final String  NATIVE_RATE_US = "native_rate_us" ;

    public static final String  WEB_VIEW_ALERT = "web_view_alert" ;
    public static final String PRE_INTERSTITIAL_ERROR = "PreInterstitialLayer";
    public static final String PRE_INTERSTITIAL_CONFIG = "preInterstitialConfig";
    public static final String ACTIVITY_LIFE_CYCLE = "activity_life_cycle";
    public static final String NOTIFICATIONS = "qa_notifications";
    public static final String  LEVEL_MOVES = "ben_levels";
    /**
     * Unlike most neighbouring tags this one is not final, so any code can reassign it and change
     * the tag that MemoryBoss lines are written under.
     */
    public static String  MEMORY_USAGE = "memory_usage";
    public static final String  FIRE_BASE_REMOTE_CONFIG = "fbRemoteConfig";
    public static final String LIBRARY_LOAD = "LibLoadNortarix";
    public static final String ILYONFCM = "ILYNFCM";
    public static final String PAID_EVENET = "nortarix_paid_event";
    public static final String  ADMOB_INTERSTITIAL = "AdMobAds_Interstitial";
    public static final String  MAX_INTERSTITIAL = "nortarix_max_interstitial";
    public static final String  MAX_BANNER = "nortarix_max_banner";
    public static final String  USER_INACTIVE_INTER = "nortarix_user_inactive_inter";

    public static final String  MAX_RV = "nortarix_max_rv";
    public static final String  LIDERBOARD = "qa_liderbord";
    public static final String  BANNERS_SPECIAL_PLACEMENTS = "banners_special";
    public static final String GOOGLE_API = "nortarix_google_api";
    public static final String SIGMENTATION = "qa_sigmentation";
    public static final String DYNAMIC_ABC_LEVELS_SET = "DynamicAbcLevelsSet";
    public static final String ORG_LEVEL_SET_ABC_TESTING = "ORG_LEVEL_SET_ABC_TESTING";
    public static final String  AUDIO_ADS = "nortarix_audio_ads";
    public static final String  REWARDED_INTERSTITIAL = "rewarded_interstitial";
    public static final String  OPEN_AD = "nortarix_app_open_ad";


    public static final String  ACHIEVEMENT = "qa_achivment";
    public static final String  INTER_ON_START = "nortarix_inter_on_start";

    public static final String  AD_LOADING = "CP_Ad";
    public static final String  SERVER = "qa_server";
    public static final String  EVENT = "qa_event" ;
    public static final String  ACHIEVEMENTS_LEADERBOARD = "nortarix_achievements_leaderboard" ;
    public static final String  DYNAMIC_AB_TESTING = "dynamic_ab_testing" ;
    public static final String  CHURN_ABC_TESTING = "churn_abc_testing" ;
    public static final String  FB_USER_PROPERTIES = "fb_user_porps" ;
    public static final String  FB_PREDICTION_25 = "fb_prediction_25" ;
    public static final String  RUSSIAN_ADS = "nortarix_russian_ads" ;

    public static final String  REWARDED_VIDEOS = "Rewarded_Videos";
    public static final String  SAME_AD = "SameAd";
    /**
     * INTER_EXIT and INTER_STATIC are also non-final and can be reassigned at runtime.
     */
    public static String  INTER_EXIT = "inter_exit";
    public static String  INTER_STATIC = "inter_static";

    public static final String  CAROUSEL = "Carousel";
    public static final String  SHARE_BUTTON = "share_button";
    public static final String  POP_UP_ACHIEVEMENTS = "pop_up_achievements" ;
    public static final String  OPEN_AD_ON_START = "app_open_on_start" ;

    public static final String  SURVEY = "nortarix_survey_button" ;

    /**
     * Every tag written by logmsg starts with this value, so lines appear under tags such as
     * IlyonQaLogs>>>>GeneralAllMsg.
     */
    public static final String NORTARIX_QA_LOGS = "IlyonQaLogs>>>>";
    private static Boolean sIsAllowedLogDevice;
    /**
     * Cached switch, false until loaded or set; the core logmsg checks only this field, never the
     * preference itself.
     */
    private static boolean sLoggingEnabled;

    /**
     * Reloads from preferences only while the cache is false, so once true it stays true until
     * setJavaLogFlagEnable(false) clears it, while a false result means the preference is read
     * again on each call.
     */
    public static boolean isLoggingEnabled(){
        if (!sLoggingEnabled) {
            sLoggingEnabled = SharedPreferncesManager.getBool(KEY_LOGGING, false);
        }
        return sLoggingEnabled;
    }

    /**
     * Wraps the single tag in an array and goes through the class-prefixing overload.
     */
    public static void logmsg(Class classs, String tag, String message, Object... args) {
        logmsg(classs, new String[]{tag}, message, args);
    }

    /**
     * Passes the message with no arguments, yet it is still parsed as a format string, so a lone
     * trailing % makes the fallback text appear instead.
     */
    public static void logmsgJni(String tag, String message) {
        logmsg(tag, message);
    }

    /**
     * The flag is stored before it is cached, and the confirmation line is logged after the field
     * is set, so that line appears only when enabling.
     */
    public static void setJavaLogFlagEnable(boolean enable){
        SharedPreferncesManager.setBool(KEY_LOGGING, enable);
        sLoggingEnabled = enable;
        logmsg(GENERAL_TAG, "setJavaLogFlagEnable  = " + enable);
    }

    /**
     * With a non-null class the message becomes the simple name, a dash and the capitalized text,
     * so class Foo with "loaded" gives "Foo - Loaded"; a null class leaves the message as it is.
     */
    public static void logmsg(Class classs, String[] tags, String message, Object... args) {
        if (classs != null) {
            String tag = classs.getSimpleName().concat(" - ");
            message = tag.concat(Logger.capitalize(message));
        }

        logmsg(tags, message, args);
    }

    /**
     * Writes the same formatted message once per entry, and the core check skips empty or null
     * entries.
     */
    public static void logmsg(String[] tags, String message, Object... args) {
        for (String tag : tags) {
            logmsg(tag, message, args);
        }
    }

    /**
     * Uppercases only the first character, using the default locale, and returns null or empty
     * input unchanged: "hello" becomes "Hello".
     */
    public static String capitalize(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    /**
     * Returns without writing anything on an empty tag or message, or when the cached flag is
     * false.
     */
    public static void logmsg(String tag, String message, Object... args) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message) || !sLoggingEnabled) return;

        String capitalizedMessage = Logger.capitalize(message);

        // This text is kept when String.format throws; for example "count %d" with the argument
        // "x" raises IllegalFormatConversionException, so this fallback is logged.
        String logLine = "Couldn't format log line message";
        try {
            // Uses the device default locale, so conversions such as %,d follow local digit
            // grouping.
            logLine = String.format(Locale.getDefault(), capitalizedMessage, args);
        } catch (Exception ignored) {
        }

        // An empty result, such as "%s" given an empty argument, is dropped.
        if (TextUtils.isEmpty(logLine)) {
            return;
        }

        // Ensures the line ends with a period: "Loaded" is logged as "Loaded.", while "Done." is
        // left as it is.
        if (!logLine.endsWith(".")) {
            logLine = logLine.concat(".");
        }

        // Tag "AdsModule" is written as "NortarixQaLogs>>>>AdsModule"; passing NORTARIX_QA_LOGS itself
        // keeps it from being doubled.
        if (tag.equals(NORTARIX_QA_LOGS)) {
            Log.i(NORTARIX_QA_LOGS, logLine);
        } else {
            // Any other tag is appended, so AdsModule gives IlyonQaLogs>>>>AdsModule.
            Log.i(NORTARIX_QA_LOGS.concat(tag), logLine);
        }
    }

}
