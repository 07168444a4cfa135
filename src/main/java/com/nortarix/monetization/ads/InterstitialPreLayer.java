package com.nortarix.monetization.ads;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;

/**
 * A plain full-screen layer over the game while an interstitial is on screen. Used on the UI
 * thread.
 */
public class InterstitialPreLayer {

    private View mLayer;

    public void showPreInterstitial(ViewGroup contentView, InterstitialInterface interstitial) {

        if (contentView == null || mLayer != null) {
            return;
        }
        mLayer = new View(contentView.getContext());
        mLayer.setBackgroundColor(Color.BLACK);
        // Clickable so touches stop at the layer instead of reaching the game.
        mLayer.setClickable(true);
        contentView.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Logger.logmsg(Logger.PRE_INTERSTITIAL_ERROR, "Pre-interstitial layer shown for [%s]", interstitial != null ? interstitial.getClass().getSimpleName() : "null");
    }

    public void dismissPreInterstitial() {

        if (mLayer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mLayer.getParent();
        if (parent != null) {
            parent.removeView(mLayer);
        }
        mLayer = null;
        Logger.logmsg(Logger.PRE_INTERSTITIAL_ERROR, "Pre-interstitial layer dismissed");
    }
}
