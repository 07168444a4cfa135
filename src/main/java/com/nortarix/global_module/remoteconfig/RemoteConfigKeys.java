/*
 * Defines the string keys used to look up remote configuration values, plus default values for
 * some of them. The top-level constants pair with KEY_VALUE, an unmodifiable map from key to a
 * boxed Boolean, Integer, Float or String default. PushNotifications pairs its two keys with
 * DEFAULT_VALUES in the same way, while Ads holds further keys that have no defaults in this file.
 * Both maps are filled once during class initialization and cannot change afterwards, so every
 * reader sees the same contents without locking. There are no methods: callers read the constants
 * and maps directly.
 */
package com.nortarix.global_module.remoteconfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Being abstract only blocks direct instantiation with new; nothing here needs an instance,
 * because every member is static or a nested type. Each String field is a compile-time constant,
 * so the compiler copies its literal into every class that uses it. A caller compiled against an
 * old literal keeps that literal until it is recompiled.
 */
public abstract class RemoteConfigKeys {

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    public static final String DYNAMIC_ABC_TESTING_LEVEL_SET = "dynamic_abc_testing_level_set";
    /**
     * The literal, not the field name, is the lookup key. Renaming a field changes only the
     * source, while editing a literal sends every caller to a different entry. For keys listed in
     * KEY_VALUE the default follows the edit, because the map is keyed by the same constant.
     */
    public static final String ODEEO_ADS_ACTIVE = "odeeo_ads_active";
    public static final String RV_SCALE_ACTIVE = "rv_scale_active";
    public static final String RV_SCALE_ON_X_WINS = "rv_scale_on_x_wins";
    public static final String RV_SCALE_SEGMENT = "rv_scale_segment";
    public static final String ANZU_ADS_ACTIVE = "anzu_ads_active";
    public static final String MINIMUM_LEVEL_TO_SHOW_DAILY_BONUS = "minimum_level_to_show_daily_bonus";
    /**
     * The literal here is app_open_active, without ad, so a search for the stored key must use the
     * literal rather than the field name. Several others differ the same way, such as
     * BUBBLE_QUEST_ACTIVE, FAKE_NO_FILL_RV, SHOW_INTER_ON_EXIT and APPSFLYER_IN_APP_VALIDATION.
     */
    public static final String APP_OPEN_AD_ACTIVE = "app_open_active";
    public static final String EXPIRATION_TIME_FOR_INTERSTITIALS_MINUTES = "expiration_time_for_interstitials_minutes";
    public static final String EXPIRATION_FOR_INTERSTITIALS_ACTIVE = "expiration_for_interstitials_active";
    public static final String EXPIRATION_TIME_FOR_RV_MINUTES = "expiration_time_for_rv_minutes";
    public static final String EXPIRATION_FOR_RV_ACTIVE = "expiration_for_rv_active";
    public static final String SHOW_INTER_ON_EXIT = "show_interstitial_on_exit_game";
    public static final String OFFLINE_GIFT_ACTIVE = "offline_gift_active";
    public static final String SHOW_WEB_DIALOG_EACH_SESSION = "show_web_dialog_each_session";
    public static final String ABC_TEST_CONS_OOM_GROUP = "abc_test_cons_oom_group";
    public static final String ABC_TEST_CONS_OOM_ACTIVE = "abc_test_cons_oom_active";
    public static final String SHOW_RV_WITH_FIREBALL_START_GAME = "show_rv_with_fireball_start_game";
    public static final String RV_WITH_FIREBALL_START_GAME_MIN_LEVEL = "rv_with_fireball_start_game_min_level";
    public static final String NUM_TIMES_TO_SHOW_RV_WITH_FIREBALL_START_GAME = "num_times_to_show_rv_with_fireball_start_game";
    public static final String SHOW_STATIC_INTER = "show_static_inter";
    public static final String BUBBLES_HERO_ACTIVE = "bubbles_hero_active";
    public static final String BUBBLE_QUEST_ACTIVE = "bubbles_quest_active";
    public static final String SHARE_BTN_ACTIVE = "share_btn_active";
    public static final String SHARE_BTN_DAILY_LIMIT = "share_btn_daily_limit";
    public static final String SHARE_BTN_COINS_REWARD = "share_btn_coins_reward";
    public static final String USER_INACTIVE_INTER = "user_inactive_inter";
    public static final String USER_INACTIVE_INTER_SESSION_LIMIT = "user_inactive_inter_session_limit";
    /**
     * No default is put into KEY_VALUE for this key, so KEY_VALUE.get returns null for it, and
     * unboxing that result straight into a boolean throws NullPointerException. ANR_HANDLER_TYPE
     * and every HOLIDAY_CHALLENGE_ key below are in the same position.
     */
    public static final String IS_MEMORY_BOSS_ACTIVE = "is_memory_boss_active";
    public static final String INTER_ON_START_ACTIVE = "inter_on_start_active";
    public static final String APPSFLYER_IN_APP_VALIDATION = "appsflyer_inapp_validation";
    public static final String FAKE_NO_FILL_RV = "fake_no_fill_for_rv";
    public static final String FAKE_GEO_RUSSIA = "fake_geo_russia";
    public static final String CLOCK_WORK_INTER_ACTIVE = "clock_work_inter_active";
    public static final String CLOCK_WORK_INTER_DELTA_SEC = "clock_work_inter_delta_sec";
    public static final String SURVEY_ACTIVE = "survey_active";
    public static final String HOLIDAY_CHALLENGE_ACTIVE = "hc_active";
    public static final String ADS_AI_ACTIVE = "ads_ai_active";
    public static final String ADS_AI_BANNER_CPH_AVERAGE = "ads_ai_banner_cph_average";
    public static final String ADS_AI_BANNER_IPH_AVERAGE = "ads_ai_banner_iph_average";
    public static final String ADS_AI_INTERSTITIAL_CPH_AVERAGE = "ads_ai_interstitial_cph_average";
    public static final String ADS_AI_INTERSTITIAL_IPH_AVERAGE = "ads_ai_interstitial_iph_average";
    /**
     * Its literal ends in total_watch_average, without the ph that the field name carries.
     */
    public static final String ADS_AI_RV_TOTAL_WATCH_PH_AVERAGE = "ads_ai_rv_total_watch_average";
    public static final String ADS_AI_RV_IPH_AVERAGE = "ads_ai_rv_iph_average";
    public static final String FIRST_SESSION_TO_SHOW_APP_OPEN_ON_LAUNCH = "first_session_to_show_app_open_on_launch";
    public static final String SHOULD_SHOW_AP_OPEN_ON_LAUNCH = "should_show_ap_open_on_launch";
    public static final String ANR_HANDLER_TIME_TO_CHECK_DURATION = "anr_handler_time_to_check_duration";
    public static final String ANR_HANDLER_CHECK_INTERVAL = "anr_handler_check_interval";
    public static final String ANR_HANDLER_TYPE = "anr_handler_type";
    public static final String PROGRESS_DIALOG_BEFORE_INTER = "progress_dialog_before_inter";
    public static final String FAKE_NO_MAIN_INTERSTITIAL = "fake_no_main_interstitial";
    /**
     * The six reward keys come in min and max pairs numbered 1 to 3. Like hc_active and
     * hc_items_to_collect, none has an entry in KEY_VALUE, so each reader has to supply its own
     * fallback.
     */
    public static final String HOLIDAY_CHALLENGE_MIN_REW_1 = "hc_min_rew1";
    public static final String HOLIDAY_CHALLENGE_MIN_REW_2 = "hc_min_rew2";
    public static final String HOLIDAY_CHALLENGE_MIN_REW_3 = "hc_min_rew3";
    public static final String HOLIDAY_CHALLENGE_MAX_REW_1 = "hc_max_rew1";
    public static final String HOLIDAY_CHALLENGE_MAX_REW_2 = "hc_max_rew2";
    public static final String HOLIDAY_CHALLENGE_MAX_REW_3 = "hc_max_rew3";
    public static final String HOLIDAY_CHALLENGE_ITEMS_TO_COLLECT = "hc_items_to_collect";
    // </editor-fold>

