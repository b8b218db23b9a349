// Stand-in for the Facebook Audience Network SDK (an ad service, not served here). A network with
// nothing to show answers "no fill": each load reports that error to its listener on the main
// thread, so the caller's fallback runs.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class NoFill {
    static final String TAG = "FacebookAds";

    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        Log.i(TAG, ad.getClass().getSimpleName() + " load: " + AdError.NO_FILL.getErrorMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
