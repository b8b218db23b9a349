/*
 * Covers the ways Splash can start. A first run shows the letsgo button and requests five
 * permissions. A later run, with isFirst already false and the permissions granted, hides the
 * button and opens HomePage by itself. Denying the permissions shows a dialog and starts nothing.
 * The tests also check that letsgo copies the number database and clears isFirst in the moreapps
 * preferences, and that the terms and privacy links open their web pages.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public Device.Tasks tasks = new Device.Tasks();

    /**
     * The five permissions a first run is expected to request; the later run grants the same set,
     * and the denial test answers with one result per entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void letsGoCopiesTheNumberDatabaseAndOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.letsgo).getVisibility());

        splash.findViewById(R.id.letsgo).performClick();
        Device.waitForStart(splash, HomePage.class);
        assertEquals("Airtel", new NumberDatabase(splash).getNumberInfo("9876").get(0).getOperatorName());
        // isFirst is read with a default of true, so this check fails if letsgo never wrote it.
        assertFalse(splash.getSharedPreferences("moreapps", 0).getBoolean("isFirst", true));
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.terms_and_conditions).performClick();
        assertEquals("http://www.app-publisher.example/terms-and-conditions.html",
                Device.nextStarted(splash).getDataString());
        splash.findViewById(R.id.privacy).performClick();
        assertEquals("http://www.app-publisher.example/privacy-policy.html",
                Device.nextStarted(splash).getDataString());
    }

    @Test
    public void laterRunWithPermissionsLoadsAndOpensHomeByItself() throws Exception {
        // commit writes synchronously, so Splash sees isFirst as false when it is created next.
        RuntimeEnvironment.getApplication().getSharedPreferences("moreapps", 0).edit()
                .putBoolean("isFirst", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Device.installNumberDatabase();

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        Device.waitForStart(splash, HomePage.class);
        assertTrue(splash.getSharedPreferences("myPrefs", 0).getBoolean("isOlddata2", false));
    }

    @Test
    public void firstRunAsksForPermissionsAndShowsTheDialogWhenDenied() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(PERMISSIONS.length,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        Device.nextStarted(splash); // the permission request
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every result is denied, and Splash must then show a dialog rather than move on.
        splash.onRequestPermissionsResult(1, PERMISSIONS, denied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, Device.nextStarted(splash)); // the first run waits for the button
    }
}
