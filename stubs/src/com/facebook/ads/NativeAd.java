// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): a native ad
// that never fills, so it has no texts or images.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private AdListener adListener;
    private View registeredView;

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag flag) {
        NoFill.report(this, adListener);
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /**
     * Does nothing here; the SDK downloads the image into the view.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        if (registeredView != null) {
            registeredView.setOnTouchListener(listener);
        }
    }

    /**
     * Only stores the view; the SDK also tracks impressions and clicks on it.
     */
    public void registerViewForInteraction(View view) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    public void destroy() {
        adListener = null;
        registeredView = null;
    }
}
