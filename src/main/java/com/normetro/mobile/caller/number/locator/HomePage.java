/*
 * Runs the app's home screen: a grid of eight entries that open the app's features, a Facebook
 * Audience Network banner that falls back to a Google AdMob banner, and a choice of full-screen
 * ad. When the network is up, ChartLoaderTask downloads a JSON array of charts off the UI thread
 * and sorts its items into the static category and app lists that other screens read. Back on the
 * UI thread it then opens FullScreenAd or loads an interstitial. Offline, DelayedAdTask waits two
 * seconds and then opens FullScreenAd. The static fullScreenAdShown flag is set when FullScreenAd
 * opens and cleared when the user leaves through the grid, so repeated calls open it only once in
 * between. Launch extras from a push message can forward straight to AnotherActivity.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.normetro.mobile.caller.number.locator.json.AppDetails;
import com.normetro.mobile.caller.number.locator.json.AppFilter;
import com.normetro.mobile.caller.number.locator.json.Category;
import com.normetro.mobile.caller.number.locator.json.HttpHelper;
import com.normetro.mobile.caller.number.locator.json.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends AppCompatActivity implements InterstitialAdListener{
	/**
	 * Set in ChartLoaderTask.onPostExecute from the first full-screen ad app that is not
	 * installed; if every one is installed they keep their earlier value, which is null at first.
	 */
	static String fullScreenAdCategory, fullScreenAdLink;
	/**
	 * These static lists are replaced with empty ones in each onCreate, and the loader task
	 * started there fills the ones it captured.
	 */
	public static ArrayList<Category> homeCategories;
	public static ArrayList<AppDetails> remoteApps;
	/**
	 * Keyed by chart name, so each item of a chart overwrites the last and the map ends up holding
	 * one app per chart.
	 */
	public static HashMap<String, AppDetails> chartAppsByName;
	public static String facebookPageUrl = "https://www.facebook.com/examplepublisher";
	LocationManager locationManager = null;
	public static String facebookPageId = "YOUR_FACEBOOK_PAGE_ID";
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	public static boolean backPressed = false;
	Toolbar toolbar;
	ImageView toolbarImage;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	boolean isAccepted;
	Context appContext;
	com.facebook.ads.AdView facebookAdView;
	AdView googleAdView;
	int pageNumber = 1;
	/**
	 * True once FullScreenAd has been started; showFullScreenAd checks it, and every grid entry
	 * that leaves this screen clears it.
	 */
	static boolean fullScreenAdShown = false;
	static int clickCount = 0;
	private InterstitialAd interstitialAd;
	static boolean isReady = false;
	static int maxCount = 6;
	ArrayList<AppDetails> fullApps;
	ArrayList<AppDetails> fullScreenAdApps;
	Boolean isFirstRun = true;
	public static boolean remoteEnabled;
	static String appNameKey = "appname";
	static String appImageKey = "appimage";
	static String appPackageKey = "apppackage";
	static String appImageKeyAlt = "appimage";
	static boolean flagJ = false;
	static boolean flagK = true;
	static Boolean flagO = true;
	static Boolean flagS = false;
	static int counterT = 0;
	String jsonText;
	JSONArray chartArray;
	JSONObject currentChart;
	JSONArray currentItems;
	ArrayList<AppDetails> chartApps;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		// Defaults to true until onActivityResult records the outcome of the overlay permission
		// screen.
		isAccepted = preferences.getBoolean("isAccepted", true);
		// Settings.canDrawOverlays exists only from API 23, so the permission is requested only on
		// M and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestOverlayPermission();
		}
		chartAppsByName = new HashMap<>();
		homeCategories = new ArrayList<>();
		remoteApps = new ArrayList<>();
		fullScreenAdApps = new ArrayList<>();
		fullApps = new ArrayList<>();
		remoteEnabled = AppFilter.isNetworkAvailable(getApplicationContext());
		// Exactly one task runs: with a network the chart download decides which full-screen ad to
		// show, and without one the delayed task opens FullScreenAd directly.
		if (AppFilter.isNetworkAvailable(getApplicationContext())) {
			try {
				new ChartLoaderTask().execute();
			} catch (Exception e) {
			}
		} else {
			try {
				new DelayedAdTask().execute();
			} catch (Exception e) {
			}			

		}

		try {
			// The banner goes into bottom_lay, aligned to the bottom; if it fails to load or
			// cannot be created, the AdMob view declared in the layout is loaded instead.
			facebookAdView = new com.facebook.ads.AdView(this,
					"YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.bottom_lay);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.addView(facebookAdView, params);
			facebookAdView.setAdListener(new AdListener() {

				@Override
				public void onError(Ad arg0, AdError arg1) {
					try {

						googleAdView = (AdView) findViewById(R.id.adView);
						AdRequest adRequest1 = new AdRequest.Builder().build();
						googleAdView.loadAd(adRequest1);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onAdLoaded(Ad arg0) {

				}

				@Override
				public void onAdClicked(Ad arg0) {

				}
			});
			facebookAdView.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
			// Same fallback for the case where creating or adding the Facebook banner threw.
			try {
				googleAdView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest2 = new AdRequest.Builder().build();
				googleAdView.loadAd(adRequest2);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(Color.parseColor("#9DCA0F"));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbarImage = (ImageView) findViewById(R.id.toolbar_name);
		toolbarImage.setImageResource(R.drawable.callerlocator1);
		toolbar.setNavigationIcon(R.drawable.store);
		appContext = getApplicationContext();
		GridView gridview = (GridView) findViewById(R.id.grid_view);
		gridview.setAdapter(new HomeGridAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Positions follow the order of HomeGridAdapter's items; each launching branch
				// clears fullScreenAdShown so a later call can show the ad again.
				if (position == 0) {

					startActivity(new Intent(getApplicationContext(),
							Search_Tab.class));
					fullScreenAdShown = false;
				}
				// Contacts code
				if (position == 1) {

					startActivity(new Intent(getApplicationContext(),
							Contacts.class));
					fullScreenAdShown = false;
				}
				// Call Logs Code
				if (position == 2) {
					startActivity(new Intent(getApplicationContext(),
							CallLogs.class));
					fullScreenAdShown = false;
				}

				// Call Block Code
				if (position == 3) {
					try {
						Intent myIntent = new Intent(HomePage.this,
								CallBlock.class);
						HomePage.this.startActivity(myIntent);
						fullScreenAdShown = false;
					} catch (Exception e) {
					}
				}
				if (position == 4) {
					// Reaching MainActivity from the grid clears the flag that onBackPressed sets,
					// so the two routes can be told apart.
					backPressed = false;
					startActivity(new Intent(HomePage.this, MainActivity.class));
					fullScreenAdShown = false;
				}

				if (position == 5) {

					try {
						// Splash.androidVersion selects the older Setting screen below 3.2 and
						// PreferenceClass otherwise.
						if (Splash.androidVersion < 3.2) {
							Intent myIntent = new Intent(HomePage.this,
									Setting.class);
							HomePage.this.startActivity(myIntent);
						} else {
							startActivity(new Intent(getApplicationContext(),
									PreferenceClass.class));

						}
						fullScreenAdShown = false;
					} catch (Exception e) {
					}

				}
				// Additional apps code
				if (position == 6) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(String
							.format("market://search?q=pub:examplepublisher")));
					startActivity(intent);
					fullScreenAdShown = false;
				}
				// Share app code
				if (position == 7) {

					try {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(Intent.EXTRA_SUBJECT,
								"Mobile Caller Number Locator App");
						String shareBody = "Please Download Mobile Caller Number Locator App from Google Play: https://play.google.com/store/apps/details?id=com.example.mobile.caller.number.locator";

						share.putExtra(Intent.EXTRA_TEXT, shareBody);
						appContext.getPackageManager();
						// Starting an activity from the application context rather than an
						// activity requires FLAG_ACTIVITY_NEW_TASK.
						share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						appContext.startActivity(share);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		Intent intent = getIntent();
		// Extras are present when the launch came from a notification carrying package_name, image
		// and AnotherActivity entries.
		if (intent.getExtras() != null) {
			String packageName = null, imageUrl = null;

			boolean startNewActivity = false;

			// Keys are checked one by one, so the order of the extras does not matter; a key that
			// appears more than once keeps its last value.
			for (String key : intent.getExtras().keySet()) {
				String value = intent.getExtras().getString(key);

				if (key.equals("package_name")) {
					packageName = value;
				}
				if (key.equals("image")) {
					imageUrl = value;
				}
				if (key.equals("AnotherActivity")) {
					if (value.equals("True")) {
						startNewActivity = true;

					}
				}
			}
			// Forwards the package and image to AnotherActivity only when AnotherActivity equals
			// "True"; finish removes this screen so Back does not return to it.
			if (startNewActivity == true) {
				Intent intent1 = new Intent(this, AnotherActivity.class);
				intent1.putExtra("image", imageUrl);
				intent1.putExtra("package_name", packageName);
				startActivity(intent1);
				finish();
			}
		}

		subscribeToNewsTopic();

	}

	private void subscribeToNewsTopic() {
		// Subscribes this device to the "news" messaging topic and requests the instance token;
		// the returned token is not kept.
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		FirebaseInstanceId.getInstance().getToken();

	}

	public void requestOverlayPermission() {
		if (!Settings.canDrawOverlays(this)) {

			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
			// Uses Splash.requestCode so onActivityResult can recognise the return from this
			// settings screen.
			startActivityForResult(intent, Splash.requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-checks the permission after the settings screen closes and stores the outcome under
		// isAccepted.
		if (requestCode == Splash.requestCode) {
			if (!Settings.canDrawOverlays(this)) {
				preferencesEditor = preferences.edit();
				preferencesEditor.putBoolean("isAccepted", false);
				preferencesEditor.commit();

			} else {
				preferencesEditor = preferences.edit();
				preferencesEditor.putBoolean("isAccepted", true);
				preferencesEditor.commit();

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Instead of closing, Back opens MainActivity with the static backPressed flag set.
		backPressed = true;

		startActivity(new Intent(this, MainActivity.class));

	}

	public void showFullScreenAd() {
		if (fullScreenAdShown == false)
			try {
				Intent intent = new Intent(this, FullScreenAd.class) ;
				startActivity(intent);
				fullScreenAdShown = true;

			} catch (Exception e) {
			}
	}

	@Override
	public void onAdClicked(Ad arg0) {

	}

	@Override
	public void onAdLoaded(Ad arg0) {

		// The interstitial is shown as soon as it finishes loading, so loadInterstitialAd alone is
		// enough to display it.
		interstitialAd.show();
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {

	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {

	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {

	}

	private void loadInterstitialAd() {

		// Used only when the chart data has no FULL entries; this activity is registered as the
		// listener, so onAdLoaded shows the ad.
		interstitialAd = new InterstitialAd(getApplicationContext(),
				"YOUR_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's store navigation icon opens MainActivity, the same target as the grid's
		// fifth entry.
		case android.R.id.home:
			startActivity(new Intent(this, MainActivity.class));
			return true;
		case R.id.menu_settings:
			// This item opens the Facebook page and then also falls through to the superclass
			// handler.
			openFacebookPage(getApplicationContext());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public AppDetails parseAppItem(int i, JSONArray currentItems)
			throws JSONException {
		// Every key is required: a missing key or a wrong type throws JSONException, which ends
		// the whole parse in doInBackground.
		JSONObject object1 = currentItems.getJSONObject(i);
		AppDetails newApp = new AppDetails();
		newApp.setTitle(object1.getString("name"));
		newApp.setBannerUrl(object1.getString("banner"));
		newApp.setCategory(object1.getString("category"));
		newApp.setName(object1.getString("app"));
		newApp.setDescription(object1.getString("desc"));
		newApp.setDownloads(object1.getString("downloads"));
		newApp.setId(object1.getString("id"));
		newApp.setIconUrl(object1.getString("image"));
		newApp.setWeb(object1.getBoolean("is_web"));
		newApp.setOrder(object1.getInt("order"));
		newApp.setPackageName(object1.getString("package_name"));
		newApp.setRating(object1.getString("rating"));
		newApp.setTrackingUrl(object1.getString("tracking_url"));
		newApp.setUrl(object1.getString("url"));
		return newApp;
	}

	public void openFacebookPage(Context context) {
		try {
			// Tries the Facebook app's page URI first; if no app handles it,
			// ActivityNotFoundException sends the user to the web page in a browser.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID"));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://facebook.com/examplepublisher"));
			startActivity(intent);
		}
	}

	/**
	 * Downloads the chart JSON in the background and fills the captured lists, then picks a
	 * full-screen ad on the UI thread.
	 */
	private class ChartLoaderTask extends AsyncTask<Void, Void, Void> {
		// The lists of the HomePage that started this task. A newer HomePage makes new ones, which
		// its own task fills.
		final ArrayList<Category> categories = homeCategories;
		final ArrayList<AppDetails> topApps = remoteApps;
		final HashMap<String, AppDetails> appsByName = chartAppsByName;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The response must be a JSON array of chart objects, each with a "name" and an
			// "items" array of app entries.
			jsonText = HttpHelper.readUrl("https://charts.example/applinks/charts/all/all");
			try {
				chartArray = new JSONArray(jsonText);
				for (int i = 0; i < chartArray.length(); i++) {
					Category category = new Category();
					// A fresh list is made for each chart, so every Category owns its own banners.
					chartApps = new ArrayList<AppDetails>();
					currentChart = chartArray.getJSONObject(i);
					currentItems = currentChart.getJSONArray("items");
					category.setTitle(currentChart.getString("name"));

					//store TOP3 separately
					if (currentChart.getString("name").equals("TOP3")) {
						for (int j = 0; j < currentItems.length(); j++) {
							AppDetails pkg = parseAppItem(j, currentItems);
							topApps.add(pkg);
						}
						// TOP3 items are added to remoteApps first and then passed as a whole to
						// AppFilter.filterApps.
						new AppFilter().filterApps(topApps);
					}

					//store full screen Ads separately
					else if (currentChart.getString("name").equals("FULL SCREEN ADS")) {
						for (int j = 0; j < currentItems.length(); j++) {
							AppDetails pkg = parseAppItem(j, currentItems);
							fullScreenAdApps.add(pkg);
						}
					}

					else if (currentChart.getString("name").equals("FULL")) {
						for (int j = 0; j < currentItems.length(); j++) {
							AppDetails pkg = parseAppItem(j, currentItems);
							fullApps.add(pkg);
						}
					}
					else {
						for (int j = 0; j < currentItems.length(); j++) {
							AppDetails pkg = parseAppItem(j, currentItems);
							chartApps.add(pkg);
							// With a chart "Games" of three items, the map ends with "Games"
							// mapped to the third item.
							appsByName.put(currentChart.getString("name"), pkg);
						}
						category.setBanners(chartApps);
						categories.add(category);
					}
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {

			// Takes the first remaining full-screen ad app that is not installed; for example, if
			// the first of two is installed, the second supplies the category and link.
			new AppFilter().filterApps(fullScreenAdApps);
			for (int j = 0; j < fullScreenAdApps.size(); j++) {

				if (AppFilter.isInstalled(fullScreenAdApps.get(j).getPackageName(), getApplicationContext()) == false) {

					fullScreenAdCategory = fullScreenAdApps.get(j).getCategory();
					fullScreenAdLink = fullScreenAdApps.get(j).getPackageName();
					break;
				}
			}
			// Any FULL entries make the app open its own FullScreenAd screen; with none, a
			// Facebook interstitial is loaded instead.
			if (fullApps.size() > 0) {
				showFullScreenAd();
			}
			else
				try {
				loadInterstitialAd();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Used when no network is available: it waits off the UI thread and then opens FullScreenAd.
	 */
	private class DelayedAdTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The two-second pause runs on the background thread, so the home screen stays
				// responsive.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, where starting an activity is allowed.
			showFullScreenAd();
		}
	}
}
