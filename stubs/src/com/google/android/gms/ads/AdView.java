// Stand-in for Google Mobile Ads (an ad service, not served here): a banner view, usable in
// layouts and from code, that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements NoFill.Loading {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Works without an ad size or unit id, unlike the library, which throws when either is
     * missing.
     */
    public void loadAd(AdRequest request) {
        NoFill.report(this, request);
    }

    public void destroy() {
        adListener = null;
    }
}
