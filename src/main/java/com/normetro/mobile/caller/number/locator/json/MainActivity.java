/*
 * Sets up the main screen: a toolbar, and a ViewPager with tabs fed from one of two sources. When
 * the network is available and HomePage.homeCategories already holds categories, it splits off the
 * BANNERS category and arranges the rest in the order AppFilter gives, for a CategoryPagerAdapter;
 * otherwise it parses the tools list from the banners.json asset for a MainPagerAdapter. A
 * background task waits two seconds and then opens FullScreenAd. The options menu either goes back
 * or opens a page link, and back presses show a more-apps dialog when HomePage.backPressed is set.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.normetro.mobile.caller.number.locator.FullScreenAd;
import com.normetro.mobile.caller.number.locator.HomePage;
import com.normetro.mobile.caller.number.locator.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Used by getFacebookUrl: facebookPageUrl serves both the web link and the newer in-app link,
     * facebookPageId the older in-app link.
     */
    public static String facebookPageUrl = "https://www.facebook.com/exampledeveloper";
    public static String facebookPageId = "YOUR_FACEBOOK_PAGE_ID";

    ViewPager viewPager;
    TabLayout tabLayout;
    String bannersJson;
    ArrayList<AppInfo> tools;
    ArrayList<AppDetails> banners;
    Toolbar toolbar;
    ArrayList<Category> categories;
    ArrayList<Category> orderedCategories;

    ImageView appIcon1, appIcon2, appIcon3, appIcon4, appIcon5, appIcon6;
    Button exitButton, cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        categories = new ArrayList<>();
        orderedCategories = new ArrayList<>();
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not rebuilt when swiping between nearby tabs.
        viewPager.setOffscreenPageLimit(3);
        tools = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.home);

        // Starts the two-second delay before FullScreenAd; any exception from starting the task is
        // ignored, and the rest of onCreate runs at once without waiting for it.
        try {
            new SplashTask().execute();
        }catch (Exception e){}

        if(AppFilter.isNetworkAvailable(getApplicationContext())) {

            // Categories are read from HomePage.homeCategories, which must already be filled; when
            // it is empty, the asset list is used just as when offline.
            if(HomePage.homeCategories.size() > 0){
                categories.addAll(HomePage.homeCategories);
                for(int i=0; i<categories.size(); i++){
                    // Only the first BANNERS category is taken and removed, and the loop breaks
                    // right after the removal; if none exists, banners stays null and is passed on
                    // as null.
                    if(categories.get(i).getTitle().equals("BANNERS")){
                        // Index i matches in both lists because categories was just filled from
                        // homeCategories in the same order and nothing has been removed yet.
                        banners = HomePage.homeCategories.get(i).getBanners();
                        categories.remove(i);
                        break;
                    }
                }

                // Each pass takes the first name in the order list, moves the matching category, if
                // any, to orderedCategories and removes the name, so the loop ends when the order
                // list is empty.
                ArrayList<String> categoryOrder = new AppFilter().getCategoryOrder();
                while (categoryOrder.size() != 0){
                    // Categories whose titles are not in the order list are dropped, and a name
                    // listed twice adds the same category twice; order [Tools, Games] with
                    // categories [Games, Music, Tools] gives [Tools, Games].
                    for(int i=0; i<categories.size(); i++){
                        if(categories.get(i).getTitle().equals(categoryOrder.get(0))){
                            orderedCategories.add(categories.get(i));
                            break;
                        }
                    }
                    categoryOrder.remove(0);
                }

                CategoryPagerAdapter adapter = new CategoryPagerAdapter(orderedCategories, getSupportFragmentManager(), banners);
                viewPager.setAdapter(adapter);

                // setupWithViewPager is posted to run on a later pass of the main thread's queue,
                // after onCreate has returned and the adapter is in place.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setupWithViewPager(viewPager);
                    }
                });
            }else {
                loadToolsFromAssets();
            }
        }else{
            loadToolsFromAssets();
        }

    }

    /**
     * Parses the tools array of the banners.json asset into tools; each entry needs all six keys,
     * and on a JSON error the entries parsed so far stay in the list and the pager is still set up
     * with them.
     */
    private void loadToolsFromAssets(){
        bannersJson = AssetReader.readAsset(getApplicationContext(), "banners.json");

        try{
            JSONObject jsonObj = new JSONObject(bannersJson);
            JSONArray toolsArray = jsonObj.getJSONArray("tools");

            for(int i=0; i<toolsArray.length(); i++){

                JSONObject app = toolsArray.getJSONObject(i);

                AppInfo appInfo = new AppInfo();

                appInfo.setName(app.getString("app_name"));
                appInfo.setCategory(app.getString("category"));
                appInfo.setDownloads(app.getString("app_downloads"));
                appInfo.setPackageName(app.getString("app_package"));
                appInfo.setRating(app.getString("app_rating"));
                appInfo.setIcon(app.getString("app_icon"));

                tools.add(appInfo);
            }



        }catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the online path, this adapter takes the flat tool list rather than categories.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), tools);

        viewPager.setAdapter(adapter);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    /**
     * Sleeps two seconds off the main thread, then opens FullScreenAd from onPostExecute, which
     * runs on the main thread.
     */
    private class SplashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            openFullScreenAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home case is the toolbar navigation icon set in onCreate; it calls the superclass
        // back handling directly, so the more-apps dialog in this class's onBackPressed is
        // skipped.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                handled = true;
                break;
            case R.id.menu_settings:
                openFacebook(getApplicationContext());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

    public String getFacebookUrl(Context context) {
        String url;
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                url = "fb://facewebmodal/f?href=" + facebookPageUrl;
            } else {
                url = "fb://page/" + facebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = facebookPageUrl;
        }
        return url;
    }

    /**
     * Whichever of the three URL forms getFacebookUrl returns goes into one ACTION_VIEW intent,
     * and the system picks the app or browser that handles it.
     */
    public void openFacebook(Context context){
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = getFacebookUrl(context);
        facebookIntent.setData(Uri.parse(facebookUrl));
        startActivity(facebookIntent);
    }

    @Override
    public void onBackPressed() {
        // HomePage.backPressed decides whether back shows the dialog or leaves normally; the
        // dialog's own buttons then decide whether to exit.
        if(HomePage.backPressed) {
            showMoreAppsDialog();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Any exception from starting FullScreenAd is ignored, leaving the main screen as it is.
     */
    public void openFullScreenAd(){
        try {
            Intent intent = new Intent(MainActivity.this, FullScreenAd.class);
            startActivity(intent);
        }catch (Exception e){

        }
    }

    public void showMoreAppsDialog(){
        // The dialog cannot be cancelled by back or an outside touch, so it closes only through
        // Cancel, or Exit, which leaves the app.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.moreapps);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        appIcon1 = (ImageView) dialog.findViewById(R.id.app1);
        appIcon2 = (ImageView) dialog.findViewById(R.id.app2);
        appIcon3 = (ImageView) dialog.findViewById(R.id.app3);
        appIcon4 = (ImageView) dialog.findViewById(R.id.app4);
        appIcon5 = (ImageView) dialog.findViewById(R.id.app5);
        appIcon6 = (ImageView) dialog.findViewById(R.id.app6);
        cancelButton = (Button) dialog.findViewById(R.id.cancel);
        exitButton = (Button) dialog.findViewById(R.id.exit);
        if(HomePage.remoteEnabled) {
            // Remote icons are loaded only when remote mode is on and at least six remote apps
            // exist; otherwise the icons keep the images from the layout. The click handlers below
            // check the same two conditions, so each icon and its store link come from the same
            // source.
            if(HomePage.remoteApps.size() >= 6){
                Picasso.with(getApplicationContext()).load(HomePage.remoteApps.get(0).getIconUrl()).into(appIcon1);
                Picasso.with(getApplicationContext()).load(HomePage.remoteApps.get(1).getIconUrl()).into(appIcon2);
                Picasso.with(getApplicationContext()).load(HomePage.remoteApps.get(2).getIconUrl()).into(appIcon3);
                Picasso.with(getApplicationContext()).load(HomePage.remoteApps.get(3).getIconUrl()).into(appIcon4);
                Picasso.with(getApplicationContext()).load(HomePage.remoteApps.get(4).getIconUrl()).into(appIcon5);
                Picasso.with(getApplicationContext()).load(HomePage.remoteApps.get(5).getIconUrl()).into(appIcon6);
            }
        }
        Animation animinAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        appIcon1.setAnimation(animinAnimation);
        appIcon2.setAnimation(animinAnimation);
        appIcon3.setAnimation(animinAnimation);
        appIcon4.setAnimation(animinAnimation);
        appIcon5.setAnimation(animinAnimation);
        appIcon6.setAnimation(animinAnimation);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings the home screen to the front first, then kills this process; finish runs
                // only if the process is still alive after the kill call.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }catch (Exception e){}
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Each icon maps to the remote app at the same index, 0 to 5, or to a fixed package when
        // remote mode is off or fewer than six remote apps exist.
        appIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HomePage.remoteEnabled && HomePage.remoteApps.size() >= 6) {
                    openMarket(HomePage.remoteApps.get(0).getPackageName());
                }else {
                    openMarket("com.example.callernameannouncer");
                }
            }
        });
        appIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HomePage.remoteEnabled && HomePage.remoteApps.size() >= 6) {
                    openMarket(HomePage.remoteApps.get(1).getPackageName());
                }else {
                    openMarket("com.example.gpsroutefinder");
                }
            }
        });
        appIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HomePage.remoteEnabled && HomePage.remoteApps.size() >= 6) {
                    openMarket(HomePage.remoteApps.get(2).getPackageName());
                }else {
                    openMarket("com.example.flowerphotoframes");
                }
            }
        });
        appIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HomePage.remoteEnabled && HomePage.remoteApps.size() >= 6) {
                    openMarket(HomePage.remoteApps.get(3).getPackageName());
                }else {
                    openMarket("com.example.fingerprintbloodpressureprank");
                }
            }
        });
        appIcon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HomePage.remoteEnabled && HomePage.remoteApps.size() >= 6) {
                    openMarket(HomePage.remoteApps.get(4).getPackageName());
                }else {
                    openMarket("com.example.callerlocation");
                }
            }
        });
        appIcon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HomePage.remoteEnabled && HomePage.remoteApps.size() >= 6) {
                    openMarket(HomePage.remoteApps.get(5).getPackageName());
                }else {
                    openMarket("com.example.fakemoneyscannerprank");
                }
            }
        });

        dialog.show();
    }

    public void openMarket(String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("market://details?id=%1$s", packageName)));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
