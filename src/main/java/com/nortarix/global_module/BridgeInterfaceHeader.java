/*
 * What the game implements for the shared modules: access to its activity, context, content view,
 * preferences, Firebase Analytics instance and load state, a video-ad check, per-ad-name event
 * reports for interstitials, banners, videos and the app-open ad, and a paid-event report. Once
 * RemoteConfigManger.getInstance(bridge) has the bridge, it stores and reads its values through
 * getSharedPreferncesInstance.
 */
package com.nortarix.global_module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * What the studio modules ask of the game: its activity, context, preferences, load state and
 * event reports.
 */
public interface BridgeInterfaceHeader {

    Activity getActivity();

    Context getContext();

    ViewGroup getActivityContentView();

    SharedPreferences getSharedPreferncesInstance();

    boolean isCocosLoaded();

    FirebaseAnalytics getFireBaseAnalyticsInstance();

    boolean hasVideoAd();

    void reportEventInterstitialShown(String adName);

    void reportEventInterstitialTap(String adName);

    void reportEventBannerShown(String adName);

    void reportEventBannerTap(String adName);

    void reportVideoStarted(String adName);

    void reportVideoEnded(String adName);

    void reportVideoTap(String adName);

    void reportEventAdOpenTap();

    void trackEventAppsFlyerPaidEvent(String itemName, long itemPrice, String itemCurrency, int itemsAmount, String revenueCode, String eventName);
}
