// Stand-in for Google Mobile Ads (an ad service, not served here).
package com.google.android.gms.ads;

/**
 * Only load callbacks here; the library also has onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
