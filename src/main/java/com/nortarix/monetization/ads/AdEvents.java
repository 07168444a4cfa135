/*
 * Ad events to report; FireBaseAnalytics logs each by its lower-case name.
 */
package com.nortarix.monetization.ads;

public enum AdEvents {
    INTERSTITIAL_TAP
}