    public static final Map<String, Object> KEY_VALUE = Collections.unmodifiableMap(new HashMap<String, Object>() {{
        // KEY_VALUE is built with double-brace initialization: an anonymous HashMap subclass whose
        // instance initializer runs these puts. Collections.unmodifiableMap then wraps it, so put,
        // remove or clear on KEY_VALUE throws UnsupportedOperationException. Because it sits in a
        // static field initializer, the anonymous class holds no outer instance. Putting the same
        // key twice here would silently keep only the later value.
        put(ANZU_ADS_ACTIVE, false);
        // Each value is autoboxed by its literal type, so 5 becomes an Integer. A caller must cast
        // it to Integer, not Long or Double, or a ClassCastException follows.
        put(MINIMUM_LEVEL_TO_SHOW_DAILY_BONUS, 5);
        // This default, and those of RV_SCALE_SEGMENT and ABC_TEST_CONS_OOM_GROUP, are Strings.
        // They must be read as String and compared with equals rather than ==.
        put(DYNAMIC_ABC_TESTING_LEVEL_SET, "A");
        put(FAKE_NO_FILL_RV, false);
        put(APP_OPEN_AD_ACTIVE, true);
        put(EXPIRATION_TIME_FOR_INTERSTITIALS_MINUTES, 50);
        put(EXPIRATION_FOR_INTERSTITIALS_ACTIVE, false);
        put(EXPIRATION_TIME_FOR_RV_MINUTES, 50);
        put(EXPIRATION_FOR_RV_ACTIVE, false);
        put(SHOW_INTER_ON_EXIT, false);
        put(OFFLINE_GIFT_ACTIVE, true);
        put(RV_SCALE_ACTIVE, false);
        put(RV_SCALE_ON_X_WINS, 1);
        put(RV_SCALE_SEGMENT, "CPI");
        // The default is the Integer 10, not a Boolean, so this key must be read as a number even
        // though its name reads like a flag.
        put(SHOW_WEB_DIALOG_EACH_SESSION, 10);
        put(ABC_TEST_CONS_OOM_GROUP,"NONE");
        put(ABC_TEST_CONS_OOM_ACTIVE, false);
        put(SHOW_RV_WITH_FIREBALL_START_GAME, false);
        put(NUM_TIMES_TO_SHOW_RV_WITH_FIREBALL_START_GAME, 3);
        put(RV_WITH_FIREBALL_START_GAME_MIN_LEVEL, 5);
        put(SHOW_STATIC_INTER, false);
        put(BUBBLES_HERO_ACTIVE, false);
        put(BUBBLE_QUEST_ACTIVE, false);
        put(SHARE_BTN_ACTIVE, false);
        put(SHARE_BTN_DAILY_LIMIT, 3);
        put(SHARE_BTN_COINS_REWARD, 5);
        put(USER_INACTIVE_INTER, false);
        put(USER_INACTIVE_INTER_SESSION_LIMIT, 0);
        put(SURVEY_ACTIVE, false);
        put(APPSFLYER_IN_APP_VALIDATION, true);
        put(INTER_ON_START_ACTIVE, false);
        put(ADS_AI_ACTIVE, false);
        // The f suffixes make these six defaults Float objects, so even 40f is stored as a Float,
        // not an Integer. Casting any of them to Double or Integer throws ClassCastException,
        // while ((Number) value).doubleValue() works for all six.
        put(ADS_AI_BANNER_CPH_AVERAGE, 2.5f);
        put(ADS_AI_BANNER_IPH_AVERAGE, 40f);
        put(ADS_AI_INTERSTITIAL_CPH_AVERAGE, 2.5f);
        put(ADS_AI_INTERSTITIAL_IPH_AVERAGE, 20f);
        put(ADS_AI_RV_TOTAL_WATCH_PH_AVERAGE, 1.3f);
        put(ADS_AI_RV_IPH_AVERAGE, 10f);
        put(FAKE_GEO_RUSSIA, false);
        put(CLOCK_WORK_INTER_ACTIVE, false);
        put(CLOCK_WORK_INTER_DELTA_SEC, 120);
        put(ODEEO_ADS_ACTIVE, false);
        put(SHOULD_SHOW_AP_OPEN_ON_LAUNCH, false);
        // Integer.MAX_VALUE is the largest int, so no int session count can exceed this default;
        // comparing it with a count plus one would overflow to a negative number.
        put(FIRST_SESSION_TO_SHOW_APP_OPEN_ON_LAUNCH, Integer.MAX_VALUE);
        put(ANR_HANDLER_CHECK_INTERVAL, 5);
        put(ANR_HANDLER_TIME_TO_CHECK_DURATION, 2);
        put(PROGRESS_DIALOG_BEFORE_INTER, false);
        put(FAKE_NO_MAIN_INTERSTITIAL, false);
    }});

