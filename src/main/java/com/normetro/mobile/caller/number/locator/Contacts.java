/*
 * Shows the device's contacts that have a phone number, each with its digits-only number and the
 * operator, state and icon looked up from a short prefix of that number. onCreate builds the
 * toolbar, opens the block list database, shows a banner ad, wires the list listeners and starts
 * LoadContactsTask. The task clears the static contactList, fills it off the main thread through
 * loadContacts, then on the main thread shows either a message or the list wrapped by an
 * ad-inserting adapter. Taps and long presses store a contact index in the static
 * selectedPosition. onContextItemSelected reads contactList at that index to call, message or
 * block the contact, so the list must be filled before those handlers run.
 */
package com.normetro.mobile.caller.number.locator;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.normetro.mobile.caller.number.locator.ads.AdListAdapter;
import com.normetro.mobile.caller.number.locator.ads.AdViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Contacts extends AppCompatActivity {

    private ShareActionProvider shareProvider;
    /**
     * Application context, used to build the list adapters and each NumberDatabase lookup.
     */
    public Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them;
     * both list listeners write it and onContextItemSelected reads it as an index into
     * contactList.
     */
    static int selectedPosition;
    Boolean contactsReady = false;
    Boolean busy = false;
    /**
     * Per-contact flag that loadContacts resets to true before cutting each prefix; false selects
     * the "Number not found." entry for that contact.
     */
    Boolean validNumber = true;
    String name;
    String number;
    String displayName;
    ListView listView;
    List<NumberInfo> operators;
    ProgressDialog progressDialog;
    TextView infoText;
    Cursor phoneCursor;
    Cursor contactsCursor;
    ImageView toolbarIcon;
    Toolbar toolbar;
    CallDatabase blockListHelper;
    int position = 0;
    /**
     * Set by loadContacts for each valid contact, so after the loop it holds the last prefix cut,
     * or null if none was; doInBackground returns it.
     */
    String prefix;
    public static String facebookUrl = "https://www.facebook.com/ExamplePage";
    public static String facebookPageId = "YOUR_FACEBOOK_PAGE_ID";
    static int clickCount = 2;
    String cleanNumber;
    /**
     * Static list of one map per contact, with keys "name", "no", "operator", "state" and "icon";
     * LoadContactsTask clears and refills it on every onCreate, and the adapters and context menu
     * read it by index.
     */
    static ArrayList<HashMap<String, Object>> contactList = new ArrayList<>();
    private ContactAdapter contactAdapter;
    AdListAdapter nativeAdapter;
    AdView bannerAd;
    com.google.android.gms.ads.AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_logs);
        // Initialises the AdMob SDK with the app id from resources before any AdMob banner below
        // can load.
        MobileAds.initialize(getApplicationContext(), getString(R.string.test_admob_app_id));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#9DCA0F"));
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_name);
        toolbarIcon.setImageResource(R.drawable.ncontacts);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // Any exception in this block skips the remaining setup steps with no message, so later
        // steps such as the list listeners would stay unset.
        try {
            context = getApplicationContext();
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            infoText = (TextView) findViewById(R.id.info);
            listView = (ListView) findViewById(R.id.log_list);
            blockListHelper = new CallDatabase(this);
            // The database stays open for the life of the activity and is closed in onDestroy.
            blockListHelper.open();
            // A long press on a row now opens the menu built in onCreateContextMenu.
            registerForContextMenu(listView);

            //Ad Code
            try {
                // Facebook banner of height 50, added full width at the bottom of bottom_lay; if
                // creating or adding it throws, the catch below loads the AdMob banner instead.
                bannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.bottom_lay);
                RelativeLayout.LayoutParams lp
                        = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adContainer.addView(bannerAd, lp);
                bannerAd.setAdListener(new AdListener() {
                                           @Override
                                           public void onError(Ad ad, AdError error) {
                                               // Fall back to the AdMob banner
                                               try {
                                                   // Same fallback as the outer catch, reached when the
                                                   // Facebook banner reports an error after loading has
                                                   // started.
                                                   adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                                                   AdRequest adRequest = new AdRequest.Builder()
                                                           .build();
                                                   adView.loadAd(adRequest);
                                               } catch (Exception ex) {
                                                   ex.printStackTrace();
                                               }
                                           }

                                           @Override
                                           public void onAdLoaded(Ad ad) {
                                               // Ad loaded callback
                                           }

                                           @Override
                                           public void onAdClicked(Ad ad) {
                                               // Ad clicked callback
                                           }
                                       }
                );
                bannerAd.loadAd();
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            //Ad Code
            try {
                // Each onCreate starts one load; the task posts its result back to this activity's
                // views.
                new LoadContactsTask().execute();
            } catch (Exception ex) {
            }

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Returning false leaves the long press unconsumed. That lets the context menu
                    // registered on listView still open, with selectedPosition already set for it.
                    // The item id is the contact's index; the position also counts ad rows.
                    selectedPosition = (int) l;
                    return false;
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        listView.getItemAtPosition(position);
                        // The id, not the tap position, keeps the shared index pointing at the
                        // right contact when ad rows sit above it.
                        selectedPosition = (int) id;
                        clickCount++;
                        // selectedPosition is already set before the call screen starts.
                        Intent callIntent = new Intent(getApplicationContext(), ContactsCallActivity.class);
                        startActivity(callIntent);
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menushare, menu);
        MenuItem item = menu.findItem(R.id.menu_share);
        // The share intent is set once when the menu is built, so its text does not change
        // afterwards.
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        shareProvider.setShareIntent(createShareIntent());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the like and about items are handled here; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.likeus:
                openFacebookPage(this.getApplicationContext());
                return true;
            case R.id.aboutus:
                try {
                    // With no format arguments the string comes back unchanged.
                    String url = String.format("http://www.numbertracker.example");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception ex) {
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Plain text intent with a subject and a store link, which the share menu item offers to apps
     * that accept ACTION_SEND.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Number Tracker App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Mobile Number Tracker App from Google Play: " + "https://play.google.com/store/apps/details?id=com.example.numbertracker");
        return shareIntent;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select");
        // All three items share the same group, id and order, so only their titles tell them apart
        // in onContextItemSelected.
        menu.add(0, v.getId(), 0, "Call");
        menu.add(0, v.getId(), 0, "Message");
        menu.add(0, v.getId(), 0, "Add to Block list");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Name and number are read before the title is checked, so a contact must exist at
        // selectedPosition for any menu item to work.
        name = contactList.get(selectedPosition).get("name").toString();
        number = contactList.get(selectedPosition).get("no").toString();
        // The title picks the action; an item with no matching title returns false.
        if (item.getTitle() == "Call") {
            try {
                // ACTION_CALL dials at once rather than opening the dialer; if the call permission
                // is not granted, startActivity throws and the catch drops it.
                Intent callintent = new Intent(Intent.ACTION_CALL);
                callintent.setData(Uri.parse("tel:" + number));
                startActivity(callintent);
            } catch (Exception ex) {
            }
        } else if (item.getTitle() == "Message") {
            try {
                // Opens a message composer addressed to the digits-only number with an empty body.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body", "");
                intent.putExtra("address", number);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);

            } catch (Exception ex) {
            }
        } else if (item.getTitle() == "Add to Block list") {
            try {
                // When the stored name equals the number, the block list entry is saved under the
                // name "Unknown".
                if (name.equals(number)) {
                    name = "Unknown";
                }
                // The toast appears only if the insert returns without throwing.
                blockListHelper.insertBlockedNumber(name, number);
                Toast.makeText(getApplicationContext(), "Contact added to Blocklist.", Toast.LENGTH_LONG).show();
            } catch (Exception ex) {

            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so contactList is filled before any adapter reads it.
     */
    private class LoadContactsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(Contacts.this);
                // Not cancelable, so the user cannot dismiss it before showResult closes it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Clearing first keeps a re-created activity from adding every contact a second
                // time to the static list.
                contactList.clear();
            } catch (Exception ex) {

            }
            try {
                loadContacts();
            } catch (Exception ex) {
            }
            // The returned prefix reaches showResult as its argument.
            return prefix;
        }

        @Override
        protected void onPostExecute(String s) {
            showResult(s);
        }

        protected void showResult(String prefix) {
            try {
                // The check avoids dismissing a dialog that is no longer on screen.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An empty list, whether there are no contacts or the query failed, shows this
                // message instead of a list.
                if (contactList.size() <= 0) {
                    infoText.setText("NO CONTACTS EXISTS.");
                    infoText.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // setupContactList then replaces this plain adapter with the ad-wrapped
                        // one; if that step throws, the plain adapter stays in place and the error
                        // text shows too.
                        listView.setAdapter(new ContactAdapter(context, contactList));
                        setupContactList();
                    } catch (Exception ex) {
                        try {
                            infoText.setText("Exception occured while retriving your contacts.");
                            infoText.setVisibility(View.VISIBLE);

                        } catch (Exception exception) {
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    private void loadContacts() {
        try {
            // Index 0 is the icon for numbers with no match; NumberInfo icon values index this
            // array, so a value outside 0 to 24 throws in the lookup below.
            Integer[] operatorIcons;
            operatorIcons = new Integer[]{
                    R.drawable.invalid,//0
                    R.drawable.aircel,//1
                    R.drawable.airtel,//2
                    R.drawable.bsnlcdma,//3
                    R.drawable.bsnlgsm,//4
                    R.drawable.datacom,//5
                    R.drawable.mtnldolphin,//6
                    R.drawable.etisalatindia,//7
                    R.drawable.idea,//8
                    R.drawable.loopmobile,//9
                    R.drawable.mtsindia,//10
                    R.drawable.pingcdma,//11
                    R.drawable.reliancemobilecdma,//12
                    R.drawable.reliancemobilegsm,//13
                    R.drawable.spicecommunications,//14
                    R.drawable.stel,//15
                    R.drawable.ttewntyfour,//16
                    R.drawable.tatadocomo,//17
                    R.drawable.tataindicom,//18
                    R.drawable.uninor,//19
                    R.drawable.virginmobilecdma,//20
                    R.drawable.virginmobilegsm,//21
                    R.drawable.vodafone,//22
                    R.drawable.videoconmobile,//23
                    R.drawable.reliancejio//24
            };
            // A null projection returns every column; if the query returns null, the loop throws,
            // the outer catch ends the load, and the list stays empty.
            contactsCursor = getApplicationContext().getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            while (contactsCursor.moveToNext()) {
                String id = contactsCursor.getString(
                        contactsCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                // Contacts whose HAS_PHONE_NUMBER is not "1" are skipped before any phone query
                // runs.
                if (contactsCursor.getString(
                        contactsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1")) {
                    // Only the first phone row of each contact is read, so a contact with several
                    // numbers shows just one.
                    phoneCursor = getApplicationContext().getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    phoneCursor.moveToFirst();
                } else {
                    continue;
                }
                try {
                    cleanNumber =
                            phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Removes every non-digit, so "+91 98765-43210" becomes "919876543210"; the
                    // prefix rules below run on this digits-only form.
                    cleanNumber = cleanNumber.replaceAll("[^0-9]", "");
                } catch (Exception ex) {
                    // no phone row after all: the contact is skipped like one without a number
                    continue;
                } finally {
                    // Runs on the continue path too, so each phone cursor is closed once.
                    phoneCursor.close();
                }
                try {
                    // If this read throws, displayName keeps the value it held before this
                    // contact.
                    displayName =
                            contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                } catch (Exception ex) {

                }
                // Reset for each contact so an earlier invalid number does not mark this one.
                validNumber = true;
                HashMap<String, Object> contact = new HashMap<>();
                try {
                    // An empty number, or one of four digits or fewer such as "1234", is marked
                    // invalid without cutting a prefix.
                    if (cleanNumber.length() > 0) {
                        if (cleanNumber.length() > 4) {
                            // Extract the prefix used to look up operator and state
                            try {
                                // The branch order matters: the first match wins. With digits
                                // only, "919876543210" gives "9876" (skip 2). "14155550123" gives
                                // "415" (skip 1). "0012125550123" gives "212" (skip 3).
                                // "09876543210" gives "9876" (skip 1). "9876543210" and, since "91"
                                // counts only in numbers longer than ten digits, "9198201234" give
                                // their first four. If the number is too short for the chosen
                                // cut, such as "91234", substring throws and the number is treated
                                // as invalid.
                                if (cleanNumber.contains("+91")) {
                                    prefix = cleanNumber.substring(3, 7);
                                } else if (cleanNumber.contains("+1")) {
                                    prefix = cleanNumber.substring(2, 5);
                                } else if (cleanNumber.contains("+001")) {
                                    prefix = cleanNumber.substring(4, 7);
                                } else if (cleanNumber.length() > 10 && cleanNumber.substring(0, 2).contains("91")) {
                                    prefix = cleanNumber.substring(2, 6);
                                } else if (cleanNumber.substring(0, 1).contains("1")) {
                                    prefix = cleanNumber.substring(1, 4);
                                } else if (cleanNumber.substring(0, 3).contains("001")) {
                                    prefix = cleanNumber.substring(3, 6);
                                } else if (cleanNumber.substring(0, 1).contains("0")) {
                                    prefix = cleanNumber.substring(1, 5);
                                } else if (cleanNumber.substring(0, 1).contains("+")) {
                                    prefix = cleanNumber.substring(1, 5);
                                } else {
                                    prefix = cleanNumber.substring(0, 4);
                                }
                            } catch (Exception ex) {
                                validNumber = false;
                            }
                        } else {
                            validNumber = false;
                        }
                    } else {
                        validNumber = false;
                    }
                } catch (Exception ex) {
                    continue;
                }
                try {
                    if (!validNumber) {
                        contact.put("operator", "Number not found.");
                        contact.put("state", "");
                        contact.put("icon", operatorIcons[0]);
                    } else {
                        try {
                            // A new NumberDatabase is opened for each valid contact and queried
                            // with its prefix.
                            operators = new NumberDatabase(context).getNumberInfo(prefix);
                            if (operators.size() > 0) {
                                // If several rows match, each overwrites the same keys, so the
                                // last row's operator, state and icon are kept.
                                for (NumberInfo op : operators) {
                                    String log = "OperatorName: "
                                            + op.getOperatorName()
                                            + " ,State Name: "
                                            + op.getStateName()
                                            + " ,Icon Val: "
                                            + op.getIconValue();
                                    contact.put("operator", op.getOperatorName());
                                    contact.put("state", op.getStateName());
                                    contact.put("icon", operatorIcons[op.getIconValue()]);
                                    Log.d("Name: ", log);
                                }
                            } else {
                                // No match gets the same entry as an invalid number.
                                contact.put("operator", "Number not found.");
                                contact.put("state", "");
                                contact.put("icon", operatorIcons[0]);
                            }
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception ex) {
                    continue;
                }
                try {
                    // Every contact that reaches this point is added, with a valid number or not,
                    // keyed by the digits-only number.
                    contact.put("name", displayName);
                    contact.put("no", cleanNumber);
                    contactList.add(contact);
                } catch (Exception ex) {
                }
            }
            contactsCursor.close();
        } catch (Exception ex) {

        }
    }

    /**
     * getCount and getItem use the list passed in, while getView reads the outer contactList; both
     * places that build this adapter pass that same list.
     */
    public class ContactAdapter extends BaseAdapter {

        private ArrayList<HashMap<String, Object>> items;
        private LayoutInflater inflater;

        public ContactAdapter(Context context, ArrayList hashmap) {
            this.items = hashmap;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the index in the contact list, and the listeners store it as
            // selectedPosition.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                // A row view is inflated only when there is no recycled one; the holder kept in
                // the tag saves the view lookups on later binds.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.calllog_list_item, null);
                    holder = new ViewHolder();
                    holder.callTypeImage = (ImageView) convertView.findViewById(R.id.calltype);
                    holder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
                    holder.nameText = (TextView) convertView.findViewById(R.id.tv1);
                    holder.hiddenText = (TextView) convertView.findViewById(R.id.tv2);
                    holder.stateText = (TextView) convertView.findViewById(R.id.tv3);
                    holder.numberText = (TextView) convertView.findViewById(R.id.tv4);
                    holder.operatorText = (TextView) convertView.findViewById(R.id.tv5);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
            } catch (Exception ex) {
                // If building or reusing the holder fails, the row comes back unbound, or as null
                // when nothing was inflated.
                return convertView;
            }
            try {
                // The icon is a drawable resource id from operatorIcons; if a contact has no
                // "icon" key the cast throws and the catch leaves the row's views as they were.
                int icon = (int) contactList.get(position).get("icon");
                holder.iconImage.setImageDrawable(getResources().getDrawable(icon));
                holder.nameText.setText(contactList.get(position).get("name").toString());
                // Contact rows do not use this text or the call type image, so both are hidden on
                // every bind, recycled views included.
                holder.hiddenText.setVisibility(View.GONE);
                holder.callTypeImage.setVisibility(View.GONE);
                holder.stateText.setText(contactList.get(position).get("state").toString());
                holder.numberText.setText(contactList.get(position).get("no").toString());
                holder.operatorText.setText(contactList.get(position).get("operator").toString());
            } catch (Exception ex) {

            }
            return convertView;
        }

        class ViewHolder {
            ImageView callTypeImage;
            ImageView iconImage;
            TextView nameText;
            TextView hiddenText;
            TextView stateText;
            TextView numberText;
            TextView operatorText;
        }
    }

    public void openFacebookPage(Context context) {
        try {
            // Tries the Facebook app's page URI first; if no app handles it, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) // If Facebook is not installed then open Browser.
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/ExamplePage"));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the block list database opened in onCreate.
        blockListHelper.close();
    }

    private void setupContactList() {
        // A fresh ContactAdapter over the same contactList is wrapped, so the adapter set in
        // showResult is replaced rather than reused.
        contactAdapter = new ContactAdapter(context, contactList);
        // Device ids passed to AdListAdapter for its ad requests: the id from resources and the
        // emulator.
        String[] arrayAdIds = new String[]{getString(R.string.testDeviceID), AdRequest.DEVICE_ID_EMULATOR};
        nativeAdapter = new AdListAdapter(this, arrayAdIds) {
            @Override
            protected ViewGroup createAdView(AdViewHolder admobHolder, ViewGroup convertView, int position) {
                // Each ad row is a RelativeLayout holding an empty red TextView and the holder's
                // native ad view, both full width.
                NativeExpressAdView nativeView = admobHolder.getAdView();

                AbsListView.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                RelativeLayout rl = new RelativeLayout(Contacts.this);

                rl.setLayoutParams(layout);

                TextView text = new TextView(Contacts.this);
                text.setLayoutParams(layout);
                text.setTextColor(Color.RED);
                rl.addView(text);

                rl.addView(nativeView);
                return rl;
            }
        };
        nativeAdapter.setAdapter(contactAdapter);

        // At most 15 ads, 5 contacts apart, starting from index 2, as AdListAdapter places them.
        nativeAdapter.setMaxAdCount(15);

        nativeAdapter.setItemsBetweenAds(5);

        nativeAdapter.setFirstAdIndex(2);
        // From here on, list positions come from nativeAdapter and count its ad rows as well as
        // contacts; item ids stay contact indexes.
        listView.setAdapter(nativeAdapter);
        // Notifies observers of contactAdapter, which nativeAdapter now wraps, that its data is
        // current.
        contactAdapter.notifyDataSetChanged();
    }
}
