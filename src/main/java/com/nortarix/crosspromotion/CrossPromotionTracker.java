/*
 * Callback that receives a cross-promotion ad once it is dismissed.
 */
package com.nortarix.crosspromotion;

public interface CrossPromotionTracker {
    void adDissmissed(PromotionalAd ad);
}
