/*
 * Robolectric tests of the ad fallbacks. Each screen is started, the main looper is idled so
 * queued ad callbacks run, and the GoogleAds log shows which Google Mobile Ads loads followed.
 * Screens set static flags when an interstitial is requested or shown, and these flags survive
 * from one activity to the next, so setUp clears them before each test. FullScreenAd is checked
 * both with and without a loaded app.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public Device.Tasks tasks = new Device.Tasks();

    @Before
    public void setUp() {
        // The flags are cleared here and not inside fallbacks, so flags set during one test
        // persist across that test's later fallbacks calls.
        Search_Tab.adShown = false;
        CallBlock.interstitialRequested = false;
        Setting.adShown = false;
        PreferenceClass.adShown = false;
        ContactsCallActivity.interstitialRequested = false;
        Location.adShown = false;
        CallLogs.interstitialShown = false;
        HomePage.fullScreenAdLink = null;
    }

    /** What Google Mobile Ads was asked to load after the Audience Network's "no fill". */
    private static String fallbacks(Class<? extends Activity> screen) {
        ShadowLog.clear();
        // Every screen is given the extra latv=1. The log is cleared first, so only this screen's
        // loads are read.
        Robolectric.buildActivity(screen, new android.content.Intent().putExtra("latv", "1")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder loads = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAds")) {
            // Keeps only the first word of each message, the ad class name, so a screen that asks
            // for an interstitial and then a banner yields "InterstitialAd AdView".
            loads.append(item.msg.substring(0, item.msg.indexOf(' '))).append(' ');
        }
        return loads.toString().trim();
    }

    @Test
    public void everyAudienceNetworkErrorFallsBackToAdMob() {
        assertEquals("InterstitialAd AdView", fallbacks(Search_Tab.class));
        assertEquals("InterstitialAd AdView", fallbacks(CallBlock.class));
        // Setting asks for its banner before its interstitial, so the order is reversed.
        assertEquals("AdView InterstitialAd", fallbacks(Setting.class));
        assertEquals("InterstitialAd", fallbacks(PreferenceClass.class));
        assertEquals("InterstitialAd AdView", fallbacks(ContactsCallActivity.class));
        assertEquals("AdView", fallbacks(CallActivity.class));
        assertEquals("InterstitialAd AdView", fallbacks(Location.class));
        assertEquals("AdView", fallbacks(Contacts.class));
        assertEquals("AdView", fallbacks(HomePage.class));
        // a second visit asks for no interstitial until back clears the flag
        assertEquals("AdView", fallbacks(Search_Tab.class));
    }

    @Test
    public void nativeAdErrorRevealsTheBanner() { // the layout hides it
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertEquals(View.VISIBLE, call.findViewById(R.id.baner).getVisibility());
    }

    @Test
    public void callLogsInterstitialErrorOpensTheFullScreenAd() {
        CallLogs logs = Robolectric.buildActivity(CallLogs.class).setup().get();
        // Idling delivers the failed interstitial load, whose handler must both start FullScreenAd
        // and set interstitialShown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FullScreenAd.class.getName(), Device.nextStarted(logs).getComponent().getClassName());
        assertTrue(CallLogs.interstitialShown);
    }

    @Test
    public void fullScreenAdShowsTheLoadedAppOrFinishes() {
        // setUp left fullScreenAdLink null, so this first start finishes at once.
        assertTrue(Robolectric.buildActivity(FullScreenAd.class).setup().get().isFinishing());

        HomePage.fullScreenAdCategory = "TOOLS";
        HomePage.fullScreenAdLink = "com.example.tool";
        // Both fields are set before the build, since onCreate reads them at that point.
        FullScreenAd ad = Robolectric.buildActivity(FullScreenAd.class).setup().get();
        assertEquals("TOOLS", ((TextView) ad.findViewById(R.id.ad_category)).getText().toString());
        ad.findViewById(R.id.install).performClick();
        // The install click builds the market URI from the link set above.
        assertEquals("market://details?id=com.example.tool", Device.nextStarted(ad).getDataString());
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
    }
}
