package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.normetro.mobile.caller.number.locator.json.AppDetails;
import com.normetro.mobile.caller.number.locator.json.AppFilter;
import com.normetro.mobile.caller.number.locator.json.HttpHelper;
import com.normetro.mobile.caller.number.locator.json.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import device.ChartsServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    @Rule
    public Device.Tasks tasks = new Device.Tasks();


    private static String tabs(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.append(tabLayout.getTabAt(i).getText()).append(',');
        }
        return titles.toString();
    }

    private static ListView page(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = (Fragment) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()
                .instantiateItem((ViewPager) activity.findViewById(R.id.pager), position);
        return (ListView) fragment.getView().findViewById(R.id.app_list);
    }

    private static final String TABS = "HOME,TOP APPS,NEW RELEASES,TOOLS,ENTERTAINMENT,PHOTOGRAPHY,COMMUNICATION,GAMES,";

    @Test
    public void offlineTabsComeFromTheBundledListsAndOpenTheStore() {
        Device.goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(TABS, tabs(activity));
        ListView home = page(activity, 0);
        assertEquals(7, home.getAdapter().getCount()); // the banner and six apps
        ListView topApps = page(activity, 1);
        assertEquals(7, topApps.getAdapter().getCount());
        topApps.getAdapter().getView(4, null, topApps).findViewById(R.id.dnld_icon).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!store.getAction().equals(Intent.ACTION_VIEW)) {
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.example.flashlight", store.getDataString());
    }

    @Test
    public void onlineTabsComeFromTheRemoteChartsInOrder() throws Exception {
        ChartsServer server = new ChartsServer();
        try {
            HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
            Device.waitForStart(home, FullScreenAd.class); // the charts have loaded
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(TABS, tabs(activity));
            ListView tools = page(activity, 3);
            assertEquals(4, tools.getAdapter().getCount()); // the banner and three apps
            TextView name = (TextView) tools.getAdapter().getView(1, null, tools).findViewById(R.id.app_name);
            assertEquals("Tools App 3", name.getText().toString()); // order 1 comes first
            tools.getAdapter().getView(1, null, tools).findViewById(R.id.rel_app1).performClick();
            assertEquals("market://details?id=com.example.charts.tools3",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
            ListView homeTab = page(activity, 0);
            assertEquals(7, homeTab.getAdapter().getCount());
            home.finish();
        } finally {
            server.stop();
        }
    }

    @Test
    public void backShowsTheMoreAppsDialog() {
        Device.goOffline();
        HomePage.backPressed = true;
        HomePage.remoteEnabled = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.app1).performClick();
        assertEquals("market://details?id=com.example.callernameannouncer",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(!dialog.isShowing());
        HomePage.backPressed = false;
    }

    private static AppDetails app(int order) {
        AppDetails app = new AppDetails();
        app.setOrder(order);
        return app;
    }

    @Test
    public void filterAppsSortsByOrderAndKeepsEveryApp() {
        ArrayList<AppDetails> apps = new ArrayList<>();
        apps.add(app(3));
        apps.add(app(1));
        apps.add(app(2));
        apps.add(app(1));
        ArrayList<AppDetails> sorted = new AppFilter().filterApps(apps);
        assertTrue(sorted == apps);
        assertEquals(4, sorted.size());
        assertEquals("1 1 2 3", sorted.get(0).getOrder() + " " + sorted.get(1).getOrder() + " "
                + sorted.get(2).getOrder() + " " + sorted.get(3).getOrder());
    }

    @Test
    public void readUrlGivesAnEmptyTextWhenTheRequestFails() {
        assertEquals("", HttpHelper.readUrl("https://127.0.0.1:1/applinks/charts/all/all"));
        assertEquals("", HttpHelper.readUrl("not a url"));
    }
}
