/*
 * Looks up the carrier and region for the start of a phone number and shows them with an operator
 * logo and the saved contact name. The spinner position decides whether 3 or 4 leading digits form
 * the lookup prefix. The submit handler validates the input, fills the shared prefix and
 * enteredNumber fields and starts LookupTask, which queries NumberDatabase off the UI thread and
 * then fills the views. The fourth country is resolved from a fixed two-digit table instead.
 * Coordinates kept in static fields let a tap on the result layout open the Location screen.
 */
package com.normetro.mobile.caller.number.locator;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

public class LocatorFragment extends Fragment {
  Button submitButton;
  EditText numberInput;
    ProgressDialog progressDialog;
    Spinner countrySpinner;
  /**
   * prefix holds the 3 or 4 leading characters sent to the database, enteredNumber the trimmed
   * input padded to ten characters, and contactName the last contact lookup's result or null.
   */
  String prefix, enteredNumber,contactName;
  /**
   * Static, so region, like the coordinates below, is shared by every instance of this fragment
   * and keeps the last lookup's value.
   */
  public static String  region;
  /**
   * Stay null until a lookup succeeds; the location tap handler tests latitude for null before
   * opening the map screen.
   */
  static String latitude, longitude;
    int leadingDigit;
TextView operatorName,stateText;

  TextView hintText,contactNameView;
  List<NumberInfo> records;
  RelativeLayout locationLayout;
  ImageView operatorLogo;
  /**
   * Order matters: the adapter's item id equals the position, so id 0 is INDIA, ids 1 and 2 use 3
   * digits, and id 3 is PAKISTAN, which showResult handles separately.
   */
  String[] countries = {"INDIA","USA","CANADA","PAKISTAN"};
  /**
   * Indexed by NumberInfo.getIconValue() for every non-PAKISTAN result; entry 0 is the invalid
   * logo, and an index past the end throws inside showResult's loop, which then shows a toast.
   */
  Integer[] indiaOperatorIcons = {
    R.drawable.invalid,
    R.drawable.aircel,
    R.drawable.airtel,
    R.drawable.bsnlcdma,
    R.drawable.bsnlgsm,
    R.drawable.datacom,
    R.drawable.mtnldolphin,
    R.drawable.etisalatindia,
    R.drawable.idea,
    R.drawable.loopmobile,
    R.drawable.mtsindia,
    R.drawable.pingcdma,
    R.drawable.reliancemobilecdma,
    R.drawable.reliancemobilegsm,
    R.drawable.spicecommunications,
    R.drawable.stel,
    R.drawable.ttewntyfour,
    R.drawable.tatadocomo,
    R.drawable.tataindicom,
    R.drawable.uninor,
    R.drawable.virginmobilecdma,
    R.drawable.virginmobilegsm,
    R.drawable.vodafone,
    R.drawable.videoconmobile,
      R.drawable.reliancejio};

    /**
     * Indexed by fixed positions in showResult rather than in prefix order: for example prefix
     * "30" uses entry 1 and "35" uses entry 0.
     */
    Integer[] pakistanOperatorIcons = {
            R.drawable.invalid,
            R.drawable.moblink,
            R.drawable.telenor,
            R.drawable.ufone,
            R.drawable.warid,
            R.drawable.zong};

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
    View view = inflater.inflate(R.layout.tab_locator, container, false);
      this.operatorName = (TextView) view.findViewById(R.id.operator);
      this.locationLayout = (RelativeLayout)view.findViewById(R.id.relative_layout1);
      this.operatorLogo = (ImageView) view.findViewById(R.id.operatorImage);
      this.stateText =(TextView)view.findViewById(R.id.state);
      this.contactNameView=(TextView)view.findViewById(R.id.name);
      this.hintText=(TextView)view.findViewById(R.id.hint);
    this.numberInput = (EditText)view.findViewById(R.id.et1);
    this.submitButton = (Button)view.findViewById(R.id.submit);
     this.countrySpinner =(Spinner)view.findViewById(R.id.spincountry);

        SpinnerAdapterFactory factory = new SpinnerAdapterFactory();
        ArrayAdapter<String> adapter = factory.createSpinnerAdapter(countries,getActivity());
        countrySpinner.setAdapter(adapter);

    // Only changes the hint and clears any old error; the digit count actually required is decided
    // again in the submit handler from the selected item id.
    this.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                String state=parent.getItemAtPosition(position).toString();
                if (state != "USA"&&state!="CANADA"&&state!="PAKISTAN") {
                    numberInput.setError(null);
                    numberInput.setHint("First 4 or 10 digits.");
                } else {
                    numberInput.setError(null);
                    numberInput.setHint("First 3 or 10 digits.");
                }
            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

