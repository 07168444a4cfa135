/*
 * Kinds of ad; analytics sends each one's lower-case name as ad_type.
 */
package com.nortarix.monetization.ads;

public enum AdType {
    INTERSTITIAL
}
