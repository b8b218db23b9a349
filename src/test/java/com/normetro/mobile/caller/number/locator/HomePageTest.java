/*
 * Robolectric tests of HomePage. Its grid cells, menu, back button and push extras must each open
 * the expected screen, and its charts load either offline or from the local ChartsServer before a
 * full-screen ad starts. HomePage keeps its state in static fields, so setUp clears the ad fields,
 * and the test that changes Splash.androidVersion restores it in finally. Device.Tasks gives each
 * test its own AsyncTask executor; the last test swaps it for a list so tasks can be held back.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;

import com.normetro.mobile.caller.number.locator.json.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import device.ChartsServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * JUnit applies a rule only from a public field, around each test.
     */
    @Rule
    public Device.Tasks tasks = new Device.Tasks();

    @Before
    public void setUp() {
        // These static fields outlive a test. Clearing them keeps one test's ad state from
        // carrying into the next.
        HomePage.fullScreenAdShown = false;
        HomePage.fullScreenAdLink = null;
        HomePage.fullScreenAdCategory = null;
    }


    /** The screen (or the address) that HomePage opened last, past its overlay-permission request. */
    private static String startedClass(HomePage home) {
        // Intents are consumed as they are read, so each call only sees what was started since the
        // last call.
        Intent intent = Device.nextStarted(home);
        // Overlay-permission requests are skipped so the result is the screen itself.
        while (intent != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            intent = Device.nextStarted(home);
        }
        // Explicit intents are reported by class name and implicit ones by their data URI, such as
        // a market link.
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString()
                : intent.getComponent().getClassName();
    }

    @Test
    public void gridCellsOpenTheirScreens() {
        // With no network, remoteEnabled stays false, so the test only drives the grid.
        Device.goOffline();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.grid_view);
        // Eight cells: six screens, then a store link at position 6 and a share intent at position
        // 7.
        assertEquals(8, grid.getAdapter().getCount());
        // Robolectric's release "15" is too short for Splash's version parse, so androidVersion
        // stays below 3.2 and the settings cell opens Setting.
        Class<?>[] screens = {Search_Tab.class, Contacts.class, CallLogs.class, CallBlock.class,
                MainActivity.class, Setting.class};
        for (int i = 0; i < screens.length; i++) {
            // Clicks position i with a null view and id 0. The assertion depends on the order of
            // the screens array matching the grid order.
            grid.performItemClick(null, i, 0);
            assertEquals(screens[i].getName(), startedClass(home));
        }
        grid.performItemClick(null, 6, 0);
        assertEquals("market://search?q=pub:examplepublisher", startedClass(home));
        grid.performItemClick(null, 7, 0);
        // Read from the application's record rather than the activity's, because that is where the
        // test expects the share intent.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please Download"));
    }

    @Test
    public void settingsCellOpensThePreferenceScreenFromRelease32() {
        // Saved so finally can restore it. The field is static and would otherwise leak into later
        // tests.
        double version = Splash.androidVersion;
        // 4.4 is at or above 3.2, so the settings cell is expected to open PreferenceClass instead
        // of Setting.
        Splash.androidVersion = 4.4;
        try {
            Device.goOffline();
            HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
            ((GridView) home.findViewById(R.id.grid_view)).performItemClick(null, 5, 0);
            assertEquals(PreferenceClass.class.getName(), startedClass(home));
        } finally {
            Splash.androidVersion = version;
        }
    }

    @Test
    public void menuAndBackOpenTheirScreens() {
        Device.goOffline();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        // The menu item opens a page link, which startedClass returns as its data string.
        assertEquals("fb://page/YOUR_FACEBOOK_PAGE_ID", startedClass(home));
        // Back is expected to open MainActivity and set the static backPressed flag without
        // finishing HomePage.
        home.onBackPressed();
        assertEquals(MainActivity.class.getName(), startedClass(home));
        assertTrue(HomePage.backPressed);
        assertFalse(home.isFinishing());
    }

    @Test
    public void pushExtrasForwardToAnotherActivity() {
        Device.goOffline();
        // The same extras that PushTest expects the notification to put on HomePage's intent.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomePage.class)
                .putExtra("AnotherActivity", "True").putExtra("image", "https://charts.example/img.png")
                .putExtra("package_name", "com.example.app");
        HomePage home = Robolectric.buildActivity(HomePage.class, push).setup().get();
        Intent next = Device.nextStarted(home);
        // Skips earlier intents such as the overlay-permission request. If no AnotherActivity
        // intent arrives, the loop ends with a NullPointerException once the queue is empty.
        while (!next.getComponent().getClassName().equals(AnotherActivity.class.getName())) {
            next = Device.nextStarted(home);
        }
        assertEquals("com.example.app", next.getStringExtra("package_name"));
        assertEquals("https://charts.example/img.png", next.getStringExtra("image"));
        // HomePage is expected to finish after handing off to AnotherActivity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineShowsTheFullScreenAdAfterTwoSeconds() throws Exception {
        Device.goOffline();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Offline, the remote charts are off, but the ad must still start. The ten-second poll in
        // waitForStart covers the ad's delay.
        assertFalse(HomePage.remoteEnabled);
        Device.waitForStart(home, FullScreenAd.class);
    }

    @Test
    public void onlineLoadsTheRemoteChartsAndItsFullScreenAd() throws Exception {
        // A local server for the chart requests, stopped in finally even when an assertion fails.
        ChartsServer server = new ChartsServer();
        try {
            HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
            assertTrue(HomePage.remoteEnabled);
            Device.waitForStart(home, FullScreenAd.class);
            assertEquals(9, HomePage.homeCategories.size()); // BANNERS and the eight tabs
            assertEquals(6, HomePage.remoteApps.size());
            // The first remote app is expected to have order 1.
            assertEquals(Integer.valueOf(1), HomePage.remoteApps.get(0).getOrder());
            assertEquals("com.example.charts.fullscreenads2", HomePage.fullScreenAdLink);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aHomePageMadeWhileTheFirstOneLoadsGetsTheChartsOnce() throws Exception {
        ChartsServer server = new ChartsServer();
        List<Runnable> waiting = new ArrayList<>();
        // Swaps the rule's pool for a list, so no task runs until the loop below; both HomePages
        // start before any charts arrive.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        try {
            // recreated, as after a rotation, before the first screen's charts have come in
            Robolectric.buildActivity(HomePage.class).setup();
            Robolectric.buildActivity(HomePage.class).setup();
            // An index loop, not a for-each, because running a task can add tasks to the list, and
            // an iterator would throw ConcurrentModificationException.
            for (int i = 0; i < waiting.size(); i++) {
                waiting.get(i).run();
            }
            // Delivers the tasks' main-thread results.
            shadowOf(Looper.getMainLooper()).idle();
            // The same counts as the single-page test, which shows the charts were not added
            // twice.
            assertEquals(9, HomePage.homeCategories.size());
            assertEquals(6, HomePage.remoteApps.size());
        } finally {
            server.stop();
        }
    }
}
