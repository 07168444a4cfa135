/*
 * Callbacks an interstitial sends back: opened, clicked, load failure with its mediator, messages,
 * and finish.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import com.nortarix.monetization.ads.AdsModule;

public interface InterstitialListenerInterface {
    void callbackAndDismiss();

    void adOpened();

    void onAdFailedToLoad(String reason, AdsModule.Mediators mediator);

    void msg(String msg);

    void adClicked();
}
