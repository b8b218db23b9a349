// Stand-in for Google Mobile Ads (an ad service, not served here): an interstitial that never
// loads, so isLoaded stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements NoFill.Loading {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped; the library keeps it and needs it before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(this, request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
