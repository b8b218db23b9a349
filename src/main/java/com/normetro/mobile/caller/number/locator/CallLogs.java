/*
 * Lists the device's call history with each number's operator and state, and places ads around it.
 * onCreate sets up the banner and interstitial ads, the toolbar and the block-list database, then
 * starts LoadLogsTask. That task clears and refills the static callLogEntries from the CallLog
 * provider on a background thread, using loadCallLogs to derive an area code for each number and
 * look it up in NumberDatabase. When the task finishes, showResult either shows a message in
 * infoText or gives the list a LogAdapter over the same entries, wrapped in an AdListAdapter.
 * Long-press and tap store the row id in the static selectedPosition, and the context menu uses
 * that position to call, message or block the number.
 */
package com.normetro.mobile.caller.number.locator;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.normetro.mobile.caller.number.locator.ads.AdListAdapter;
import com.normetro.mobile.caller.number.locator.ads.AdViewHolder;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the interstitial's listener: initInterstitialAd registers this activity, so the
 * load result arrives in onAdLoaded or onError below.
 */
public class CallLogs extends AppCompatActivity implements InterstitialAdListener {
    public Context appContext;
    /**
     * Static, so the count carries over between instances; each row tap adds one.
     */
    static int clickCount = 2;

    AdListAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Static list shared by every instance and by LoadLogsTask. Each map is one call, with keys
     * phno (cached name or number), no (raw number), date, duration, calltype, operator, state and
     * icon; calltype and icon hold drawable resource ids.
     */
    static ArrayList<HashMap<String, Object>> callLogEntries = new ArrayList<HashMap<String, Object>>();

    com.facebook.ads.AdView facebookAdView;

    /**
     * Scratch fields written by loadCallLogs for each row and by onContextItemSelected; after
     * loading, areaCode keeps the last row's value.
     */
    String areaCode, displayName, phoneNumber, rawNumber;
    Boolean validNumber = true;
    Boolean operatorLookupDone = false;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Set by loadCallLogs when the query or the row loop throws; showResult uses it to choose
     * between the error message and the empty-log message.
     */
    Boolean loadFailed = false;
    int retryCount = 0;

    List<NumberInfo> operators;
    /**
     * Static, so once the FullScreenAd fallback has run, later instances skip loading the
     * interstitial until onBackPressed clears the flag.
     */
    static boolean interstitialShown = false;
    CallDatabase blockList;
    ListView logListView;
    /**
     * Row id from the last long press or tap. It is static so it outlives this instance, and
     * onContextItemSelected indexes callLogEntries with it.
     */
    static int selectedPosition;

    TextView infoText;

    private InterstitialAd interstitialAd;

