/*
 * Shows the settings screen from R.xml.settings and, on opening, tries one interstitial ad. A
 * Facebook interstitial is loaded and shown as soon as it arrives. If it fails, an AdMob
 * interstitial is requested instead and shown when loaded. The static adShown flag is set only on
 * that fallback path, and it suppresses further loads in later openings until back is pressed.
 */
package com.normetro.mobile.caller.number.locator;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PreferenceClass extends PreferenceActivity implements
		InterstitialAdListener {

	private com.facebook.ads.InterstitialAd fbInterstitial;
	private InterstitialAd adMobInterstitial;
	/**
	 * Shared by every instance of this screen; it stays false after a Facebook ad loads, so the
	 * next opening loads another.
	 */
	static boolean adShown = false;

	private void loadFacebookAd() {
		fbInterstitial = new com.facebook.ads.InterstitialAd(
				getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID");
		fbInterstitial.setAdListener(this);
		fbInterstitial.loadAd();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			if (!adShown) {
				loadFacebookAd();
			}
		} catch (Exception e) {
		}

		try {
			addPreferencesFromResource(R.xml.settings);
		} catch (Exception et) {
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		fbInterstitial.show();

	}

	@Override
	public void onError(Ad ad, AdError error) {

		// Fall back to AdMob when the Facebook interstitial fails
		if (!adShown) {
			try {
				adMobInterstitial = new InterstitialAd(this);
				adMobInterstitial.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
				AdRequest adRequest = new AdRequest.Builder().build();
				adMobInterstitial.loadAd(adRequest);
			} catch (Exception ey) {
			}

			// The listener is attached after loadAd is called, and showAdMobAd checks isLoaded
			// before showing.
			adMobInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					showAdMobAd();
				}
			});
			adShown = true;

		}

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	public void showAdMobAd() {
		if (adMobInterstitial.isLoaded()) {
			adMobInterstitial.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		adShown = false;
	}

}
