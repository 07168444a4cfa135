/*
 * A global switch for native ads, false unless code sets it.
 */
package com.nortarix.monetization.ads;

public class AppConfig {
    public static boolean ENABLE_NATIVE_ADS;
}
