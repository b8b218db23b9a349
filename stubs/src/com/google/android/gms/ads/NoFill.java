// Stand-in for Google Mobile Ads (an ad service, not served here). Nothing ever loads: each load
// is logged and reported to its listener as "no fill" on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class NoFill {
    static final String TAG = "GoogleAds";

    private NoFill() {
    }

    /** The ad that is loading; its listener is read when the answer arrives. */
    interface Loading {
        AdListener getAdListener();
    }

    static void report(final Loading ad, AdRequest request) {
        Log.i(TAG, ad.getClass().getSimpleName() + " load for " + request.getTestDevices()
                + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = ad.getAdListener();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
