// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): an
// interstitial that never fills, so show() has nothing to display.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    /**
     * The context and placement id are ignored; the SDK loads with them.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoFill.report(this, adListener);
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