    // <editor-fold defaultstate="collapsed" desc="Push notification keys">
    public abstract static class PushNotifications {

        /**
         * PushNotifications is a static nested class, so these keys are reached as
         * RemoteConfigKeys.PushNotifications.NAME without any instance; here too, abstract only
         * blocks new.
         */
        public static final String PUSH_NOTIFICATION_USER_PROPERTY_IMAGE = "push_notification_user_property_image";
        public static final String PUSH_NOTIFICATION_USER_PROPERTY_COINS = "push_notification_user_property_coins";

        /**
         * Built and wrapped exactly like KEY_VALUE, so it is read-only and holds only Boolean
         * values. It is a separate map, so looking up a push key in KEY_VALUE returns null.
         */
        public static final Map<String, Object> DEFAULT_VALUES = Collections.unmodifiableMap(new HashMap<String, Object>() {{
            put(PUSH_NOTIFICATION_USER_PROPERTY_IMAGE, true);
            put(PUSH_NOTIFICATION_USER_PROPERTY_COINS, false);
        }});
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Ads keys">
    public abstract class Ads {

        /**
         * Ads is an inner class rather than a static nested one, yet its fields are still reached
         * statically as RemoteConfigKeys.Ads.NAME. An inner class may declare these static fields
         * because each is a constant String set from a literal. Adding a non-constant static
         * field, such as a defaults map, would need Ads to become static on language levels that
         * forbid such members in inner classes. None of the Ads keys has a default in this file.
         */
        public static final String FIREBASE_PARAMETER_OOM_VIDEO_FOCUSED = "video_focused_oom_non_payers_abstract";
        public static final String FIREBASE_KEY_OOM_FLOW = "out_of_moves_flow";
        public static final String FIREBASE_KEY_OOM_COOL = "cool";
        public static final String FIREBASE_KEY_OOM_CAP = "cap";
        public static final String FIREBASE_KEY_OOM_TIMER = "timer";
        /**
         * These three literals differ in form: packages_data for the plain key, and the singular
         * package_data_cpi and package_data_roi for the two variants, so they cannot be derived
         * from one prefix.
         */
        public static final String COMPLEXITY_PACKAGES = "packages_data";
        public static final String COMPLEXITY_PACKAGES_CPI = "package_data_cpi";
        public static final String COMPLEXITY_PACKAGES_ROI = "package_data_roi";
        public static final String ADMOB_BANNER_UNIT_ID = "admob_banner_unit_id";
        public static final String ADMOB_INTER_UNIT_ID = "admob_inter_unit_id";
        public static final String ADMOB_NATIVE_INTER_UNIT_ID = "admob_native_inter_unit_id";
        public static final String ADMOB_NATIVE_BANNER_UNIT_ID = "admob_native_banner_unit_id";
        public static final String ADMOB_NATIVE_SESSION_START_UNIT_ID = "admob_native_session_start_unit_id";
        public static final String ADMOB_VIDEO_UNIT_ID = "admob_video_unit_id";
        /**
         * The literal says purchase where the field name says spend; only the literal matters for
         * the lookup.
         */
        public static final String EXPECTED_TO_SPEND_25_PERCENT = "expected_to_purchase_25_percent";
        public static final String RV_STORE_MIN_LEVEL = "rv_store_min_level";
        public static final String RV_STORE_SEGMENT = "rv_store_segment";
        public static final String RV_STORE_NUM_VIDEOS_BEGGINER = "rv_store_num_videos_begginer";
        public static final String RV_STORE_NUM_VIDEOS_SHOOTER = "rv_store_num_videos_shooter";
        public static final String RV_STORE_NUM_VIDEOS_SUPER = "rv_store_num_videos_super";
        public static final String RV_STORE_ACTIVE = "rv_store_active";
        public static final String IS_CONSECUTIVE_OUT_OF_MOVES = "is_consecutive_oom_active";
        public static final String IS_CONSECUTIVE_OUT_OF_MOVES_FOR_CPI = "consecutive_oom_for_cpi_user_active";
        public static final String OOM_BUNDLE_ACTIVE = "oom_bundle_active";
        public static final String OOM_BUNDLE_LEVELS_COOLDOWN = "oom_bundle_levels_cooldown";
        public static final String OOM_BUNDLE_MAX_COINS = "oom_bundle_max_coins";
        public static final String OOM_BUNDLE_MIN_LEVEL = "oom_bundle_min_level";
        public static final String VID_VIDEO_PER_LEVEL = "vid_video_per_level";
        public static final String NUMBER_OF_OFFLINE_BANNERS_TO_CACHE = "number_of_offline_banners_to_cache";
        public static final String NUMBER_OF_OFFLINE_INTERSTITIAL_TO_CACHE = "number_of_offline_interstitial_to_cache";
        public static final String SHOULD_SHOW_COINS_PROGRESS_ON_GAME_END = "should_show_coins_progress_on_game_end";
        public static final String SHOULD_PLAY_COINS_ANIMATION_ON_ARCADE = "should_play_coins_animation_on_arcade";
        public static final String SHOULD_SHOW_COINS_BAR_ON_ARCADE = "should_show_coins_bar_on_arcade";
        public static final String USE_FYBER_OFFER_WALL = "use_fyber_offer_wall";
        public static final String UNDO_FEATURE_AMOUNT = "undo_feature_amount";
        public static final String SUPPORT_PAYERS_MAIL = "support_payers_mail";
        public static final String SUPPORT_PAYERS_PASSWORD = "support_payers_password";
        public static final String SUPPORT_NON_PAYERS_MAIL = "support_non_payers_mail";
        public static final String SUPPORT_NON_PAYERS_PASSWORD = "support_non_payers_password";
        public static final String AUTO_DESTROY_TIMEOUT_NAME = "auto_destroy_timeout";
        public static final String PAUSE_STRATEGY_NAME = "pause_strategy";
        public static final String ANR_HANDLER_DELAY_ON_START = "anr_handler_delay_on_start";
        public static final String ACCELERATOR_MODE = "accelerator_mode";

