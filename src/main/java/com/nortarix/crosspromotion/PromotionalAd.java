package com.nortarix.crosspromotion;

/**
 * A cross-promotion ad, as handed to CrossPromotionTracker.adDissmissed.
 */
public class PromotionalAd {
}