    /**
     * Loading is asynchronous: onAdLoaded shows the ad as soon as it arrives, and onError falls
     * back to FullScreenAd.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }


    Toolbar toolbar;
    ImageView toolbarImage;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_logs);

        MobileAds.initialize(getApplicationContext(),
                getString(R.string.test_admob_app_id));

        // Skipped while interstitialShown is set; any exception from the ad library is swallowed
        // so the screen still loads.
        try {
            if (!interstitialShown)
                initInterstitialAd();
        } catch (Exception e) {
        }

        try {
            // The banner goes into bottom_lay, pinned to the bottom. If it fails to load, the
            // listener's onError loads the AdMob view with id adView instead.
            facebookAdView = new com.facebook.ads.AdView(this, "YOUR_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.bottom_lay);
            // Add the ad view to your activity layout
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.addView(facebookAdView, params);
            // Set an ad listener
            facebookAdView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    try {
                        adView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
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
            facebookAdView.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as onError, for the case where the banner could not even be created or
            // attached.
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#9DCA0F"));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarImage = (ImageView) findViewById(R.id.toolbar_name);
        toolbarImage.setImageResource(R.drawable.ncalllogs);
        // Any exception in this block silently skips the rest of the setup, including the list
        // listeners below.
        try {
            appContext = getApplicationContext();
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferencesEditor = preferences.edit();
            infoText = (TextView) findViewById(R.id.info);
            logListView = (ListView) findViewById(R.id.log_list);

            // Opened here and closed in onDestroy; the context menu's block action writes to it.
            blockList = new CallDatabase(this);
            blockList.open();


            try {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9DCA0F")));
            } catch (Exception e) {
            }

            // Together with the long-click listener below, this makes a long press open the menu
            // built in onCreateContextMenu.
            registerForContextMenu(logListView);
            try {
                // Runs asynchronously, so the listeners below are set before any rows exist; the
                // list gets its adapter only in showResult.
                new LoadLogsTask().execute(new String[0]);
            } catch (Exception e2) {
            }
            logListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Returning false leaves the event unconsumed, so after recording the id the
                    // platform still shows the registered context menu.
                    selectedPosition = (int) arg3;
                    return false;
                }
            });
            logListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        logListView.getItemAtPosition(position);
                        // The id comes from whichever adapter the list currently holds; for
                        // LogAdapter it is the position.
                        selectedPosition = (int) id;

                        clickCount = clickCount + 1;
                        Intent intent = new Intent(getApplicationContext(), CallActivity.class);
                        startActivity(intent);

                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menushare, menu);

        // Set up ShareActionProvider's default share intent
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        // The provider shares the fixed text built by buildShareIntent through whichever app the
        // user picks.
        ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        myShareActionProvider.setShareIntent(buildShareIntent());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
        switch (menuItem.getItemId()) {
            case R.id.aboutus:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.numberlocator.example"))));
                } catch (Exception e3) {
                }
                return true;
            case R.id.likeus:
                openFacebookPage(getApplicationContext());

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Plain-text ACTION_SEND intent with a fixed subject and a message pointing to the app's store
     * page.
     */
    private Intent buildShareIntent() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Caller ID & Number Locator App");
        String sAux = "Please Download Caller ID & Number Locator App from Google Play: https://play.google.com/store/apps/details?id=com.example.callerid.mobilenumberlocator";
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
        return shareIntent;
    }

    public void openFacebookPage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/examplepage")));
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select");
        int itemcount = 0;

        // All three items share group 0, the view's id and order 0, so onContextItemSelected tells
        // them apart only by their titles.
        menu.add(0, v.getId(), itemcount, "Call");
        menu.add(0, v.getId(), itemcount, "Message");
        menu.add(0, v.getId(), itemcount, "Add to Block list");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both values come from the row at selectedPosition; phno is the cached contact name when
        // there is one, otherwise the number itself.
        displayName = callLogEntries.get(selectedPosition).get("phno").toString();

        phoneNumber = callLogEntries.get(selectedPosition).get("no").toString();
        if (item.getTitle() == "Call") {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);
            } catch (Exception e6) {
            }
        } else if (item.getTitle() == "Message") {
            try {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.putExtra("sms_body", "");
                smsIntent.putExtra("address", phoneNumber);
                smsIntent.setType("vnd.android-dir/mms-sms");
                startActivity(smsIntent);
            } catch (Exception e7) {
            }
        } else if (item.getTitle() != "Add to Block list") {
            return false;
        } else {
            try {
                // phno equals no only when the call had no cached name, so such numbers are stored
                // under the name Unknown.
                if (displayName.equals(phoneNumber)) {
                    displayName = "Unknown";
                }
                blockList.insertBlockedNumber(displayName, phoneNumber);


                Toast.makeText(getApplicationContext(), "Contact added to Blocklist.", Toast.LENGTH_LONG).show();
            } catch (Exception e8) {
            }
        }
        return true;
    }

    /**
     * Reads every call, newest first, and appends one map per call to callLogEntries. Each number
     * longer than four characters gets an area code, which NumberDatabase turns into an operator,
     * a state and an icon index into nicons. Shorter or unparsable numbers get the not-found entry
     * with nicons[0]. An exception from the query or the loop sets loadFailed and stops reading,
     * and the rows already added are kept.
     */
    private void loadCallLogs() {
        try {
            // Ordered incoming, missed, outgoing; the type switch below maps each CallLog type to
            // its slot.
            Integer[] logTypeIcons = {R.drawable.in, R.drawable.miscall, R.drawable.out};
            // nicons[0] is the icon for numbers with no match; the icon value from the database
            // indexes this array.
            Integer[] nicons = {R.drawable.invalid, R.drawable.aircel, R.drawable.airtel, R.drawable.bsnlcdma, R.drawable.bsnlgsm, R.drawable.datacom, R.drawable.mtnldolphin, R.drawable.etisalatindia, R.drawable.idea, R.drawable.loopmobile, R.drawable.mtsindia, R.drawable.pingcdma, R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm, R.drawable.spicecommunications, R.drawable.stel, R.drawable.ttewntyfour, R.drawable.tatadocomo, R.drawable.tataindicom, R.drawable.uninor, R.drawable.virginmobilecdma, R.drawable.virginmobilegsm, R.drawable.vodafone, R.drawable.videoconmobile, R.drawable.reliancejio};

            // A null projection returns all columns. A null cursor or a permission failure throws
            // and lands in the outer catch, which sets loadFailed.
            Cursor managedCursor = getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");

            int nameColumn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int numberColumn = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int typeColumn = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            try {
                while (managedCursor.moveToNext()) {
                    // These per-row fields are reset on each pass so one row's result cannot carry
                    // over to the next.
                    validNumber = true;
                    operatorLookupDone = false;
                    retryCount = 0;
                    String name = managedCursor.getString(nameColumn);
                    rawNumber = managedCursor.getString(numberColumn);
                    String dir = managedCursor.getString(typeColumn);
                    long callDate = managedCursor.getLong(managedCursor.getColumnIndex("date"));
                    String datetime = DateFormat.getDateTimeInstance().format(new Date(callDate));
                    // The duration column holds seconds, so it is scaled to milliseconds for
                    // formatDuration.
                    String calldur = formatDuration(managedCursor.getLong(managedCursor.getColumnIndex("duration")) * 1000);
                    HashMap<String, Object> map = new HashMap();
                    // Numbers of four characters or fewer, including empty ones, are never looked
                    // up. A null number throws here and ends the loop through the catch that sets
                    // loadFailed.
                    if (rawNumber.length() <= 0 || rawNumber.length() <= 4) {
                        validNumber = false;
                    } else {
                        try {
                            // Checks run in order and the first match wins. The "+" forms use
                            // contains, so they match anywhere in the number; the other branches
                            // test only the leading characters, and "91" counts as a country code
                            // only in numbers longer than ten digits. Examples: "+919876543210"
                            // gives "9876", "+12125550100" gives "212", "09876543210" gives "9876",
                            // "9198201234" gives "9198". A
                            // substring that runs past the end throws and marks the row invalid,
                            // e.g. "+9112" (length 5) fails substring(3, 7).
                            if (rawNumber.contains("+91")) {
                                areaCode = rawNumber.substring(3, 7);
                            } else if (rawNumber.contains("+1")) {
                                areaCode = rawNumber.substring(2, 5);
                            } else if (rawNumber.contains("+001")) {
                                areaCode = rawNumber.substring(4, 7);
                            } else if (rawNumber.length() > 10 && rawNumber.substring(0, 2).contains("91")) {
                                areaCode = rawNumber.substring(2, 6);
                            } else if (rawNumber.substring(0, 1).contains("1")) {
                                areaCode = rawNumber.substring(1, 4);
                            } else if (rawNumber.substring(0, 3).contains("001")) {
                                areaCode = rawNumber.substring(3, 6);
                            } else if (rawNumber.substring(0, 1).contains("0")) {
                                areaCode = rawNumber.substring(1, 5);
                            } else if (rawNumber.substring(0, 1).contains("+")) {

                                areaCode = rawNumber.substring(1, 5);
                            } else {
                                areaCode = rawNumber.substring(0, 4);
                            }
                        } catch (Exception e) {
                            validNumber = false;
                        }
                    }

                    if (validNumber) {
                        try {
                            System.gc();
                            // A new NumberDatabase is built for each row. An exception here, such
                            // as an icon value outside nicons, leaves the row without operator,
                            // state or icon, so getView shows neither icon and only the name,
                            // duration and date.
                            operators = new NumberDatabase(CallLogs.this.appContext).getNumberInfo(areaCode);
                            if (operators.size() > 0) {
                                // When several entries match, each pass overwrites the same keys,
                                // so the last match is the one shown.
                                for (NumberInfo n : operators) {
                                    String log = "OperatorName: " + n.getOperatorName() + " ,State Name: " + n.getStateName() + " ,Icon Val: " + n.getIconValue();

                                    map.put("operator", n.getOperatorName());
                                    map.put("state", n.getStateName());
                                    map.put("icon", nicons[n.getIconValue()]);
                                    Log.d("Name: ", log);
                                }
                            } else {
                                map.put("operator", "Number not found.");
                                map.put("state", "");
                                map.put("icon", nicons[0]);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        map.put("operator", "Number not found.");
                        map.put("state", "");
                        map.put("icon", nicons[0]);
                    }
                    try {
                        // Without a cached contact name, the raw number doubles as the display
                        // text.
                        if (name != null) {
                            map.put("phno", name);
                        } else {
                            map.put("phno", rawNumber);
                        }
                        map.put("no", rawNumber);
                        map.put("date", datetime);
                        map.put("duration", calldur);
                        // CallLog types 1, 2 and 3 are incoming, outgoing and missed. Any other
                        // type, or an unparsable value, leaves calltype unset, so getView's icon
                        // step throws for that row and sets neither icon.
                        switch (Integer.parseInt(dir)) {
                            case 1:
                                map.put("calltype", logTypeIcons[0]);

                                break;
                            case 2:
                                map.put("calltype", logTypeIcons[2]);

                                break;
                            case 3:
                                map.put("calltype", logTypeIcons[1]);

                                break;
                        }
                    } catch (Exception e2) {
                    }
                    // The row is added even when some keys are missing, so every call that was
                    // read appears in the list.
                    callLogEntries.add(map);
                }
            } catch (Exception e3) {
                loadFailed = true;
            }
            managedCursor.close();
        } catch (Exception e) {
            loadFailed = true;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, with no zero-padding and with hours
     * taken modulo 24. For example, 3725000 ms is 1 h, 2 min, 5 s, giving "1:2:5"; 65000 gives
     * "00:1:5"; 0 gives "00:00:00"; 90000000 (25 hours) gives "1:0:0".
     */
    private String formatDuration(long ms) {
        String tReturn;

        int sec = (int) (ms / 1000) % 60;
        int min = (int) ((ms / (60 * 1000)) % 60);
        int hrs = (int) ((ms / (60 * 60 * 1000)) % 24);

        if (hrs < 1) {
            if (min < 1) {
                if (sec < 1) {
                    tReturn = "00:00:00";
                } else {
                    tReturn = "00:00:" + sec;
                }
            } else {
                tReturn = "00:" + min + ":" + sec;
            }
        } else {
            tReturn = hrs + ":" + min + ":" + sec;
        }
        return tReturn;
    }


    @Override
    public void onAdClicked(Ad arg0) {
    }

    @Override
    public void onAdLoaded(Ad arg0) {
        // Shows the interstitial as soon as it loads; this path does not set interstitialShown.
        interstitialAd.show();
    }

    @Override
    public void onError(Ad arg0, AdError arg1) {
        // On a load error, FullScreenAd opens once, and interstitialShown then blocks both this
        // fallback and further interstitial loads until back is pressed.
        if (!interstitialShown) {
            Intent myIntent = new Intent(CallLogs.this, FullScreenAd.class);
            startActivity(myIntent);
            interstitialShown = true;
        }
    }

    @Override
    public void onInterstitialDismissed(Ad arg0) {
    }

    @Override
    public void onInterstitialDisplayed(Ad arg0) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the static flag lets the next CallLogs instance load an interstitial again.
        interstitialShown = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        blockList.close();
    }

    private LogAdapter logAdapter;

    /**
     * Wraps a LogAdapter over callLogEntries in an AdListAdapter and makes the wrapper the list's
     * adapter, replacing the plain LogAdapter that showResult set just before. The wrapper
     * receives the test device ids and the values 15, 5 and 2 through its setters.
     */
    private void setupAdapter() {
        logAdapter = new LogAdapter(CallLogs.this.appContext, callLogEntries);

        String[] testDevices = {getString(R.string.testDeviceID), AdRequest.DEVICE_ID_EMULATOR};
        adapter = new AdListAdapter(this, testDevices) {
            @Override
            protected ViewGroup createAdView(AdViewHolder adHolder, ViewGroup parent, int position) {
                NativeExpressAdView adView = adHolder.getAdView();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                RelativeLayout nativeLayout = new RelativeLayout(CallLogs.this);
                nativeLayout.setLayoutParams(params);
                TextView textView = new TextView(CallLogs.this);
                textView.setLayoutParams(params);
                nativeLayout.addView(textView);
                nativeLayout.addView(adView);

                return nativeLayout;
            }
        };

        adapter.setAdapter(logAdapter);
        adapter.setMaxAdCount(15);
        adapter.setItemsBetweenAds(5);
        adapter.setFirstAdIndex(2);

        logListView.setAdapter(adapter);
        logAdapter.notifyDataSetChanged();


    }

    /**
     * Count and items come from the list passed in, while getView reads the static callLogEntries;
     * wherever this class is built here, both are the same list. getItemId returns the position,
     * which the click listeners store as selectedPosition.
     */
    public class LogAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<HashMap<String, Object>> entries;

        public LogAdapter(Context context, ArrayList entry) {
            this.entries = entry;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int arg0) {
            return entries.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ViewHolder holder;
            // Inflates a row and caches its views in a ViewHolder only when no recycled view is
            // supplied; recycled rows reuse the holder from their tag.
            if (arg1 == null) {
                arg1 = inflater.inflate(R.layout.calllog_list_item, null);
                holder = new ViewHolder();
                holder.callTypeIcon = (ImageView) arg1.findViewById(R.id.calltype);
                holder.operatorIcon = (ImageView) arg1.findViewById(R.id.icon);
                holder.info = (TextView) arg1.findViewById(R.id.tv1);
                holder.cdur = (TextView) arg1.findViewById(R.id.tv2);
                holder.cdate = (TextView) arg1.findViewById(R.id.tv3);
                holder.operator = (TextView) arg1.findViewById(R.id.tv4);
                holder.state = (TextView) arg1.findViewById(R.id.tv5);
                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }
            // Icons are set only if both calltype and icon are present; a missing one throws on
            // unboxing, and both image views keep what they showed before.
            try {
                int callType = ((Integer) callLogEntries.get(arg0).get("calltype")).intValue();
                int operatorIconId = ((Integer) callLogEntries.get(arg0).get("icon")).intValue();
                holder.callTypeIcon.setImageDrawable(CallLogs.this.getResources().getDrawable(callType));
                holder.operatorIcon.setImageDrawable(CallLogs.this.getResources().getDrawable(operatorIconId));
            } catch (Exception e) {
            }
            // Texts are set in order, so a missing key stops at that field; the view is returned
            // either way.
            try {
                holder.info.setText(callLogEntries.get(arg0).get("phno").toString());
                holder.cdur.setText(callLogEntries.get(arg0).get("duration").toString());
                holder.cdate.setText(callLogEntries.get(arg0).get("date").toString());
                holder.operator.setText(callLogEntries.get(arg0).get("operator").toString());
                holder.state.setText(callLogEntries.get(arg0).get("state").toString());
                return arg1;
            } catch (Exception e2) {
                return arg1;
            }
        }

        class ViewHolder {
            TextView cdate;
            TextView cdur;
            TextView info;
            TextView operator;
            ImageView operatorIcon;
            TextView state;
            ImageView callTypeIcon;

            ViewHolder() {
            }
        }
    }


    /**
     * Shows a non-cancelable progress dialog, loads the call log off the UI thread, then back on
     * the UI thread dismisses the dialog and shows either a message or the list.
     */
    private class LoadLogsTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            try {
                CallLogs.this.progressDialog = new ProgressDialog(CallLogs.this);
                CallLogs.this.progressDialog.setCancelable(false);
                CallLogs.this.progressDialog.setMessage("Please wait...");
                CallLogs.this.progressDialog.show();

            } catch (Exception e) {
            }
        }

        protected String loadLogsInBackground(String... param) {

            try {
                // Clearing first keeps rows from an earlier load, possibly by another instance,
                // out of the static list.
                CallLogs.callLogEntries.clear();
            } catch (Exception e2) {
            }
            try {
                CallLogs.this.loadCallLogs();
            } catch (Exception e3) {
            }
            // Returns the area code of the last row processed; it reaches showResult as txt.
            return CallLogs.this.areaCode;
        }

        protected void showResult(String txt) {
            try {

                // A null dialog, left by a failure in onPreExecute, throws here and returns before
                // anything is shown.
                if (CallLogs.this.progressDialog.isShowing()) {
                    CallLogs.this.progressDialog.dismiss();
                }

                // An empty list says whether the call log could not be read or holds no calls.
                if (CallLogs.callLogEntries.size() <= 0) {
                    CallLogs.this.infoText.setText(loadFailed ? "Exception occured while retriving your call logs." : "NO CALL LOGS EXISTS.");
                    CallLogs.this.infoText.setVisibility(View.VISIBLE);
                    return;
                }
            } catch (Exception e2) {
                return;
            }
            try {
                // setupAdapter then replaces this adapter with the ad-wrapping one; if either step
                // throws, the error message is shown instead.
                CallLogs.this.logListView.setAdapter(new LogAdapter(CallLogs.this.appContext, CallLogs.callLogEntries));
                setupAdapter();
            } catch (Exception e22) {
                try {
                    CallLogs.this.infoText.setText("Exception occured while retriving your call logs.");
                    CallLogs.this.infoText.setVisibility(View.VISIBLE);
                } catch (Exception e3) {
                }
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            // execute was given a String[] as its varargs array, and Java passes that array
            // unchanged, so the cast holds.
            return loadLogsInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so showResult may touch the dialog and views.
            showResult((String) result);
        }
    }

}
