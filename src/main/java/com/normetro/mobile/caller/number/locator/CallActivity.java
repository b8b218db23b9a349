/*
 * Shows the details of the call-log entry selected in CallLogs, read from the shared
 * CallLogs.callLogEntries list, with buttons to text or call that number. Around it runs an ad
 * chain: a Facebook native ad is requested first; if it fails, the banner area is shown and a
 * Facebook banner is tried, and if that fails or cannot be built, the AdMob banner in the layout
 * is loaded. The options menu offers sharing, an about page and a Facebook page, and onResume
 * sends the user to Splash when the number database file is missing.
 */
package com.normetro.mobile.caller.number.locator;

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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CallActivity extends AppCompatActivity{
    protected static final String logTag = Location.class.getSimpleName();
    /**
     * nativeAdLayout and bannerLayout stay hidden until their step of the ad chain is reached.
     */
    RelativeLayout nativeAdLayout,bannerLayout;
    AdView adMobBannerView;
    NumberDatabase numberDatabase;
    TextView phoneView,numberView,operatorView,stateView,dateView,durationView;
    Button messageButton,callButton;
    ImageView iconView,callTypeView,toolbarImage;
    Toolbar toolbar;
 com.facebook.ads.AdView facebookBannerAd;
    private LinearLayout nativeAdContainer;

    private LinearLayout adUnitView;
    private NativeAd nativeAd;
    /**
     * Created on the first populateNativeAd call and kept, so later ads reuse the same AdChoices
     * view.
     */
    private AdChoicesView adChoicesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        nativeAdLayout= (RelativeLayout) findViewById(R.id.nat);
        bannerLayout= (RelativeLayout) findViewById(R.id.baner);

        // Set up an ad unit view
        adUnitView = (LinearLayout) LayoutInflater.from(CallActivity.this)
                .inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adUnitView);

        // Create a native ad request with a unique placement ID.
        nativeAd = new NativeAd(CallActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The native ad failed, so the banner area is made visible before the banner
                // fallback starts.
                try {
                    bannerLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
                loadFacebookBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback when the field is null or holds a different ad than the one
                // that loaded.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                try {
                    nativeAdLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
                // Unregister last ad
                nativeAd.unregisterView();


                // Fill the ad unit view with the ad.
                populateNativeAd(nativeAd,adUnitView,CallActivity.this);

                // Only logs which part was pressed; returning false leaves the touch to the ad SDK
                // so the click still goes through.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
                                case R.id.native_ad_call_to_action:
                                    Log.d(logTag, "Call to action button clicked");
                                    break;
                                case R.id.native_ad_media:
                                    Log.d(logTag, "Main image clicked");
                                    break;
                                default:
                                    Log.d(logTag, "Other ad component clicked");
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);


        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#9DCA0F"));
        toolbarImage= (ImageView) findViewById(R.id.toolbar_name);
        toolbarImage.setImageResource(R.drawable.ncalllogs);
        // The toolbar shows the ncalllogs image in place of a text title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        try {

                phoneView=(TextView)findViewById(R.id.tv1);
                numberView=(TextView)findViewById(R.id.tv2);
                operatorView=(TextView)findViewById(R.id.tv3);
                stateView=(TextView)findViewById(R.id.tv4);
                dateView=(TextView)findViewById(R.id.tv5);
                durationView=(TextView)findViewById(R.id.tv6);
                messageButton=(Button)findViewById(R.id.msg);
                callButton=(Button)findViewById(R.id.call);
                iconView=(ImageView)findViewById(R.id.icon);
                callTypeView=(ImageView)findViewById(R.id.calltype);

                try{
                    // The home icon and bar color are set only when Splash.androidVersion is above
                    // 3.1; any failure leaves the defaults.
                    if (Splash.androidVersion > 3.1) {
                        getSupportActionBar().setDisplayShowHomeEnabled(true);
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9DCA0F")));
                    }
                }catch (Exception e){

                }



                try{

                    // The selected entry is a map: calltype and icon hold drawable resource ids,
                    // the other keys hold values shown as text. A missing entry or key throws, and
                    // the catch leaves the remaining views as they were.
                    int calltype=(Integer) CallLogs.callLogEntries.get(CallLogs.selectedPosition).get("calltype");
                    int icon= (Integer) CallLogs.callLogEntries.get(CallLogs.selectedPosition).get("icon");
                    callTypeView.setImageDrawable(getResources().getDrawable(calltype));
                    iconView.setImageDrawable(getResources().getDrawable(icon));
                    phoneView.setText(CallLogs.callLogEntries.get(CallLogs.selectedPosition).get("phno").toString());
                    numberView.setText( CallLogs.callLogEntries.get(CallLogs.selectedPosition).get("no").toString());
                    durationView.setText(CallLogs.callLogEntries.get(CallLogs.selectedPosition).get("duration").toString());
                    dateView.setText(CallLogs.callLogEntries.get(CallLogs.selectedPosition).get("date").toString());
                    operatorView.setText(CallLogs.callLogEntries.get(CallLogs.selectedPosition).get("operator").toString());
                    stateView.setText(CallLogs.callLogEntries.get(CallLogs.selectedPosition).get("state").toString());

                    }
                catch(Exception e){}

            // Counter shared with CallLogs; once it reaches 4 it is set back to 0 here.
            if(CallLogs.clickCount ==4) {
                CallLogs.clickCount =0;
                }


            messageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try{
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.putExtra("sms_body", "");
                        // The address is the number shown in numberView, trimmed, with an empty
                        // body, so the messaging app opens a new message to it.
                        intent.putExtra("address", numberView.getText().toString().trim());
                        intent.setType("vnd.android-dir/mms-sms");
                        startActivity(intent);





                    }
                    catch (Exception e){
                        Toast.makeText(CallActivity.this, "Exception Occured", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            callButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try{

                        // ACTION_CALL places the call directly rather than opening the dialer and
                        // needs the call permission; a failure is toasted and logged.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + numberView.getText().toString().trim()));
                    startActivity(intent);


                    }
                    catch (Exception e){
                        Toast.makeText(CallActivity.this, "Sorry, Exception Occured", Toast.LENGTH_SHORT).show();
                        Log.e("call exception",e.getMessage());
                    }
                }
            });

        }
        catch (Exception e){
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        numberDatabase=new NumberDatabase(this);
        // Only the existence of the database file is checked; when it is missing Splash is started
        // and this activity is not finished.
        if (!this.getApplicationContext().getDatabasePath("mobileNumberfinderdatabase").exists()) {
            Intent intent = new Intent(this, Splash.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.menushare, menu);
        final MenuItem menuItem = menu.findItem(R.id.menu_share);
        // The share item carries the prebuilt text intent from createShareIntent, set once when
        // the menu is created.
        ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
        actionProvider.setShareIntent(createShareIntent());
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.aboutus:
                try {
                    // String.format with no arguments returns the URL unchanged; a failure to open
                    // it is ignored and the item still counts as handled.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.appmaker.example"))));
                }
                catch (Exception e){

                }
                return true;
            case R.id.likeus:
                openFacebookPage(getApplicationContext());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Caller ID & Number Locator App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Caller ID & Number Locator App from Google Play: https://play.google.com/store/apps/details?id=com.example.callerid.mobilenumberlocator");
        return shareIntent;
    }
    public void openFacebookPage(Context context) {

        try {
            Intent openUri = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_FB_PAGE_ID"));
            startActivity(openUri);
        } catch (android.content.ActivityNotFoundException ex) {
            Intent openUri= new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/examplepage"));
            startActivity(openUri);

        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }



    @Override
    protected void onDestroy() {
        // The banners exist only after the native ad, or the Facebook banner, failed.
        nativeAd.destroy();
        if (facebookBannerAd != null) facebookBannerAd.destroy();
        if (adMobBannerView != null) adMobBannerView.destroy();
        super.onDestroy();
    }
    /**
     * Second step of the ad chain, run after the native ad fails: the Facebook banner is added to
     * bottom_lay, and both its load error and any exception while building it lead to loading the
     * AdMob banner declared in the layout.
     */
    private void loadFacebookBanner() {
        try {
            facebookBannerAd = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottom_lay);
            RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Full width, pinned to the bottom edge, height taken from the banner itself.
            relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.addView(facebookBannerAd, relativeParams1);
            facebookBannerAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    try {

                        adMobBannerView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        adMobBannerView.loadAd(adRequest);
                    } catch (Exception e3) {

                        e3.printStackTrace();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            facebookBannerAd.loadAd();
        } catch (Exception e2) {


            e2.printStackTrace();
            try {

                adMobBannerView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adMobBannerView.loadAd(adRequest);
            } catch (Exception e3) {

                e3.printStackTrace();
            }

        }

    }

    /**
     * Fills the inflated ad unit with the native ad's text, icon and media, sizes the media view,
     * and registers the whole unit so taps on it go to the ad.
     */
    public void populateNativeAd(NativeAd nativeAd,View view,Context context) {
        ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) view.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
        RelativeLayout nativeAdMediaLayout= (RelativeLayout) view.findViewById(R.id.media);


        // Setting the Text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Cover image
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        // Adjusting the view's dimensions before downloading the cover image.
        int imageWidth = adCoverImage.getWidth();
        int imageHeight = adCoverImage.getHeight();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height, width;

        // Before layout the view width is 0, so the screen width is used instead.
        if (view.getWidth() > 0) {
            width = view.getWidth();
        } else {
            width = metrics.widthPixels;
        }

        // Media height keeps the cover image's aspect ratio and is capped at a third of the
        // screen. Example: width 1080 and a 1200 by 628 image give 1080 / 1200 * 628 = 565.2, cast
        // to 565; on a 1920 pixel high screen the cap is 640, so 565 stays.
        height = (int) ((double) width / imageWidth * imageHeight);
        height = Math.min(height, metrics.heightPixels / 3);
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        nativeAdMedia.setNativeAd(nativeAd);


        // Add the AdChoices icon
        if (adChoicesView == null) {
            // Inserted at index 1 of the media layout, after its first child; the null check keeps
            // later ads from adding a second one.
            adChoicesView = new AdChoicesView(CallActivity.this, nativeAd);
            nativeAdMediaLayout.addView(adChoicesView, 1);
        }

        nativeAd.registerViewForInteraction(view);
    }

}
