/*
 * Main screen: it lays out R.layout.tab_indicator, styles the toolbar, and wires a ViewPager
 * backed by LocatorPagerAdapter to the TabLayout so tabs and pages stay in step. It adds a
 * Facebook banner to the bottom layout and loads the AdMob AdView from the layout if that banner
 * errors or cannot be built. It runs the same interstitial sequence as the settings screen,
 * Facebook first and AdMob once as a fallback, with its own static adShown flag cleared on back
 * press. setContentView comes first because every findViewById here depends on it.
 */
package com.normetro.mobile.caller.number.locator;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Search_Tab extends AppCompatActivity implements
		InterstitialAdListener {

	Toolbar toolbar;
	AdView fbBannerAd;
	com.google.android.gms.ads.AdView adMobBanner;
	private InterstitialAd adMobInterstitial;
	TabLayout tabLayout;
	private com.facebook.ads.InterstitialAd fbInterstitial;
	/**
	 * Separate from PreferenceClass.adShown; set only after the AdMob fallback is tried.
	 */
	static boolean adShown = false;
	ImageView toolbarLogo;

	private void loadFacebookInterstitial() {
		fbInterstitial = new com.facebook.ads.InterstitialAd(
				getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID");
		fbInterstitial.setAdListener(this);
		fbInterstitial.loadAd();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar();
		setContentView(R.layout.tab_indicator);

		try {
			if (!adShown) {
				loadFacebookInterstitial();
			}
		} catch (Exception e) {
		}

		// Facebook banner ad, with AdMob as fallback
		try {
			// Built in code with a 50dp-high banner size and added to R.id.bottom_lay, aligned to
			// its bottom.
			fbBannerAd = new AdView(this,
					"FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			RelativeLayout relativeLayout = (RelativeLayout) Search_Tab.this.findViewById(R.id.bottom_lay);
			RelativeLayout.LayoutParams fbParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			fbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			relativeLayout.addView(fbBannerAd, fbParams);
			fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {

				// A banner error loads the AdMob view declared in the layout, while the Facebook
				// view stays attached.
				@Override
				public void onError(Ad ad, AdError error) {
					try {
						adMobBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						adMobBanner.loadAd(adRequest);
					} catch (Exception te) {
						te.printStackTrace();
					}

				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}
			});
			fbBannerAd.loadAd();
		} catch (Exception tt) {
			tt.printStackTrace();
			// If building or attaching the Facebook banner throws, AdMob is loaded straight away.
			try {
				adMobBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adMobBanner.loadAd(adRequest);
			} catch (Exception e) {
				tt.printStackTrace();
			}
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// setSupportActionBar must run before getSupportActionBar() is used below, where the title
		// is hidden so the logo image stands in for it.
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(Color.parseColor("#9DCA0F"));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbarLogo = (ImageView) findViewById(R.id.toolbar_name);
		toolbarLogo.setImageResource(R.drawable.ncallerlocator);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Create an adapter that knows which fragment should be shown on each
		// page
		LocatorPagerAdapter adapter = new LocatorPagerAdapter(fragmentManager);
		viewPager.setAdapter(adapter);
		// setupWithViewPager creates one tab per adapter page, titled from the adapter.
		tabLayout.setupWithViewPager(viewPager);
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
			} catch (Exception eus) {
			}

			adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdLoaded() {
					showAdMobInterstitial();
				}
			});
			// Set even if the AdMob request failed, so later openings skip interstitials until
			// back is pressed.
			adShown = true;

		}

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	public void showAdMobInterstitial() {
		if (adMobInterstitial.isLoaded()) {
			adMobInterstitial.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cleared on leaving by back, so the next opening tries an interstitial again.
		adShown = false;
	}

	@Override
	protected void onDestroy() {
		// fbInterstitial is null when onCreate created no interstitial, because adShown was
		// already true or loading threw.
		if (fbInterstitial != null) {
			fbInterstitial.destroy();
		}
		super.onDestroy();

	}

}
