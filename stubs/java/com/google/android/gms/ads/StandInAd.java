// Not a type of the Google Mobile Ads SDK: the shared part of its stand-in. It plays the ad server
// (a request is filled for a non-empty ad unit id when the device has an active connected network,
// answered on the main looper) and the full-screen ads' show (showed and impression at once, then
// dismissed on the main looper; an ad shows only once).
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;

public abstract class StandInAd {
    private final String mAdUnitId;
    private final ResponseInfo mResponseInfo = new ResponseInfo(AdMobAdapter.class.getName());
    private FullScreenContentCallback mCallback;
    private boolean mShown;

    protected StandInAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return mCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /** reward, when given, runs while the ad is on screen, just before it is dismissed. */
    protected void show(final Runnable reward) {
        if (mShown) {
            if (mCallback != null) {
                mCallback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
            }
            return;
        }
        mShown = true;
        if (mCallback != null) {
            mCallback.onAdShowedFullScreenContent();
            mCallback.onAdImpression();
        }
        post(() -> {
            if (reward != null) {
                reward.run();
            }
            if (mCallback != null) {
                mCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    protected static <T> void load(Context context, String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        final LoadAdError error = loadError(context, adUnitId);
        post(() -> {
            if (error == null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    /** null when the request can be filled. */
    static LoadAdError loadError(Context context, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError("Invalid request: missing ad unit id.");
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            return new LoadAdError("Network error: no active network.");
        }
        return null;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