        public static final String FIREBALL_MAX_COUNT = "fireball_max_count";
        public static final String BANNER_REFRESH_RATE = "banner_refresh_rate";
        public static final String MIN_LEVEL_TO_SHOW_INTERSTITIAL_FROM = "min_level_to_show_interstitial_from";
        /**
         * Constants without public are package-private and visible only inside
         * com.nortarix.global_module.remoteconfig. Making one of the public ones package-private
         * would break callers in other packages.
         */
        static final String BRICK_BREAKER_BALL_SPEED = "bb_ball_speed";
        static final String BRICK_BREAKER_MAX_LEVEL_BUILDER_LOSES = "bb_max_levelbuilder_loses";
        static final String BRICK_BREAKER_BALL_SPEED_GET_FASTER = "bb_ball_speed_get_faster";
        static final String BRICK_BREAKER_SCHEDULE_BALL_GET_FASTER = "bb_schedule_ball_get_faster";
        public static final String BOMB_MAX_COUNT = "bomb_max_count";
        public static final String USE_NATIVE_ADS = "use_native_ads";

        public static final String MAX_LEVEL_ROWS_NUM = "max_level_rows_num";
        static final String NUM_OF_MAX_LOSESS = "num_of_max_losess";
        /**
         * The literal is use_invite_friends, not enable_invite_friends, and the constant is
         * package-private.
         */
        static final String ENABLE_INVITE_FRIENDS = "use_invite_friends";
        /**
         * The controller keys follow no single pattern (quest_active, race_controller,
         * royal_race_controller, jolt_streak_controller and missions_active), so each must be used
         * through its constant rather than built from a shared suffix.
         */
        public static final String QUEST_ACTIVE_CONTROLLER = "quest_active";
        public static final String RACES_ACTIVE_CONTROLLER = "race_controller";
        public static final String ROYAL_RACES_ACTIVE_CONTROLLER = "royal_race_controller";
        public static final String CHURN_GROUP = "churn_group_abc_testing";
        public static final String IS_CHURN_75_100 = "is_churn_75_100";
        public static final String JOLTS_STREAK_ACTIVE_CONTROLLER = "jolt_streak_controller";
        public static final String MISSIONS_ACTIVE_CONTROLLER = "missions_active";
        public static final String USE_PRE_INTERSTITIAL_LAYER = "use_pre_interstitial_layer";


