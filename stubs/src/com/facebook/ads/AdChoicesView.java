// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): the AdChoices
// badge of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    /**
     * The ad is ignored and nothing is drawn, unlike the SDK's badge.
     */
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
    }
}
