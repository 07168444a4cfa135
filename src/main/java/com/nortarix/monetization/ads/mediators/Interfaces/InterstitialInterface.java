/*
 * Contract for a mediator's interstitial; MediationSelector hands out a new AdMobInterstitial on
 * each call. It covers loading with an optional ad unit resource, showing, expiry and load time, a
 * static flag, and two listeners.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import com.google.android.gms.ads.AdListener;

public interface InterstitialInterface {
    void create();

    void create(int AdUnitResourceId);

    void destroy();

    void load();

    void setListener(InterstitialListenerInterface listenerInterface);

    void show();

    boolean isExpired();

    boolean isLoaded();

    boolean isShowing();

    void setLoadTime(long loadTime);

    void setAdListener(AdListener adListener);

    void setIsStatic(boolean isStatic);

    boolean isStatic();

    boolean hasInterstitialInterface();

    boolean hasAdListener();
}
