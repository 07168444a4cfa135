/*
 * Receives a rewarded video's availability and finish events; VideoAds implements it.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

public interface RewardedVideoListenerInterfce {
    void videoAvailable(boolean available);

    void videoFinished(String zone, boolean skipped);
}