        public static final String GET_FIREBALL_RV_IS_ACTIVE = "get_fireball_rv_is_active";
        public static final String GET_BOMB_RV_IS_ACTIVE = "get_bomb_rv_is_active";
        static final String MOVE_BOARD_UP = "move_board_up";
        /**
         * The three mediator keys have literals ending in _priority and are package-private, so
         * code outside this package cannot reference them.
         */
        static final String MEDIATOR_INTERSTITIAL_PREORITY = "mediator_interstitial_priority";
        static final String MEDIATOR_RV_PREORITY = "mediator_rv_priority";
        static final String MEDIATOR_BANER_PREORITY = "mediator_banner_priority";
        static final String CAN_SHOW_NON_TARGETED_ADS = "can_show_non_targeted_ads";
        static final String GDPR_POPUPS_QUANTITY = "gdpr_popups_quantity";
        static final String SESSIONS_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = "sessions_quantity_before_repeating_gdpr_popup";
        static final String VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP = "video_quantity_before_repeating_gdpr_popup";

        static final String USE_ADAPTIVE_BANNERS = "use_adaptive_banners";
        public static final String HOW_MANY_HOURS_BEFORE_TO_SHOW_SALE = "how_many_hours_before_to_show_sale";
        public static final String HOW_MANY_DAYS_BEFORE_TO_SHOW_SALE = "how_many_days_before_to_show_sale";
        public static final String RATE_US_CONFIG = "rate_us_config";
        public static final String GET_COMBO_COUNT_TO_GET_BOMB = "combo_count_to_get_bomb";
        public static final String GET_HITS_COUNT_TO_GET_FIREBALL = "hits_count_to_get_fireball";
        static final String ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL = "enable_interstitial_instead_of_rv_with_no_fill";
        public static final String USE_INACTIVE_INTERSTITIAL = "use_inactive_interstitial";
        public static final String INACTIVE_INTERSTITIAL_COOL_DOWN = "inactive_interstitial_cool_down";
        static final String IS_MAP_RV_IS_ACTIVE = "is_map_rv_active";
        /**
         * final static public means the same as public static final, since modifier order has no
         * effect; these four are as visible as the other public keys.
         */
        final static public String EASE_MECHANISM_BEST_COLOR = "ease_mechanism_best_color";
        final static public String LOOSES_BEFORE_EASE = "looses_before_ease";
        final static public String EASE_MECHANISM_COLORS_DECREASING = "ease_mechanism_colors_decreasing";
        final static public String IS_EASE_MECHANISM_ACTIVE = "is_ease_mechanism_active";
        /**
         * The special-banner placement flags, and the video-widget placement flags below, come in
         * level start, fail, clear and map variants, all package-private. The two video-widget ad
         * unit keys between them are public.
         */
        static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_START = "use_special_banners_placements_level_start";
        static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_FAIL = "use_special_banners_placements_level_fail";
        static final String USE_SPECIAL_BANNERS_PLACEMENTS_LEVEL_CLEAR = "use_special_banners_placements_level_clear";
        static final String USE_SPECIAL_BANNERS_PLACEMENTS_MAP = "use_special_banners_placements_map";
        public static final String VIDEO_WIDGET_LEVEL_FAIL_AD_UNIT = "video_widget_level_fail_ad_unit";
        public static final String VIDEO_WIDGET_LEVEL_CLEAR_AD_UNIT = "video_widget_level_clear_ad_unit";
        static final String NUMBER_OF_TIMES_TO_SHOW_VIDEO_WIDGET_ON_EACH_SESSION = "number_of_times_to_show_video_widget_on_each_session";
        static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_START = "use_video_widget_placements_level_start";
        static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_FAIL = "use_video_widget_placements_level_fail";
        static final String USE_VIDEO_WIDGET_PLACEMENTS_LEVEL_CLEAR = "use_video_widget_placements_level_clear";
        static final String USE_VIDEO_WIDGET_PLACEMENTS_MAP = "use_video_widget_placements_map";
        static final String SUPPER_BOOST_MAX_STEP = "supper_boost_max_step";
        static final String LEVEL_FAILS = "level_fails";
        static final String SUPER_BOOST_MAX_TIMES_USED_PER_LEVEL = "super_boost_max_times_used_per_level";
        static final String LEVEL_MOVES = "level_moves";
        static final String SUPER_BOOST_MIN_LEVEL_ACTIVE = "super_boost_min_level_active";
        public static final String GET_BOOST_RV_MAX_COUNT_PER_LEVEL = "get_boost_rv_max_count_per_level";
        public static final String GET_BOOST_RV_IS_ACTIVE = "get_boost_rv_is_active";
        public static final String GET_BOOST_RV_SEGMENT_ENABLE = "get_boost_rv_segment_enable";
        public static final String UNLIMITED_BOOSTERS_VIDEO_COUNT = "unlimited_boosters_video_count";
        public static final String UNLIMITED_BOOSTERS_TIME = "unlimited_boosters_time";
        public static final String UNLIMITED_BOOSTERS_MIN_LOOSES_IN_LEVEL = "unlimited_boosters_min_looses_in_level";
        public static final String UNLIMITED_BOOSTERS_MIN_SHOTS_USED = "unlimited_boosters_min_shots_used";
        public static final String REMOVE_ADS_PURCHASE_TYPE = "remove_ads_purchase_type";
        public static final String REMOVE_ADS_PURCHASE_ACTIVE = "remove_ads_purchase_active";
        public static final String INCREASE_BANNERS_CACHING_AMOUNT_ON_DISCONNECTIONS = "increase_banners_caching_amount_on_disconnections";
        public static final String INCREASE_BANNERS_CACHING_AMOUNT_ON_LOWSPEED = "increase_banners_caching_amount_on_lowspeed";
        public static final String INCREASE_INTERSTITIALS_CACHING_AMOUNT_ON_DISCONNECTIONS = "increase_interstitials_caching_amount_on_disconnections";
        public static final String INCREASE_INTERSTITIALS_CACHING_AMOUNT_ON_LOWSPEED = "increase_interstitials_caching_amount_on_lowspeed";
        public static final String INTERSTITIAL_COOL_DOWN = "interstitial_cool_down";
        public static final String RATE_US_CONFIG_MIN_LEVEL = "rate_us_config_min_level";
        public static final String GET_NATIVE_RATE_US_IS_ACTIVE = "get_native_rate_us_is_active";
        /**
         * The literal is dup_level_rows_min_level_num, and the next key's literal is
         * min_level_cooldown_inter; both differ from their field names.
         */
        public static final String DUPLICATE_LEVEL_MIN_LEVEL_NUM = "dup_level_rows_min_level_num";
        public static final String MIN_LEVEL_COOLDOWN_INT = "min_level_cooldown_inter";
        public static final String IS_UNLIMITED_BOOSTERS_ACTIVE = "is_unlimited_boosters_active";
        public static final String IN_APP_UPDATE_TYPE = "in_app_update_type";
        static final String TOURNAMENT_BTN_CUP_ANIM_ACTIVE = "tournament_btn_cup_anim_active";
        static final String TOURNAMENT_BTN_ANIM_ACTIVE_ON_LEVEL_FINISH = "tournament_btn_anim_active_on_level_finish";
        public static final String STONES_QUANTITY_NAME = "stones_quantity";
        public static final String KEY_WATER_FALL = "enable_water_fall";
        public static final String WATER_MEDIATOR_PRIORITY = "water_fall_mediator_priority";
        /**
         * The bucket literals put the number in the middle, as bucket_1_vid, while the field names
         * put it last.
         */
        static final String BUCKET_VID_1 = "bucket_1_vid";
        static final String BUCKET_VID_2 = "bucket_2_vid";
        static final String BUCKET_VID_3 = "bucket_3_vid";
        public static final String SHOULD_SHOW_OFFLINE_INTERSTITIALS = "should_show_offline_interstitials";
        public static final String SHOULD_SHOW_OFFLINE_BANNERS = "should_show_offline_banners";
        public static final String SAVE_LEVEL_ACTIVE = "save_level_active";
        public static final String SAVE_LEVEL_COINS_AMOUNT = "save_level_coins_amount";
        /**
         * The literal num_of_vids_for_save_level shares little with the field name, so this
         * constant is the only link between the two.
         */
        public static final String SAVE_LEVEL_MAX_SWITCH_USAGE = "num_of_vids_for_save_level";
        public static final String IS_CHALLENGE_MODE_ACTIVE = "is_challenge_mode_active";
        public static final String IN_APP_AI_FEATURE_ACTIVE = "in_app_ai_feature_active";
        public static final String GET_ORG_USER_LEVEL_SET = "org_level_set_type";
        static final String SUPER_BOOST_ENABLED = "super_boost_enabled";
        static final String SUPER_BOOSTER_V2_ENABLED = "super_booster_v2_enabled";
        public static final String DAILY_BONUS_ACTIVE_CONTROLLER = "daily_bonus_active";
        /**
         * The stored key is promotional_dialog, which is longer than the field name's last word,
         * so a text search should use the literal.
         */
        public static final String FIREBASE_PARAMETER_PROMOTIONAL_DIALO = "promotional_dialog";
        /**
         * Like every other Ads key, this one has no default in this file, so its reader decides
         * what to use when no remote value is present.
         */
        public static final String DYNAMIC_ASSETS_VALIDATE_ASSETS = "dynamic_assets_validate_assets";


    }
    // </editor-fold>

}
