/*
 * Tests the settings screen. Its toggles default to on and write vibrate_on, sound_on and popup_on
 * as they change. Its buttons start the language, digit-words and theme screens for a result. It
 * closes on its back label, on the system back key, or when the keyboard is not the default.
 */
package com.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

    @Test
    public void togglesStoreTheirSettings() {
        Device.setKeyboard(true, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        // Only opening the screen writes these, so true with a false fallback shows the screen
        // stored a default of on.
        assertTrue(prefs.getBoolean("vibrate_on", false));
        assertTrue(prefs.getBoolean("sound_on", false));
        assertTrue(prefs.getBoolean("popup_on", false));

        settings.findViewById(R.id.sound_onoff).performClick();
        assertFalse(prefs.getBoolean("sound_on", true));
        assertTrue(prefs.getBoolean("vibrate_on", false));

        // A new activity reads the stored values back: sound stays off, and the untouched preview
        // toggle stays on.
        settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        assertFalse(((ToggleButton) settings.findViewById(R.id.sound_onoff)).isChecked());
        assertTrue(((ToggleButton) settings.findViewById(R.id.previewn_onoff)).isChecked());
    }

    @Test
    public void buttonsOpenTheirScreensAndAChoiceFocusesTheTestField() {
        Device.setKeyboard(true, true);
        ActivityController<MainSettingsActivity> controller = Robolectric.buildActivity(MainSettingsActivity.class).setup();
        MainSettingsActivity settings = controller.get();

        Device.tap(settings, R.string.languages);
        assertEquals(LanguageSelectionActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Device.tap(settings, R.string.words_for_digits);
        assertEquals(StringsForNumbersActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Device.tap(settings, R.string.theme);
        ShadowActivity.IntentForResult theme = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ThemeSelectionActivity.class.getName(), theme.intent.getComponent().getClassName());

        // Focus is moved elsewhere first, so the later assertion proves that the theme result
        // moved it to the test field.
        settings.findViewById(R.id.vibration_onoff).requestFocus();
        assertFalse(settings.findViewById(R.id.test_edit_text).isFocused());
        // The result is delivered between pause and resume, as on a real return from the theme
        // screen; focus is expected on the test field once resumed.
        controller.pause();
        shadowOf(settings).receiveResult(theme.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertTrue(settings.findViewById(R.id.test_edit_text).isFocused());
    }

    @Test
    public void leavesWhenAskedOrWhenNoLongerTheDefault() {
        Device.setKeyboard(true, true);
        MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        Device.tap(settings, R.string.back);
        assertTrue(settings.isFinishing());

        settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // Enabled but not default is enough for the screen to finish at start-up.
        Device.setKeyboard(true, false);
        assertTrue(Robolectric.buildActivity(MainSettingsActivity.class).setup().get().isFinishing());
    }
}
