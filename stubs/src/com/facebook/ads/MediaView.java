// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): the native
// ad's media area, usable in layouts.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the SDK shows the ad's media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
