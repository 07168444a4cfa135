/*
 * Contract for a mediator's rewarded video, driven by VideoAds: load, show in a zone,
 * availability, loaded and showing state, load time for expiry, and activity lifecycle. After a
 * show or a consent change, callers clear the loaded flag before calling load again.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

public interface RewardedVideoInterface {
    boolean hasRewardedVideoListenerInterfce();

    boolean isExpired();

    boolean isShowing();

    void setIsShowing(boolean isShowing);

    void setLoadTime(long loadTime);

    boolean isLoaded();

    boolean canShow();

    void show(String zone);

    void hide();

    CharSequence getMediatorName();

    void setIsLoaded(boolean isLoaded);

    void setListener(RewardedVideoListenerInterfce listener);

    void load();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy();

    void onDestroy(Activity activity);
}
