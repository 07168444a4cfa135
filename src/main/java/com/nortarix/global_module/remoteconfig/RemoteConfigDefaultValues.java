package com.nortarix.global_module.remoteconfig;

/**
 * In-app defaults for remote keys that RemoteConfigKeys.KEY_VALUE does not hold.
 */
public abstract class RemoteConfigDefaultValues {

    public abstract static class Ads {
        public static final boolean USE_NATIVE_ADS = false;
        public static final boolean USE_INACTIVE_INTERSTITIAL = false;
        // Seconds
        public static final int INACTIVE_INTERSTITIAL_COOL_DOWN = 30;
    }
}