    this.submitButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          try {
            numberInput.setError(null);
            enteredNumber = numberInput.getText().toString().trim();

                // Checks run in order and only the first failing one shows: "98" with USA (id 1)
                // fails the 3-digit check, while "987" with INDIA (id 0) fails the 4-digit one.
                if ((enteredNumber == null) || (enteredNumber.length() <= 0)) {
                    showError("Please enter any number.");
                }
                else if ((countrySpinner.getSelectedItemId() >= 1) && (enteredNumber.length() > 0) && (enteredNumber.length() < 3)) {
                    showError("Please enter atlest 3 numbers.");
                }
                else if ((countrySpinner.getSelectedItemId() < 1) && (enteredNumber.length() > 0) && (enteredNumber.length() < 4)) {
                    showError("Please enter atlest 4 numbers.");
                }
                else {
                    // The lookup key is the first 3 or 4 characters, e.g. "98765" on INDIA gives
                    // prefix "9876". A non-digit first character makes parseInt throw, and the
                    // outer catch then says that the number is not found.
                    if ((countrySpinner.getSelectedItemId() >= 1) && (enteredNumber.length() >= 3)) {
                        prefix = enteredNumber.substring(0, 3);
                        leadingDigit = Integer.parseInt(enteredNumber.substring(0, 1));
                    }
                    else if ((countrySpinner.getSelectedItemId() < 1) && (enteredNumber.length() >= 4)) {
                        prefix = enteredNumber.substring(0, 4);
                        leadingDigit = Integer.parseInt(enteredNumber.substring(0, 1));
                    }
                    // Pads a bare prefix to ten characters, e.g. "987" becomes "987XXXXXXX"; that
                    // result is 10 long, so the 4-character check after it cannot fire too. Longer
                    // inputs stay unchanged.
                    if (enteredNumber.length() == 3) {
                        enteredNumber = (enteredNumber + "XXXXXXX");
                    }
                    if (enteredNumber.length() == 4) {
                        enteredNumber = (enteredNumber + "XXXXXX");
                    }
                    try {
                        new LookupTask().execute(new String[0]);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "exeption at g", Toast.LENGTH_LONG).show();
                    }
                }

          }
          catch (Exception e) {
              // Any exception in validation or prefix parsing ends here; a failure to start the
              // task is handled by the inner catch instead.
              showError("Phone number not found.");
          }
        }
      });

      // Tapping the result area opens Location with the coordinates of the last successful lookup,
      // passed under the keys "latv" for latitude and "latn" for longitude.
      this.locationLayout.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v) {
              if(latitude!=null){
                  Intent intent = new Intent(getActivity(), Location.class);
                  Bundle b = new Bundle();
                  b.putString("latv", latitude);
                  b.putString("latn", longitude);
                  intent.putExtras(b);
                  startActivity(intent);
              }else {
                  Toast.makeText(getActivity(), "Location Not Found", Toast.LENGTH_LONG).show();
              }
          }});

    return view;
  }
  
  /**
   * Shows the message as the input's error text in red; any failure here is swallowed.
   */
  protected void showError(String error) {
    try {
      int textColor = Color.RED;
      ForegroundColorSpan fgcspan = new ForegroundColorSpan(textColor);
      SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error);
      ssbuilder.setSpan(fgcspan, 0, error.length(), 0);
      this.numberInput.setError(ssbuilder);
    }
    catch (Exception e) {
    }
  }

    /**
     * Resolves the raw input, not the padded enteredNumber, to a saved contact's display name,
     * leaving contactName null when there is no match or the query throws. It also resets
     * enteredNumber to the unpadded text.
     */
    public void lookupContactName() {
        try {
            contactName = null;
            enteredNumber = numberInput.getText().toString().trim();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(enteredNumber));
            // The number is already part of the lookup URI; it must not be used as a SQL selection.
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{
                    ContactsContract
                            .PhoneLookup.DISPLAY_NAME
            }, null, null, null);
            // Only the first matching contact is used; the cursor is closed whether or not a row
            // was found.
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract
                                .PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();
        } catch (Exception e) {

            contactName = null;
        }
    }
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Runs the database query on a background thread between a modal progress dialog shown in
   * onPreExecute and the view updates in onPostExecute; the data travels through the fragment's
   * prefix and records fields rather than through the task's parameters.
   */
  private class LookupTask extends AsyncTask<String, Object, String> {

      @Override
    protected String doInBackground(String[] params) {
      return fetchRecords(params);
    }

      @Override
    protected void onPostExecute(String result) {
      showResult(result);
    }

      @Override
    protected void onPreExecute() {
        progressDialog =new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /**
     * A database failure is swallowed and leaves records as it was; if no query has succeeded yet
     * it is null, and showResult's size check then throws and ends silently in its outer catch.
     */
    protected String fetchRecords(String... params) {
        try {

            NumberDatabase database = new NumberDatabase(getActivity());
            records = database.getNumberInfo(prefix);
        }
        catch (Exception e) {
        }
        return prefix;
    }

    /**
     * Runs on the UI thread and dismisses the dialog before anything else, so every path below,
     * errors included, leaves the screen usable; then fills the views from the fixed PAKISTAN
     * table or from the database records.
     */
    protected void showResult(String result) {
        String logValue;
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Item id 3 is PAKISTAN, resolved only from the first two characters of enteredNumber,
            // which overwrite prefix; for example "3012345" gives "30" and Mobilink.
            if (countrySpinner.getSelectedItemId() == 3) {
                prefix = enteredNumber.substring(0, 2);
                if ((prefix.equals("31"))||(prefix.equals("32"))||(prefix.equals("33"))||(prefix.equals("34"))||(prefix.equals("35"))||(prefix.equals("30"))) {
                    if(prefix.equals("30")){
                        operatorName.setText("Mobilink");
                        operatorLogo.setImageDrawable(getResources().getDrawable(pakistanOperatorIcons[1]));
                    }else if(prefix.equals("31")) {
                        operatorName.setText("ZONG");
                        operatorLogo.setImageDrawable(getResources().getDrawable(pakistanOperatorIcons[5]));
                    }else if(prefix.equals("32")) {
                        operatorName.setText("Warid");
                        operatorLogo.setImageDrawable(getResources().getDrawable(pakistanOperatorIcons[4]));
                    }else if(prefix.equals("33")) {
                        operatorName.setText("Ufone");
                        operatorLogo.setImageDrawable(getResources().getDrawable(pakistanOperatorIcons[3]));
                    }else if(prefix.equals("34")) {
                        operatorName.setText("Telenor");
                        operatorLogo.setImageDrawable(getResources().getDrawable(pakistanOperatorIcons[2]));
                    }else if(prefix.equals("35")) {
                        operatorName.setText("SCOM");
                        operatorLogo.setImageDrawable(getResources().getDrawable(pakistanOperatorIcons[0]));
                    }
                    stateText.setText("Pakistan");
                    contactNameView.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                    // Every operator in this branch gets the same fixed coordinates, so the map
                    // tap shows one point for all of them.
                    latitude="24.8600";
                    longitude="67.0100";
                    region="Pakistan";
                } else {
                    showError("Phone number not found.");
                }
            } else {
                if (records.size()> 0) {
                    try {
                        operatorLogo.setVisibility(View.VISIBLE);
                        NumberInfo info;
                        // Every record rewrites the same views, so with several rows the last one
                        // decides the text, logo, coordinates and region shown.
                        for (Iterator iterator = records.iterator(); iterator.hasNext(); ) {
                            info = (NumberInfo) iterator.next();
                            logValue = info
                                    .getOperatorName() + (
                                    info.getStateName() + (
                                            info.getIconValue()));
                            stateText.setText("State: ");
                            operatorName.setText(info.getOperatorName());
                            stateText.setText(info.getStateName());
                            try {
                                // The contact lookup uses the raw input, so every record gets the
                                // same name; no match shows "Unknown Number" in place of the hint.
                                lookupContactName();

                                if (contactName != null) {
                                    contactNameView.setVisibility(View.VISIBLE);
                                    contactNameView.setText(contactName.toString());
                                    hintText.setVisibility(View.GONE);
                                } else {
                                    contactName = null;
                                    contactNameView.setVisibility(View.VISIBLE);
                                    contactNameView.setText("Unknown Number");
                                    hintText.setVisibility(View.GONE);
                                }
                            }catch (Exception e){

                            }
                            operatorLogo.setImageDrawable(getResources().getDrawable(indiaOperatorIcons[info
                                    .getIconValue()]));
                            Log.d("Name: ", logValue);
                            // These feed the location tap handler and sit in static fields, so
                            // they outlive this fragment instance.
                            latitude = info.getLatitude();
                            longitude = info.getLongitude();
                            region=info.getStateName();
                        }
                    }catch (Exception e){
                        // Reached for example when an icon value indexes past indiaOperatorIcons;
                        // views set before the failure keep their new values.
                        Toast.makeText(getActivity(),"Exception at map",Toast.LENGTH_LONG).show();
                    }
                } else {
                    showError("Phone number not found.");
                }
            }
        }  catch (Exception e) {
        }
    }
  }
}
