/*
 * Checks that the Setting activity and the PreferenceClass screen read and write the same default
 * SharedPreferences: the booleans inChecked and outChecked and the string pos. The first test
 * changes all three in Setting, then reads them back from the preferences and from a second
 * Setting instance. The second test changes them through the preference objects and reads them
 * back from the same preferences.
 */
package com.normetro.mobile.caller.number.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The app's default preferences file, which both screens are expected to use.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void settingStoresTheTogglesAndThePopupPosition() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        CheckBox incoming = (CheckBox) setting.findViewById(R.id.incoming);
        assertTrue(incoming.isChecked());
        incoming.performClick();
        setting.findViewById(R.id.outgoing).performClick();
        ((Spinner) setting.findViewById(R.id.infoPos)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("inChecked", true));
        assertFalse(prefs.getBoolean("outChecked", true));
        assertEquals("2", prefs.getString("pos", "0"));

        Setting again = Robolectric.buildActivity(Setting.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.outgoing)).isChecked());
        assertEquals(2, ((Spinner) again.findViewById(R.id.infoPos)).getSelectedItemPosition());
        // Spinner position 1 and the entry for value "1" both read CENTER, so the spinner's items
        // and the ListPreference's entries share one order.
        assertEquals("CENTER", ((Spinner) again.findViewById(R.id.infoPos)).getItemAtPosition(1));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void preferenceScreenUsesTheSameKeys() {
        PreferenceClass screen = Robolectric.buildActivity(PreferenceClass.class).setup().get();
        assertTrue(((CheckBoxPreference) screen.findPreference("inChecked")).isChecked());
        ((CheckBoxPreference) screen.findPreference("outChecked")).setChecked(false);
        ListPreference position = (ListPreference) screen.findPreference("pos");
        assertEquals("0", position.getValue());
        position.setValue("1");
        assertFalse(prefs.getBoolean("outChecked", true));
        assertEquals("1", prefs.getString("pos", "0"));
        assertEquals("CENTER", position.getEntry());
    }
}
