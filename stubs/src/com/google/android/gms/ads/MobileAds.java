// Stand-in for Google Mobile Ads (an ad service, not served here): SDK start-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing here; the library starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
