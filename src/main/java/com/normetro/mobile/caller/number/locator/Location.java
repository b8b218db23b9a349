/*
 * Shows a marker on a Google map at the coordinates passed in the launching intent's extras "latv"
 * and "latn", with ads loaded around the map. onCreate adds the native ad unit view and requests a
 * Facebook interstitial unless the static adShown flag is set. It also starts a Facebook native
 * ad, whose failure reveals the banner area and calls loadBannerAd, and asks the map fragment for
 * its map asynchronously. When the map arrives, onMapReady hands the stored coordinates to
 * showLocationOnMap. Because adShown is static, it is shared by all instances: the interstitial
 * error path sets it and onBackPressed clears it.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Location extends FragmentActivity implements InterstitialAdListener, OnMapReadyCallback {

    protected static final String TAG = Location.class.getSimpleName();
    /**
     * Raw coordinate strings from the intent; they stay null when the extra is absent and are only
     * parsed in showLocationOnMap.
     */
    String latitude;
    String longitude;
    AdView bannerAdView;
    RelativeLayout nativeLayout, bannerLayout;
    private LinearLayout nativeAdContainer,adUnitView;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Static, so it outlives this activity instance; while true, onCreate skips the interstitial
     * request and onError skips the AdMob fallback.
     */
    static boolean adShown = false;

    /**
     * Registers this activity as the listener, so onAdLoaded shows the ad at once and onError
     * starts the AdMob fallback.
     */
    private void loadInterstitialAd(){
        facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        nativeLayout = (RelativeLayout) findViewById(R.id.nat);
        bannerLayout = (RelativeLayout) findViewById(R.id.baner);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added explicitly; this same view is later
        // filled by populateNativeAd.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adUnitView);
        // Any exception from creating or loading the interstitial is swallowed so the rest of
        // onCreate still runs.
        try {
            if (!adShown)
                loadInterstitialAd();
        }catch (Exception e) {

        }
        nativeAd = new NativeAd(this,"YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    bannerLayout.setVisibility(View.VISIBLE);
                }catch (Exception e){

                }
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Acts only when the callback is for the current nativeAd, so a callback from any
                // other ad object is ignored.
                if(nativeAd == null || nativeAd != ad)
                    return;
                try {
                    nativeLayout.setVisibility(View.VISIBLE);
                }catch (Exception e){

                }
                // Clears any earlier registration before populateNativeAd registers adUnitView
                // again through registerViewForInteraction.
                nativeAd.unregisterView();
                populateNativeAd(nativeAd, adUnitView,Location.this);
                nativeAd.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only logs which component was pressed; returning false leaves the touch
                        // unconsumed so the SDK's own click handling still runs.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            switch(v.getId()) {
                                case R.id.native_ad_media:
                                    Log.d(TAG, "Main image clicked");
                                    break;
                                case R.id.native_ad_call_to_action:
                                    Log.d(TAG, "Call to action button clicked");
                                    break;
                                default:
                                    Log.d(TAG, "Other ad component clicked");
                                    break;
                            }
                        } return false;
                    }
                });

               }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

        Bundle extras = getIntent().getExtras();

        // With null defaults, a missing extra makes Double.parseDouble throw later;
        // showLocationOnMap catches that, and no marker or camera move happens.
        latitude = extras.getString("latv",null);
        longitude = extras.getString("latn",null);

        // onMapReady is called once the map is available; the catch covers a fragment that is
        // absent or of another type.
        try {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        }

    private void showLocationOnMap(String lat, String lng, String region, GoogleMap googleMap) {

        try {

// The offline check only shows a toast and does not return, so the map setup below still runs.
if (!isOnline()) {

    Toast.makeText(this, "Please connect Internet to view the Maps ", Toast.LENGTH_LONG).show();

}

            // A null or non-numeric string throws here, and the outer catch silently skips every
            // map step below.
            Double latitude = Double.parseDouble(lat);
            Double longitude= Double.parseDouble(lng);

                googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);

                // Clearing first leaves exactly one marker, even if the map already held earlier
                // markers.
                googleMap.clear();

                // adding marker

                googleMap.addMarker(new MarkerOptions().position(
                        new LatLng(latitude, longitude)).title(region));

                // Zoom 5 is fixed, and moveCamera jumps straight to the target without animation.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude)).zoom(5).build();
                googleMap.moveCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));

            }

        catch (Exception e) {

        }
    }
    /**
     * Reports true whenever any active network is returned, without checking that it is connected;
     * a failed service lookup yields false.
     */
    private boolean isOnline() {
        NetworkInfo activeNetwork= null;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
        }catch (Exception e){

        }
        return activeNetwork != null;
    }

    @Override
    public void onAdClicked(Ad arg0) {}

    @Override
    public void onAdLoaded(Ad ad) {
        // Shown as soon as it loads, so the interstitial appears over the map while the activity
        // is starting.
        facebookInterstitial.show();
    }

    // Falls back to an AdMob interstitial when the Facebook one fails
    @Override
    public void onError(Ad arg0, AdError adError) {
        if (!adShown){
            try {
                // Exceptions while creating or loading are swallowed; the listener is attached
                // after loadAd has been called.
                admobInterstitial = new InterstitialAd(this);
                admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(adRequest);
            }catch (Exception e){

            }
            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded(){
                    showAdmobInterstitial();
                }
            });
            // Set whether or not the AdMob load succeeds, so the fallback runs at most once until
            // the flag is cleared.
            adShown = true;
        }
    }

    @Override
    public void onInterstitialDismissed(Ad arg0) {}

    @Override
    public void onInterstitialDisplayed(Ad arg0) {}

    public void showAdmobInterstitial() {

        // show() is only called after isLoaded() returns true.
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the flag lets the next Location instance request an interstitial again.
        adShown = false;
    }

    @Override
    protected void onDestroy() {
        // The interstitial is not asked for while adShown is set, and the banner exists only after
        // the native ad failed.
        if (facebookInterstitial != null) facebookInterstitial.destroy();
        nativeAd.destroy();
        if (bannerAdView != null) bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * Fills the ad unit's title, body, call to action and icon, sizes the media view to the cover
     * image's aspect ratio, then registers the view for clicks.
     */
    public void populateNativeAd(NativeAd nativeAd, View adView, Context context) {

        ImageView logo = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView title = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView body = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        Button callToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.media);
        callToAction.setText(nativeAd.getAdCallToAction());
        callToAction.setVisibility(View.VISIBLE);
        title.setText(nativeAd.getAdTitle());
        body.setText(nativeAd.getAdBody());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), logo);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int imageWidth = adCoverImage.getWidth();
        int imageHeight = adCoverImage.getHeight();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // getWidth() is 0 before layout, so the display width is used instead; for example, a 1080
        // px width and a 1200x628 cover give (1080/1200)*628 = 565, below the cap of 1920/3 = 640.
        int screenWidth = adView.getWidth();
        if (screenWidth <= 0) {
            screenWidth = displayMetrics.widthPixels;
        }
        // For a square 1000x1000 cover on the same 1080x1920 screen, the computed 1080 is capped
        // to 640, a third of the screen height.
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
                Math.min((int) (((double) screenWidth / imageWidth) * imageHeight), displayMetrics.heightPixels / 3)));
        nativeAdMedia.setNativeAd(nativeAd);
        // Created only once per activity and inserted at index 1 of the choices container; later
        // loads reuse the existing view.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd);
            adChoicesContainer.addView(adChoicesView,1);
        }
        nativeAd.registerViewForInteraction(adView);
    }

    // Loads a Facebook banner, falling back to the AdMob banner on failure
    private void loadBannerAd() {
        try {
            // The Facebook banner is added to bottom_lay aligned to its top; if it errors, the
            // AdMob AdView from the layout is loaded instead.
            bannerAdView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottom_lay);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            bottomLayout.addView(bannerAdView, params);
            bannerAdView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            bannerAdView.loadAd();
        }catch (Exception e){
            // The same AdMob fallback runs if creating or attaching the Facebook banner throws.
            e.printStackTrace();
            try {
                com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(1);

        // The coordinates come from this activity's intent; the label from LocatorFragment's
        // static region.
        showLocationOnMap(latitude, longitude, LocatorFragment.region, googleMap);

    }
}
