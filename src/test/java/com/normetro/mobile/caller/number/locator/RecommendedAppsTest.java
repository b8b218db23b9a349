/*
 * Drives MainActivity under Robolectric twice: once with the device offline and once against a
 * ChartsServer. Each run checks the tab titles, the row count of each tab's list and the store
 * link that tapping an app starts. The back-press dialog is checked with bundled data and with
 * sparse remote charts set straight into HomePage's static fields. The remaining tests build the
 * list adapters, AppFilter and HttpHelper directly with made-up apps. The helpers idle the main
 * looper before reading views, because tabs and pages appear only after posted work has run.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normetro.mobile.caller.number.locator.json.AppDetails;
import com.normetro.mobile.caller.number.locator.json.AppFilter;
import com.normetro.mobile.caller.number.locator.json.AppInfo;
import com.normetro.mobile.caller.number.locator.json.AppListAdapter;
import com.normetro.mobile.caller.number.locator.json.AppListAdapter2;
import com.normetro.mobile.caller.number.locator.json.Category;
import com.normetro.mobile.caller.number.locator.json.HomeAppsAdapter;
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


    /**
     * Returns every tab title followed by a comma, so three tabs give "A,B,C," and no tabs give an
     * empty string; this is why TABS and the "HOME," check both end in a comma.
     */
    private static String tabs(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.append(tabLayout.getTabAt(i).getText()).append(',');
        }
        return titles.toString();
    }

    /**
     * Selects the page and idles so the pager builds it, then asks the pager's adapter for the
     * fragment at that position and returns its app_list; if the fragment has no view yet,
     * getView() is null and the test fails with a NullPointerException.
     */
    private static ListView page(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = (Fragment) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()
                .instantiateItem((ViewPager) activity.findViewById(R.id.pager), position);
        return (ListView) fragment.getView().findViewById(R.id.app_list);
    }

    /**
     * Eight titles in tab order: position 0 is HOME, 1 is TOP APPS and 3 is TOOLS, which are the
     * indexes page() is called with below.
     */
    private static final String TABS = "HOME,TOP APPS,NEW RELEASES,TOOLS,ENTERTAINMENT,PHOTOGRAPHY,COMMUNICATION,GAMES,";

    @Test
    public void offlineTabsComeFromTheBundledListsAndOpenTheStore() {
        Device.goOffline();
        // recreated as after a rotation: the system makes the tab fragments again
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(TABS, tabs(activity));
        ListView home = page(activity, 0);
        assertEquals(7, home.getAdapter().getCount()); // the banner and six apps
        ListView topApps = page(activity, 1);
        assertEquals(7, topApps.getAdapter().getCount());
        topApps.getAdapter().getView(4, null, topApps).findViewById(R.id.dnld_icon).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other started intents can come before the store one, so intents are skipped until an
        // ACTION_VIEW appears; if the queue runs out first, getNextStartedActivity gives null and
        // the loop fails with a NullPointerException.
        while (!store.getAction().equals(Intent.ACTION_VIEW)) {
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.example.flashlight", store.getDataString());
    }

    @Test
    public void onlineTabsComeFromTheRemoteChartsInOrder() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        ChartsServer server = new ChartsServer();
        try {
            HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
            Device.waitForStart(home, FullScreenAd.class); // the charts have loaded
            // Built only after the charts have loaded, so its tabs are made from the remote data
            // rather than the bundled lists.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
            assertEquals(TABS, tabs(activity));
            ListView tools = page(activity, 3);
            assertEquals(4, tools.getAdapter().getCount()); // the banner and three apps
            TextView name = (TextView) tools.getAdapter().getView(1, null, tools).findViewById(R.id.app_name);
            assertEquals("Tools App 3", name.getText().toString()); // order 1 comes first
            // Clicking rel_app1 on a fresh copy of the same row must open the store page of the
            // app shown there, com.example.charts.tools3.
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
        // Both flags are set before MainActivity is built so the activity sees them; backPressed
        // is reset after the checks.
        HomePage.backPressed = true;
        HomePage.remoteEnabled = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        // onBackPressed is expected to show a dialog rather than finish; the newest dialog
        // Robolectric recorded is the one checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.app1).performClick();
        assertEquals("market://details?id=com.example.callernameannouncer",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(!dialog.isShowing());
        HomePage.backPressed = false;
    }

    @Test
    public void remoteChartsWithoutSomeTabsAndWithoutSixAppsStillWork() {
        // Remote data is injected directly: remoteApps is empty and there are two categories,
        // BANNERS and HOME, each with one banner app, yet only HOME becomes a tab.
        HomePage.remoteEnabled = true;
        HomePage.backPressed = true;
        HomePage.remoteApps = new ArrayList<>();
        HomePage.homeCategories = new ArrayList<>();
        for (String title : new String[] {"BANNERS", "HOME"}) {
            Category category = new Category();
            category.setTitle(title);
            category.setBanners(details(1));
            HomePage.homeCategories.add(category);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("HOME,", tabs(activity));

        // Even with remoteApps empty, the dialog's first app still links to the same package as in
        // the offline test.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.app1).performClick();
        assertEquals("market://details?id=com.example.callernameannouncer",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        HomePage.backPressed = false;
        HomePage.remoteEnabled = false;
    }

    /**
     * Builds size apps named "App 0" up to "App size-1", with packages com.example.app0 and so on;
     * icon, downloads and rating are the same for all, so rows differ only in name and package.
     */
    private static ArrayList<AppInfo> infos(int size) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AppInfo app = new AppInfo();
            app.setName("App " + i);
            app.setPackageName("com.example.app" + i);
            app.setIcon("app_tools");
            app.setDownloads("1000");
            app.setRating("4.5");
            apps.add(app);
        }
        return apps;
    }

    /**
     * Like infos, but as AppDetails whose order equals the index, so details(3) gives orders 0, 1
     * and 2.
     */
    private static ArrayList<AppDetails> details(int size) {
        ArrayList<AppDetails> apps = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AppDetails app = app(i);
            app.setTitle("App " + i);
            app.setPackageName("com.example.app" + i);
            apps.add(app);
        }
        return apps;
    }

    /**
     * Passes a null convertView, so the adapter cannot reuse an earlier row; the parent is a
     * throwaway ListView.
     */
    private static View row(BaseAdapter adapter, int position) {
        return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void shortLastRowsAndLongListsShowEveryAppOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // after the header, rows of three; the last row holds one app, past the six titles
        BaseAdapter[] grouped = {new AppListAdapter(context, infos(23)), new HomeAppsAdapter(context, details(23))};
        // The same positions are checked on both adapters, so they must group an AppInfo list and
        // an AppDetails list in the same way.
        for (BaseAdapter adapter : grouped) {
            View last = row(adapter, 22);
            assertEquals("App 22", text(last, R.id.app_name));
            assertEquals(View.INVISIBLE, last.findViewById(R.id.rel_app2).getVisibility());
            assertEquals(View.VISIBLE, row(adapter, 19).getVisibility());
        }

        // five apps: row 1 shows apps 1 to 3, so positions 2 and 3 are collapsed
        AppListAdapter2 five = new AppListAdapter2(context, infos(5));
        assertEquals(View.INVISIBLE, row(five, 2).getVisibility());
        assertEquals(View.INVISIBLE, row(five, 3).getVisibility());
        // twenty-two apps: row 20 shows one app, so app 21 gets its own row
        View app21 = row(new AppListAdapter2(context, infos(22)), 21);
        assertEquals(View.VISIBLE, app21.getVisibility());
        assertEquals("App 21", text(app21, R.id.app_name));
    }

    /**
     * Sets only the order; title and package stay unset unless details() fills them.
     */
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
        // The identity check shows that filterApps sorts the given list in place and returns it
        // rather than a copy, so the caller's own list is reordered.
        assertTrue(sorted == apps);
        assertEquals(4, sorted.size());
        assertEquals("1 1 2 3", sorted.get(0).getOrder() + " " + sorted.get(1).getOrder() + " "
                + sorted.get(2).getOrder() + " " + sorted.get(3).getOrder());
    }

    @Test
    public void readUrlGivesAnEmptyTextWhenTheRequestFails() {
        // Nothing normally listens on loopback port 1, so that request fails, and a malformed URL
        // fails before any request; both must give an empty string, not an exception.
        assertEquals("", HttpHelper.readUrl("https://127.0.0.1:1/applinks/charts/all/all"));
        assertEquals("", HttpHelper.readUrl("not a url"));
    }
}
