/*
 * Entry screen that checks runtime permissions, prepares the number database and then opens
 * HomePage. onCreate picks the path. Returning users on pre-Marshmallow devices go straight to
 * loading; everyone else passes through checkPermissions and onRequestPermissionsResult. First-run
 * users see the start button and legal links, and the button starts loading. LoadDataTask calls
 * AssetDatabase.copyDatabaseFromAssets on a background thread under a progress dialog, then starts
 * HomePage. The isFirst flag in "moreapps" and the isOlddata2 flag in "myPrefs" decide whether the
 * copy is redone.
 */
package com.normetro.mobile.caller.number.locator;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Splash extends AppCompatActivity {

    /**
     * Position read from the default preferences in onCreate.
     */
    static int selectedPos;
    /**
     * Set once in onCreate from isNetworkAvailable. It is static, so the rest of the package can
     * read it.
     */
    static Boolean isOnline;
    public static int requestCode = 1234;
    public static String packageName;
    public static Boolean bypassSplash = false;
    /**
     * Major.minor release parsed in onCreate, for example 4.4; it stays 0.0 when parsing fails.
     */
    public static double androidVersion;
    List<String> deniedPermissions;
    ProgressDialog progressDialog;
    NumberDatabase dbHelper;
    SharedPreferences myPrefs;
    SharedPreferences defaultPrefs;
    PackageInfo packageInfo = null;
    Button letsGoButton;
    SharedPreferences moreAppsPrefs;
    SharedPreferences.Editor moreAppsEditor;
    boolean isFirstRun;
    TextView termsView, privacyView;
    /**
     * Read once in onCreate, before any code here writes isOlddata2 as true. LoadDataTask
     * therefore sees the value from before this launch.
     */
    private boolean isOldData;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Strips any "v" or "V" and keeps the first three characters: "4.4.2" becomes "4.4"
            // and parses to 4.4. A release shorter than three characters, such as "9", makes
            // substring throw, and the catch leaves androidVersion at 0.0.
            String myVersion = Build.VERSION.RELEASE;
            myVersion = myVersion.replace("v", "");
            myVersion = myVersion.replace("V", "");
            String ver = myVersion.substring(0, 3);
            // Get Android Version
            androidVersion = Double.parseDouble(ver);
        } catch (Exception e) {
        }

        setContentView(R.layout.splash);


        try {
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Writes the stored value back under "posi", one higher: a saved 0 becomes 1. Any
            // failure is swallowed and leaves both values as they were.
            selectedPos = defaultPrefs.getInt("pos", 0);
            SharedPreferences.Editor prefsedit = defaultPrefs.edit();
            prefsedit.putInt("posi", selectedPos + 1);
            prefsedit.commit();
        } catch (Exception e) {
        }

        letsGoButton = (Button) findViewById(R.id.letsgo);
        privacyView = (TextView) findViewById(R.id.privacy);
        termsView = (TextView) findViewById(R.id.terms_and_conditions);
        // Separate preferences file whose flag isFirst stays true until the start button is
        // pressed. It selects the first-run or returning-user path below.
        moreAppsPrefs = getSharedPreferences("moreapps", MODE_PRIVATE);
        isFirstRun = moreAppsPrefs.getBoolean("isFirst", true);


        try {
            // myPrefs is also used by LoadDataTask, so it must be set before any task can start.
            myPrefs = getBaseContext()
                    .getSharedPreferences("myPrefs", MODE_PRIVATE);


            isOldData = myPrefs.getBoolean("isOlddata2", false);


            // packageInfo stays null if the lookup fails. Later reads of packageName then throw,
            // and either a local catch or the outer one ends that path.
            try {
                packageInfo = getPackageManager()
                        .getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            isOnline = isNetworkAvailable();

            dbHelper = new NumberDatabase(Splash.this);

            letsGoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isFirst is cleared before loading, so the next launch takes the
                    // returning-user path even if loading fails.
                    moreAppsEditor = moreAppsPrefs.edit();
                    moreAppsEditor.putBoolean("isFirst", false);
                    moreAppsEditor.commit();
                    try {
                        packageName = packageInfo.packageName;
                        new LoadDataTask().execute();
                    } catch (Exception e) {
                    }
                }
            });

            // Opens the page through ACTION_VIEW; a missing handler is swallowed.
            privacyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent privacyIntent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(String
                                .format("http://www.app-publisher.example/privacy-policy.html")));
                        startActivity(privacyIntent);
                    } catch (Exception e) {
                    }
                }
            });

            termsView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent termsIntent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(String
                                .format("http://www.app-publisher.example/terms-and-conditions.html")));
                        startActivity(termsIntent);
                    } catch (Exception e) {
                    }
                }
            });

            // Below Marshmallow there are no runtime permissions to ask for, so returning users
            // load directly. First-run users, and all users on Marshmallow or later, go through
            // checkPermissions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isFirstRun) {


                // Repeats the condition above, so this block always runs when reached.
                if (!isFirstRun) {
                    letsGoButton.setVisibility(View.GONE);
                    termsView.setVisibility(View.GONE);
                    privacyView.setVisibility(View.GONE);
                    packageName = packageInfo.packageName;
                    // / Loading Data
                    if (!getApplicationContext()
                            .getDatabasePath("mobileNumberfinderdatabase").exists()) {
                        new LoadDataTask().execute();
                    } else {
                        // A database already exists. It is marked current and
                        // copyDatabaseFromAssets runs on the UI thread. A plain thread then waits
                        // two seconds, keeping the splash on screen, before starting HomePage.
                        try {
                            AssetDatabase copyDB;
                            SharedPreferences.Editor edit = myPrefs.edit();
                            edit.putBoolean("isOlddata2", true);
                            edit.commit();
                            copyDB = new AssetDatabase(
                                    getApplicationContext());
                            copyDB.copyDatabaseFromAssets();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Wait briefly, then open the home page.
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(2000);
                                    try {
                                        Intent i1 = new Intent(Splash.this,
                                                HomePage.class);
                                        // startActivity is called from this background thread; any
                                        // failure is only logged.
                                        startActivity(i1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };

                        t.start();

                    }
                }
            } else {
                // Check for permissions
                if (!isFirstRun) {
                    // Returning users never see the button. Loading then starts from the
                    // permission result, or from the all-granted branch of checkPermissions.
                    letsGoButton.setVisibility(View.GONE);
                    termsView.setVisibility(View.GONE);
                    privacyView.setVisibility(View.GONE);
                }

                checkPermissions();
            }

        } catch (Exception e) {
        }

    }

    /*
     * To check Internet is available or not
     */
    public boolean isNetworkAvailable() {

        // Becomes true at the first interface that reports CONNECTED. A null service or a null
        // interface array leaves it false.
        boolean available = false;

        /** Getting the system's connectivity service */
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            /** Getting all network interfaces to get the network's status */
            NetworkInfo[] networkInfoAll = connectivityManager.getAllNetworkInfo();

            if (networkInfoAll != null) {
                for (int i = 0; i < networkInfoAll.length; i++) {
                    if (networkInfoAll[i].getState() == NetworkInfo.State.CONNECTED) {
                        /** Network is present and we are connected to network */
                        available = true;
                        break;
                    }
                }
            }
        }

        return available;
    }

    /**
     * Builds two lists. permissionsNeeded holds every permission not yet granted.
     * deniedPermissions holds the short names for which checkAndRequestPermission returned false.
     * If anything is missing, one request with code 1 goes out and is answered in
     * onRequestPermissionsResult. If nothing is missing, returning users load data here and
     * first-run users wait for the button.
     */
    private void checkPermissions() {
        deniedPermissions = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();
        if (!checkAndRequestPermission(permissionsNeeded, Manifest.permission.READ_PHONE_STATE)) {
            deniedPermissions.add("READ_PHONE_STATE");
        }

        if (!checkAndRequestPermission(permissionsNeeded, Manifest.permission.READ_CONTACTS)) {
            deniedPermissions.add("READ_CONTACTS");
        }

        if (!checkAndRequestPermission(permissionsNeeded, Manifest.permission.READ_CALL_LOG)) {
            deniedPermissions.add("READ_CALL_LOG");
        }

        if (!checkAndRequestPermission(permissionsNeeded, Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            deniedPermissions.add("PROCESS_OUTGOING_CALLS");
        }

        if (!checkAndRequestPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            deniedPermissions.add("WRITE_EXTERNAL_STORAGE");
        }

        // Request code 1 here must match the case handled in onRequestPermissionsResult.
        if (permissionsNeeded.size() > 0) {

            // Requesting the permissions
            if (deniedPermissions.size() > 0) {
                String message = "You need to grant access to " + deniedPermissions.get(0);
                for (int i = 1; i < deniedPermissions.size(); i++) {
                    message = message + ", " + deniedPermissions.get(i);
                }
                ActivityCompat.requestPermissions(Splash.this,
                        permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        1);
            } else {
                ActivityCompat.requestPermissions(Splash.this,
                        permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        1);
            }

        } else {


            // Reaching here means that all the persmissions are granted.
            if (!isFirstRun) {
                // / Loading Data
                if (!getApplicationContext()
                        .getDatabasePath("mobileNumberfinderdatabase").exists()) {
                    // Same missing-file and existing-file paths as the pre-Marshmallow branch of
                    // onCreate.
                    new LoadDataTask().execute();
                } else {
                    try {
                        AssetDatabase copyDB;
                        SharedPreferences.Editor edit = myPrefs.edit();
                        edit.putBoolean("isOlddata2", true);
                        edit.commit();
                        copyDB = new AssetDatabase(
                                getApplicationContext());
                        copyDB.copyDatabaseFromAssets();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Wait briefly, then open the home page.
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(2000);
                                try {
                                    Intent i1 = new Intent(Splash.this,
                                            HomePage.class);
                                    startActivity(i1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                            }
                        }
                    };

                    t.start();

                }
            }
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. Returns false only for an
     * ungranted permission with no rationale due. Returns true both when the permission is granted
     * and when a rationale should be shown.
     */
    private boolean checkAndRequestPermission(List<String> permissionsNeeded, String permission) {
        if (ContextCompat.checkSelfPermission(Splash.this,
                permission) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            permissionsNeeded.add(permission);
            if (!ActivityCompat
                    .shouldShowRequestPermissionRationale(Splash.this, permission)) {

                // No explanation needed, we can request the permission.
                return false;
            }
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 1 is handled; any other code falls through to break.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                int grantedPermissionsCount = 0;

                // Grants are counted over every permission that was asked for, including those
                // whose rationale was due. A cancelled request (empty arrays) counts 0.
                if (grantResults.length == permissions.length) {
                    for (int i = 0; i < grantResults.length; i++) {
                        // Checking for all permissions whether granted or not.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            grantedPermissionsCount++;
                        }
                    }
                }

                // Proceeds when every permission asked for was granted. Returning users then load
                // data, and first-run users wait for the button.
                if (grantResults.length > 0 && grantedPermissionsCount == grantResults.length) {
                    // all permissions are granted.
                    if (!isFirstRun) {
                        // / Loading Data
                        try {
                            // A null packageInfo throws here, and the catch skips loading.
                            packageName = packageInfo.packageName;
                            new LoadDataTask().execute();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Any refusal, or a cancelled request, shows the dialog instead of loading.
                    showPermissionDeniedDialog();
                }

                return;
            default:
                break;
        }
    }

    public void showPermissionDeniedDialog() {
        // Show Permission Denied dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage(
                "Sorry, This app may not work properly with out permissions. " +
                        "Please re-open the app & accept those permissions.");
        // Not cancelable, so OK is the only way out. For returning users, OK loads data exactly as
        // a full grant would.
        builder.setCancelable(false);

        builder.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (!isFirstRun) {
                            // / Loading Data
                            try {
                                packageName = packageInfo.packageName;
                                new LoadDataTask().execute();
                            } catch (Exception e) {
                            }
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a spinner dialog on the UI thread and prepares the database file on a worker thread.
     * On completion it dismisses the dialog and opens HomePage. The String result is always null,
     * and openHome does not read it.
     */
    private class LoadDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Runs on the worker thread; params is empty for every execute call here.
            return loadDatabase(params);
        }

        @Override
        protected void onPostExecute(String result) {

            openHome(result);
        }

        @Override
        protected void onPreExecute() {
            // progressDialog is an activity field, so openHome can dismiss the dialog created
            // here.
            progressDialog = new ProgressDialog(Splash.this);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String loadDatabase(String... urls) {

            try {
                File databasePath = getApplicationContext().getDatabasePath(
                        "mobileNumberfinderdatabase");
                // An existing file is replaced once. If isOlddata2 was false at launch, the file
                // is deleted and copied again. The flag written just before makes later launches
                // keep the file.
                if (databasePath.exists()) {
                    SharedPreferences.Editor edit = myPrefs.edit();
                    edit.putBoolean("isOlddata2", true);
                    edit.commit();
                    if (isOldData == false) {
                        databasePath.delete();
                        // load new data
                        AssetDatabase copyDB;
                        copyDB = new AssetDatabase(
                                getApplicationContext());
                        copyDB.copyDatabaseFromAssets();
                    }
                } else {
                    // No file yet: the data is marked current and copied in.
                    SharedPreferences.Editor edit = myPrefs.edit();
                    edit.putBoolean("isOlddata2", true);
                    edit.commit();
                    AssetDatabase copyDB;
                    copyDB = new AssetDatabase(getApplicationContext());
                    copyDB.copyDatabaseFromAssets();
                }
            } catch (Exception e) {
            }

            return null;
        }

        protected void openHome(String result) {

            // Dismisses the dialog only if it is still showing, then starts HomePage; a failure to
            // start is swallowed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Intent i1 = new Intent(Splash.this, HomePage.class);
                startActivity(i1);
            } catch (Exception e) {
            }

        }
    }

}
