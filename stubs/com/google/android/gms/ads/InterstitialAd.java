package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads interstitial (an ad service is not rebuilt here). It never
 * loads, so callers always take their no-ad branch and its listener is never called.
 */
public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }
}
