/*
 * Contract for a mediator's banner: build, attach, reload, detach, release, lifecycle, pixel
 * height and load state.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

public interface BannerInterface {
    void create();

    void show();

    void refresh();

    void remove(Activity activity);

    void destroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    int getHeight();

    boolean isLoaded();
}
