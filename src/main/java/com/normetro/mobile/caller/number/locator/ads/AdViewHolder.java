/*
 * AdListAdapter.getView creates one holder per freshly loaded ad view and passes it to
 * createAdView. The constructor is package-private, so only this package builds holders.
 */
package com.normetro.mobile.caller.number.locator.ads;

import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Holds the native ad view of one ad row of AdListAdapter.
 */
public class AdViewHolder {
    private final NativeExpressAdView adView;

    AdViewHolder(NativeExpressAdView adView) {
        this.adView = adView;
    }

    public NativeExpressAdView getAdView() {
        return adView;
    }
}
