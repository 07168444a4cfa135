// Stand-in for the Google Mobile Ads SDK's banner AdView: loadAd is answered on the main looper
// through the AdListener, as the stand-in's ad server decides (see StandInAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final LoadAdError error = StandInAd.loadError(getContext(), mAdUnitId);
        StandInAd.post(() -> {
            if (mAdListener == null) {
                return;
            }
            if (error == null) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(error);
            }
        });
    }

    /** The stand-in has no refresh timer to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed banner hears no more load answers. */
    public void destroy() {
        mAdListener = null;
    }
}
