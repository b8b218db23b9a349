/*
 * Robolectric tests of the three pages of Search_Tab: number lookup, area codes and country codes.
 * setUp registers the contacts and call-log provider, copies the number database and clears the
 * static LocatorFragment.latitude before it builds the activity. locate runs a full lookup: it
 * picks a country, types the number, presses Search, then waits in Device.waitFor until an input
 * error or an operator name appears. Results are read from the page's views and from
 * LocatorFragment's static fields, which the map test passes on to Location.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    /**
     * Lookups run on this test's own pool, so waitFor can see them finish.
     */
    @Rule
    public Device.Tasks tasks = new Device.Tasks();

    private Search_Tab searchTab;

    @Before
    public void setUp() {
        Device.setUpProviders();
        Device.installNumberDatabase();
        // The field is static; a value left from an earlier test would let the map open without a
        // lookup.
        LocatorFragment.latitude = null;
        searchTab = Robolectric.buildActivity(Search_Tab.class).setup().get();
    }

    private View page(int position) {
        ((ViewPager) searchTab.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : searchTab.getSupportFragmentManager().getFragments()) {
            // The position indexes the page classes in pager order: 0 for locator, 1 for area
            // codes, 2 for country codes. Null entries in the fragment list are skipped.
            if (fragment != null && fragment.getClass() == new Class<?>[] {LocatorFragment.class,
                    AreaCodeFragment.class, CountryCodeFragment.class}[position]) {
                return fragment.getView();
            }
        }
        // Reached when the pager has not created a fragment for that position.
        throw new AssertionError("no page " + position);
    }

    /** Types the number for the country, presses Search and waits for the lookup. */
    private View locate(int country, String number) throws Exception {
        final View page = page(0);
        ((Spinner) page.findViewById(R.id.spincountry)).setSelection(country);
        shadowOf(Looper.getMainLooper()).idle(); // the selection listener clears the error
        final EditText input = (EditText) page.findViewById(R.id.et1);
        input.setText(number);
        final TextView operator = (TextView) page.findViewById(R.id.operator);
        // Cleared so the wait below cannot pass on the text of a previous lookup.
        operator.setText("");
        page.findViewById(R.id.submit).performClick();
        Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either result ends the wait: a validation error or an operator name. A lookup
                // that produces neither fails with "timed out" after ten seconds.
                return input.getError() != null || operator.getText().length() > 0;
            }
        });
        return page;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String error(View page) {
        // getError returns null when no error is set, and this helper passes that null on.
        CharSequence error = ((EditText) page.findViewById(R.id.et1)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void locatorShowsOperatorStateAndContactAndOpensTheMap() throws Exception {
        // With a matching contact, the lookup shows the saved name instead of "Unknown Number".
        Device.addContact("Asha", "9876543210");
        View page = locate(0, "9876543210");
        assertEquals("Airtel", text(page, R.id.operator));
        assertEquals("Punjab", text(page, R.id.state));
        assertEquals("Asha", text(page, R.id.name));
        assertEquals(View.GONE, page.findViewById(R.id.hint).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.operatorImage).getVisibility());

        // Tapping the result is expected to open Location with the coordinates as the string
        // extras latv and latn.
        page.findViewById(R.id.relative_layout1).performClick();
        Intent map = Device.nextStarted(searchTab);
        assertEquals(Location.class.getName(), map.getComponent().getClassName());
        assertEquals("30.7333", map.getStringExtra("latv"));
        assertEquals("76.7794", map.getStringExtra("latn"));
    }

    @Test
    public void locatorChecksTheEntryAndReportsUnknownNumbers() throws Exception {
        // Empty and short entries fail before any lookup. The minimum length depends on the
        // spinner position: four digits at 0, three at 1.
        assertEquals("Please enter any number.", error(locate(0, "")));
        assertEquals("Please enter atlest 4 numbers.", error(locate(0, "987")));
        assertEquals("Please enter atlest 3 numbers.", error(locate(1, "98")));
        assertEquals("Phone number not found.", error(locate(0, "1111")));
        // A three-digit code at position 1 is found, and with no matching contact the name reads
        // "Unknown Number".
        View page = locate(1, "212");
        assertNull(error(page));
        assertEquals("New York", text(page, R.id.state));
        assertEquals("Unknown Number", text(page, R.id.name));
    }

    @Test
    public void pakistanIsFoundByItsFirstTwoDigits() throws Exception {
        // Position 3 is Pakistan. Only the first two digits choose the operator, and each prefix
        // from 30 to 35 maps to one.
        String[][] cases = {{"3012345", "Mobilink"}, {"3112345", "ZONG"}, {"3212345", "Warid"},
                {"3312345", "Ufone"}, {"3412345", "Telenor"}, {"3512345", "SCOM"}};
        for (String[] c : cases) {
            View page = locate(3, c[0]);
            assertEquals(c[1], text(page, R.id.operator));
            assertEquals("Pakistan", text(page, R.id.state));
        }
        // The static fields keep the region and latitude of the last lookup for the map.
        assertEquals("Pakistan", LocatorFragment.region);
        assertEquals("24.8600", LocatorFragment.latitude);
        // 36 is outside the mapped prefixes, so the lookup reports the number as not found.
        assertEquals("Phone number not found.", error(locate(3, "3612345")));
    }

    @Test
    public void tappingBeforeALookupSaysLocationNotFound() {
        // setUp cleared latitude, so no lookup has set coordinates yet.
        page(0).findViewById(R.id.relative_layout1).performClick();
        // No map opens; a toast shows instead.
        assertNull(Device.nextStarted(searchTab));
        assertEquals("Location Not Found", ShadowToast.getTextOfLatestToast());
    }

    private static int filter(View page, int searchId, String text) {
        ((EditText) page.findViewById(searchId)).setText(text);
        return ((ListView) page.findViewById(R.id.list)).getAdapter().getCount();
    }

    @Test
    public void areaCodesAreNarrowedByCityOrCodePrefix() {
        View page = page(1);
        ListView list = (ListView) page.findViewById(R.id.list);
        // Ten entries with no filter.
        assertEquals(10, list.getAdapter().getCount());
        // "mu" matches only Mumbai.
        assertEquals(1, filter(page, R.id.edit_searcharea, "mu"));
        assertEquals("Mumbai", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("city"));
        // Code prefixes narrow the list too.
        assertEquals(2, filter(page, R.id.edit_searcharea, "02")); // 022 Mumbai, 020 Pune
        // Text longer than any city name matches nothing, and empty text brings back all ten.
        assertEquals(0, filter(page, R.id.edit_searcharea, "Mumbai and more"));
        assertEquals(10, filter(page, R.id.edit_searcharea, ""));
    }

    @Test
    public void countryCodesAreNarrowedByCountryOrCodePrefix() {
        View page = page(2);
        assertEquals(10, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());
        // "IND" matches one country, and "9" matches three entries.
        assertEquals(1, filter(page, R.id.edit_searchcountry, "IND"));
        assertEquals(3, filter(page, R.id.edit_searchcountry, "9"));
        assertEquals(10, filter(page, R.id.edit_searchcountry, ""));
    }

    @Test
    public void mapMarksTheLookedUpPlace() throws Exception {
        // The lookup fills LocatorFragment.latitude and longitude, which the intent below passes
        // as latv and latn.
        locate(0, "9820123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Location.class)
                .putExtra("latv", LocatorFragment.latitude).putExtra("latn", LocatorFragment.longitude);
        Location location = Robolectric.buildActivity(Location.class, intent).setup().get();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) location.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // 1 is GoogleMap.MAP_TYPE_NORMAL.
        assertEquals(1, map[0].getMapType());
        assertEquals(1, map[0].getMarkers().size());
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Mumbai", marker.getTitle());
        // Compared as doubles with a tolerance of 1e-6.
        assertEquals(19.0760, marker.getPosition().latitude, 1e-6);
        assertEquals(72.8777, marker.getPosition().longitude, 1e-6);
        // The camera zoom must be exactly 5.
        assertEquals(5f, map[0].getCameraPosition().zoom, 0f);
        assertTrue(map[0].getUiSettings().isZoomControlsEnabled());
    }
}
