/*
 * Screen for managing blocked numbers: a tabbed pager filled by TabsPagerAdapter, and an
 * options-menu dialog that saves a name and number to CallDatabase, optionally filled from the
 * contacts picker. While it opens it requests a Facebook interstitial and a Facebook banner, each
 * falling back to its AdMob counterpart on error. The static interstitialRequested flag, shared by
 * every instance, limits interstitial requests across restarts of this screen.
 */
package com.normetro.mobile.caller.number.locator;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.normetro.mobile.caller.number.locator.json.TabsPagerAdapter;

public class CallBlock extends AppCompatActivity implements InterstitialAdListener {

    EditText nameInput, numberInput;
    Button blockButton, pickContactButton, cancelButton;
    /**
     * Never assigned in this class, so pick requests and their results use the default 0.
     */
    protected int contactPickRequestCode;
    CallDatabase database;
AdView adMobBannerView;
    Toolbar toolbar;
    ImageView toolbarImage;
    ViewPager viewPager;
    TabLayout tabLayout;
    com.facebook.ads.AdView facebookBannerAd;
    /**
     * Static, so it outlives one activity instance: set to true once the AdMob fallback is
     * requested and cleared on back press, so restarts made by saving a number skip new
     * interstitial requests while it is set.
     */
    static boolean interstitialRequested = false;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * This activity is the listener, so onAdLoaded shows the ad as soon as it arrives and onError
     * starts the AdMob fallback.
     */
    private void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcodes);
        try {
            // Skipped while the flag is set; any exception while creating the ad is ignored.
            if (!interstitialRequested){

                loadFacebookInterstitial();


            }
        }
        catch (Exception e){
            
        }

        // The Facebook banner is pinned to the bottom of bottom_lay; its load error, or any
        // exception while building it, loads the AdMob banner from the layout instead.
        try {
            facebookBannerAd = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottom_lay);
            RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#9DCA0F"));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarImage = (ImageView) findViewById(R.id.toolbar_name);
        try {
            viewPager = (ViewPager) findViewById(R.id.pager);

            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            FragmentManager manager = getSupportFragmentManager();
            TabsPagerAdapter adapter = new TabsPagerAdapter(manager);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            // Opened here for the dialog's save action and closed in onDestroy; if anything
            // earlier in this block throws, database stays null.
            database = new CallDatabase(this);
            database.open();
        } catch (Exception e) {
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.cblistview, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.addnumber:
                showAddNumberDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showAddNumberDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_insert);
            nameInput = (EditText) dialog.findViewById(R.id.pname);
            numberInput = (EditText) dialog.findViewById(R.id.pnumber);
            pickContactButton = (Button) dialog.findViewById(R.id.button1);
            pickContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Limited to phone entries, so the returned URI points at a row with the
                        // number column read in onActivityResult.
                        Intent contacts = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        contacts.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

                        startActivityForResult(contacts, contactPickRequestCode);
                    } catch (Exception e) {

                    }
                }
            });
            blockButton = (Button) dialog.findViewById(R.id.blockbutton);
            blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        String pName = nameInput.getText().toString().trim();
                        String number = numberInput.getText().toString().trim();
                        // Checks run in order and only the first failing field is flagged.
                        if (pName == null || pName.length() <= 0) {
                            nameInput.setError("Please enter name");
                        } else if (number == null || number.length() <= 0) {
                            numberInput.setError("Please enter number");
                        } else {
                            // Length counts characters after trimming, not digits: "+91 98765" is
                            // 9 characters and rejected, while any 10 characters pass.
                            if (number.length() > 0 && number.length() < 10) {
                                numberInput.setError("Enter atleast 10 digits");
                            } else {
                                database.insertBlockedNumber(pName, number);
                                Toast.makeText(getApplicationContext(), "saved successfulluy", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                // Starts a new CallBlock and finishes this one, so a fresh
                                // instance rebuilds the pager; interstitialRequested decides
                                // whether it asks for another interstitial.
                                Intent intent = new Intent(CallBlock.this, CallBlock.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "exception at db.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            dialog.show();
            // The cancel handler is attached after show(); the dialog's views already exist from
            // setContentView.
            cancelButton = (Button) dialog.findViewById(R.id.cancelbutton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only a successful result of the pick request is handled; a cancelled pick leaves the
        // fields untouched.
        if (reqCode == contactPickRequestCode && resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                if (c.getCount() > 0) {
                    // Each row overwrites the dialog fields, so the last row wins; nameInput and
                    // numberInput must still be the open dialog's fields.
                    while (c.moveToNext()) {
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        String phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        nameInput.setText(name);
                        numberInput.setText(phone);
                    }
                }
                c.close();
            } catch (Exception e) {

            }
        }

    }
    /**
     * Shows the ad only once it has finished loading; called from the AdMob listener when the load
     * completes.
     */
    public void showAdMobInterstitial() {
        if (adMobInterstitial.isLoaded()){
            adMobInterstitial.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the Facebook interstitial as soon as it loads; on this path interstitialRequested
        // stays false.
        facebookInterstitial.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Facebook failed: an AdMob interstitial is requested once and shown from its own
        // onAdLoaded, and the flag is set so later instances skip both requests until back is
        // pressed.
        if (!interstitialRequested){
            try {

                adMobInterstitial = new InterstitialAd(this);
                adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
            } catch (Exception e) {

            }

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

    @Override
    public void onBackPressed() {
        // Clears the shared flag so the next opening of this screen requests an interstitial
        // again.
        interstitialRequested = false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The AdMob banner exists only after the Facebook banner failed, and the database only
        // after the tabs were set up.
        if (facebookBannerAd != null) facebookBannerAd.destroy();
        if (adMobBannerView != null) adMobBannerView.destroy();
        if (database != null) database.close();
        super.onDestroy();
    }


}
