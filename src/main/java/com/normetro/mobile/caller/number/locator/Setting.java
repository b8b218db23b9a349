/*
 * Settings screen that stores caller-info preferences and shows ads. onCreate reads the saved
 * flags and position index from the default SharedPreferences, shows them in two checkboxes and a
 * spinner, and writes each user change straight back with commit. It also requests a Facebook
 * interstitial, which is shown as soon as it loads. If that load fails, an AdMob interstitial is
 * loaded and shown instead. The static adShown flag, shared by every instance in the process,
 * stops a second fallback until the user leaves with Back.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Setting extends ActionBarActivity implements
        InterstitialAdListener {

    Spinner positionSpinner;
    /**
     * Spinner labels. The index of the chosen label, not its text, is what gets stored under
     * "pos".
     */
    String[] positions = {"TOP", "CENTER", "BOTTOM"};
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    CheckBox incomingBox, outgoingBox;
    /**
     * Static, so it outlives one activity instance. It is set only after the fallback ad is
     * requested and cleared in onBackPressed.
     */
    static boolean adShown = false;
    private boolean incomingChecked, outgoingChecked;
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    int selectedPos;
    AdView adView;

    /**
     * The activity is its own listener, so the outcome arrives in onAdLoaded or onError.
     */
    private void loadFacebookAd() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(),
                "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);

        try {
            if (!adShown)
                loadFacebookAd();
        } catch (Exception e) {
        }
        try {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            incomingBox = (CheckBox) findViewById(R.id.incoming);
            outgoingBox = (CheckBox) findViewById(R.id.outgoing);

            // Both flags default to true when they were never saved.
            incomingChecked = prefs.getBoolean("inChecked", true);
            outgoingChecked = prefs.getBoolean("outChecked", true);
            positionSpinner = (Spinner) findViewById(R.id.infoPos);
            // "pos" holds a string index such as "2". A value that does not parse jumps to the
            // outer catch and skips all listener setup below.
            selectedPos = Integer.parseInt(prefs.getString("pos", "0"));
            incomingBox.setChecked(incomingChecked);
            outgoingBox.setChecked(outgoingChecked);

            try {
                // show the actionbar, set it's background and set the App Icon
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar()
                        .setBackgroundDrawable(
                                new ColorDrawable(Color.parseColor("#33b5e5")));
            } catch (Exception e) {
            }
            // The banner loads separately from the interstitials; its failures are swallowed.
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
            }

            // The factory builds the adapter from the three labels, using the application context.
            ArrayAdapter<String> spinnerArrayAdapter = new SpinnerAdapterFactory().createSpinnerAdapter(
                    positions, getApplicationContext());
            positionSpinner.setAdapter(spinnerArrayAdapter);

            // Each selection stores its position as a string: choosing BOTTOM stores "2".
            positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    SharedPreferences.Editor prefsedit = prefs.edit();
                    prefsedit.putString("pos", String.valueOf(position));
                    prefsedit.commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Restores the saved index, 0 when nothing was stored.
            positionSpinner.setSelection(selectedPos);

            incomingBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores the box's state after the click, through the one editor created in
                    // onCreate.
                    if (incomingBox.isChecked()) {
                        prefsEditor.putBoolean("inChecked", true);
                        prefsEditor.commit();
                    } else {
                        prefsEditor.putBoolean("inChecked", false);
                        prefsEditor.commit();
                    }
                }
            });

            outgoingBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same pattern as the incoming box, under the key "outChecked".
                    if (outgoingBox.isChecked()) {
                        prefsEditor.putBoolean("outChecked", true);
                        prefsEditor.commit();
                    } else {
                        prefsEditor.putBoolean("outChecked", false);
                        prefsEditor.commit();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClicked(Ad arg0) {

    }

    @Override
    public void onAdLoaded(Ad arg0) {
        // Shows the Facebook interstitial the moment it is ready. This path leaves adShown
        // unchanged.
        facebookInterstitial.show();

    }

    @Override
    public void onError(Ad arg0, AdError arg1) {
        // Falls back to AdMob at most once per cleared flag. The listener shows the ad when
        // loading completes, and setting adShown blocks further fallbacks.
        if (!adShown) {
            try {
                admobInterstitial = new InterstitialAd(this);
                admobInterstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(adRequest);
            } catch (Exception e) {
            }
            admobInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    showAdmobInterstitial();
                }
            });
            adShown = true;
        }
    }

    @Override
    public void onInterstitialDismissed(Ad arg0) {

    }

    @Override
    public void onInterstitialDisplayed(Ad arg0) {

    }

    public void showAdmobInterstitial() {
        // Shows only once loading has finished; otherwise nothing happens.
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the flag lets the next visit to this screen request the fallback again.
        adShown = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
