/*
 * Shows the contact picked in Contacts (icon, name, number, operator, state) and lets the user
 * text or call that number, while showing ads from the Facebook Audience Network and Google Mobile
 * Ads SDKs. Ads fall back in chains: a failed Facebook native ad is replaced by a Facebook banner,
 * and a failed banner by an AdMob banner; a failed Facebook interstitial is replaced by an AdMob
 * interstitial. The static flag interstitialRequested is set only once that AdMob fallback has
 * been asked for; while it is set, new instances skip the interstitial, and Back clears it.
 * Contact data is read from the static Contacts.contactList at Contacts.selectedPosition, which
 * must be set before this activity starts.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Implements InterstitialAdListener so that the activity itself receives the callbacks of
 * facebookInterstitial, set in loadInterstitialAd.
 */
public class ContactsCallActivity extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Made visible only when the native ad loads; bannerLayout below is made visible only when it
     * fails.
     */
    RelativeLayout nativeAdLayout;
    RelativeLayout bannerLayout;
    /**
     * AdMob banner taken from the layout only after the Facebook banner fails; it stays null
     * otherwise, which onDestroy checks.
     */
    AdView adView;
    private NativeAd nativeAd;

    private LinearLayout nativeAdContainer;
    /**
     * The inflated ad_unit layout, added once to nativeAdContainer in onCreate and filled by
     * populateNativeAd each time the native ad loads.
     */
    private LinearLayout adUnitView;

    TextView nameView, numberView, operatorView, stateView, secondaryLabel, secondaryValue;
    ImageView callTypeIcon,iconView;
    /**
     * Created at most once per instance; the null check in populateNativeAd stops a later load
     * from adding a second one.
     */
    private AdChoicesView adChoicesView;
    NumberDatabase numberDatabase;
    Button messageButton,callButton;
    Toolbar toolbar;
    ImageView toolbarLogo;
    /**
     * Log tag taken from the simple name of the Location class, not of this activity.
     */
    protected static final String logTag = Location.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and outlives any one of them until onBackPressed
     * resets it.
     */
    static boolean interstitialRequested = false;


    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    com.facebook.ads.AdView facebookBannerView;
    /**
     * The result arrives asynchronously in this class's onAdLoaded, which shows the ad, or
     * onError, which starts the AdMob fallback.
     */
    private void loadInterstitialAd() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        try {
            if (!interstitialRequested) {
                loadInterstitialAd();
            }
        } catch (Exception e) {
        }
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        nativeAdLayout = (RelativeLayout) findViewById(R.id.nat);
        bannerLayout = (RelativeLayout) findViewById(R.id.baner);
        LayoutInflater inflater = LayoutInflater.from(ContactsCallActivity.this);
        // attachToRoot is false so the container's layout params are applied while the view is
        // added explicitly on the next line.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adUnitView);

        // Create a native ad request with a unique placement ID (generate your own on the Facebook app settings).
        // Use different ID for each ad placement in your app.
        nativeAd = new NativeAd(ContactsCallActivity.this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                try {
                    bannerLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                // Called after the visibility change even if that change threw, so the banner
                // chain always starts when the native ad fails.
                loadFacebookBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the current nativeAd, such as one
                // left from an earlier request.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                try {
                    nativeAdLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                // Unregister last ad
                nativeAd.unregisterView();

                populateNativeAd(nativeAd, adUnitView, ContactsCallActivity.this);

                // Set OnTouchListener to identify clicked view
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (view.getId()) {
                                case R.id.native_ad_media:
                                    Log.d(logTag, "Main image clicked");
                                    break;
                                case R.id.native_ad_call_to_action:
                                    Log.d(logTag, "Call to action button clicked");
                                    break;
                                default:
                                    // Other clicks
                                    Log.d(logTag, "Other ad component clicked");
                                    break;
                            }
                        }
                        // Returning false leaves the touch unconsumed, so the ad SDK still handles
                        // the click after it is logged.
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Do nothing.
            }
        });


        // initiate a request to load the ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#9DCA0F"));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarLogo = (ImageView) findViewById(R.id.toolbar_name);
        toolbarLogo.setImageResource(R.drawable.ncontacts);

        nameView = (TextView) findViewById(R.id.tv1);
        numberView = (TextView) findViewById(R.id.tv2);

        operatorView = (TextView) findViewById(R.id.tv3);
        stateView = (TextView) findViewById(R.id.tv4);
        secondaryLabel = (TextView) findViewById(R.id.tv5);
        secondaryValue = (TextView) findViewById(R.id.tv6);
        messageButton = (Button) findViewById(R.id.msg);
        callButton = (Button) findViewById(R.id.call);
        iconView = (ImageView) findViewById(R.id.icon);
        callTypeIcon = (ImageView) findViewById(R.id.calltype);

        try {
            // Every field comes from the map at the selected position under the keys icon, name,
            // no, operator and state; all steps share one try, so a bad position or missing key
            // stops at that step and leaves the later views unfilled.
            int iconRes = (Integer) Contacts.contactList.get(Contacts.selectedPosition).get("icon");
            callTypeIcon.setVisibility(View.GONE);
            iconView.setImageDrawable(getResources().getDrawable(iconRes));
            nameView.setText(Contacts.contactList.get(Contacts.selectedPosition).get("name").toString());
            numberView.setText(Contacts.contactList.get(Contacts.selectedPosition).get("no").toString());
            secondaryValue.setVisibility(View.GONE);
            secondaryLabel.setVisibility(View.GONE);
            operatorView.setText(Contacts.contactList.get(Contacts.selectedPosition).get("operator").toString());
            stateView.setText(Contacts.contactList.get(Contacts.selectedPosition).get("state").toString());
            // Splash.androidVersion is compared as a number, so only values above 3.1 enable the
            // home icon and recolour the action bar.
            if(Splash.androidVersion >3.1){
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9DCA0F")));
            }
        } catch (Exception e) {
        }

        // The counter is kept in Contacts; here it only wraps back to 0 once it has reached 4.
        if (Contacts.clickCount == 4) {
            Contacts.clickCount = 0;
        }
        messageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.putExtra("sms_body", "");
                    // The number is read back from numberView, so the message goes to exactly the
                    // displayed text with surrounding spaces trimmed.
                    i.putExtra("address", numberView.getText().toString().trim());
                    i.setType("vnd.android-dir/mms-sms");
                    startActivity(i);
                } catch (Exception e) {

                    Toast.makeText(ContactsCallActivity.this, "Exception Occured", Toast.LENGTH_SHORT).show();
                }
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // ACTION_CALL dials at once instead of opening the dialer; if that fails, for
                    // example because the call permission is missing, the catch shows a toast.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + numberView.getText().toString().trim()));
                    startActivity(callIntent);
                } catch (Exception e) {

                    Toast.makeText(ContactsCallActivity.this, "Sorry, Exception Occured", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        numberDatabase = new NumberDatabase(this);
        // When the database file is missing, Splash is opened; this activity is not finished, so
        // it stays on the back stack beneath it.
        if (!getApplicationContext().getDatabasePath("mobileNumberfinderdatabase").exists() ) {
            Intent intent = new Intent(ContactsCallActivity.this, Splash.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menushare, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_share);
        ShareActionProvider shareaction = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
        // The share intent is built once, when the menu is created, and handed to the share
        // provider, which handles the item's clicks itself.
        shareaction.setShareIntent(createShareIntent());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays true for the two items handled here; any other item is passed to the superclass,
        // whose result is returned.
        boolean ret = true;
        switch (id) {

            case R.id.aboutus:
                try {
                    // String.format with no arguments returns the text unchanged; if no app can
                    // open the page, the exception is swallowed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.appmaker.example"))));
                } catch (Exception e) {
                }
                break;
            case R.id.likeus:
                openFacebookPage(getApplicationContext());
                break;


            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    private Intent createShareIntent() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Caller ID & Number Locator App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Caller ID & Number Locator App from Google Play: " +
                "https://play.google.com/store/apps/details?id=com.example.callerid.mobilenumberlocator");
        return shareIntent;

    }

    public void openFacebookPage(Context context) {
        try {
            // The fb scheme opens only when an app that handles it is installed; otherwise
            // ActivityNotFoundException sends the user to the web page below.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000")));
        } catch (ActivityNotFoundException e) {
            // opens page in web
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://facebook.com/appmakerpage")));
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as it has loaded, even if the user is already reading the
        // contact.
        facebookInterstitial.show();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Runs only while no AdMob interstitial has been requested; the flag is set at the end
        // whether or not the request succeeded, so later failures in new instances do not request
        // again.
        if (!interstitialRequested) {
            try {
                adMobInterstitial = new InterstitialAd(this);
                adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

                AdRequest request = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(request);

            } catch (Exception e) {
            }
            // Registered after loadAd is called; the ad is shown from onAdLoaded through
            // showAdMobInterstitial.
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    showAdMobInterstitial();
                }
            });
            interstitialRequested = true;
        }

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    public void showAdMobInterstitial() {
        // Guards against show being called before the ad is ready.
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after leaving with Back, so the next opening of this screen requests the
        // Facebook interstitial again.
        interstitialRequested = false;
    }

    @Override
    protected void onDestroy() {
        // The interstitial is not asked for while interstitialRequested is set, and the banners
        // exist only after the native ad failed.
        if (facebookInterstitial != null) facebookInterstitial.destroy();
        // nativeAd is created unconditionally in onCreate, so it needs no null check here.
        nativeAd.destroy();
        if (facebookBannerView != null) facebookBannerView.destroy();
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    /**
     * Fills the ad_unit views with the ad's text, icon and media, sizes the media view, adds the
     * AdChoices view once and registers the whole layout for clicks; the adView parameter hides
     * the AdView field of the same name.
     */
    public void populateNativeAd(NativeAd nativeAd, View adView, Context mContext) {
        ImageView nativeAdIcon;
        TextView nativeAdTitle;
        TextView nativeAdBody;
        MediaView nativeAdMedia;
        Button nativeAdCallToAction;

        nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        RelativeLayout adChoicesContainer =  (RelativeLayout) adView.findViewById(R.id.media);


        // Setting the Text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        // Size the media view after the cover image, capped at a third of the screen height.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        int mediaWidth;
        // Before the first layout pass the view's width is 0, so the full screen width is used
        // instead.
        if (adView.getWidth() > 0) {
            mediaWidth = adView.getWidth();
        } else {
            mediaWidth = displaymetrics.widthPixels;
        }
        // Keeps the cover's aspect ratio at width mediaWidth. For example, mediaWidth 1080 with a
        // 1200x627 cover gives 564. A cover width of 0 makes the double division infinite, and the
        // int cast then yields Integer.MAX_VALUE, which the min below caps.
        int scaledHeight = (int) ((double) mediaWidth / width * height);
        // The height is capped at a third of the screen; with a 1920 pixel tall screen the cap is
        // 640, so the 564 from the example above is kept, while a 1080 by 2000 cover scaled to
        // 1080 wide gives 2000 and is cut to 640.
        LinearLayout.LayoutParams mediaViewLayoutParams = new LinearLayout.LayoutParams(mediaWidth, Math.min(scaledHeight, displaymetrics.heightPixels / 3));
        nativeAdMedia.setLayoutParams(mediaViewLayoutParams);

        nativeAdMedia.setNativeAd(nativeAd);

        if(adChoicesView==null){
            adChoicesView = new AdChoicesView(this, nativeAd);
            // Index 1 places the view after the container's first child, so the container must
            // already hold at least one child or addView throws.
            adChoicesContainer.addView(adChoicesView,1);
        }

        // Register the ad view to listen for clicks.
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Adds a Facebook banner at the bottom of bottom_lay and loads it; if it reports an error, or
     * setting it up throws, the AdMob banner declared in the layout is loaded instead.
     */
    private void loadFacebookBanner(){
        try {

            facebookBannerView = new com.facebook.ads.AdView(ContactsCallActivity.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout bottomLayout =  (RelativeLayout) findViewById(R.id.bottom_lay);
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.addView(facebookBannerView, bannerParams);

            facebookBannerView.setAdListener(new com.facebook.ads.AdListener(){

                @Override
                public void onAdLoaded(Ad ad) {
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        // The AdMob banner is looked up and loaded only now, after the Facebook
                        // banner has failed, and is kept in the field so onDestroy can destroy it.
                        adView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        adView.loadAd(adRequest);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            facebookBannerView.loadAd();
        }catch (Exception e) {
            // Covers failures while creating or adding the Facebook banner, so the AdMob banner is
            // still tried when the layout lookup or the SDK throws.
            e.printStackTrace();
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

}
