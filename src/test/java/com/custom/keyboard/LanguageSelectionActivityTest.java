/*
 * Exercises the language screen's check boxes against the comma-ended selected_languages
 * preference. All boxes are unchecked when nothing is stored, they are checked from a stored list,
 * and the list is rewritten from the boxes when the user goes back. The screen is also expected to
 * close itself when the keyboard is neither enabled nor default.
 */
package com.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    private static boolean checked(LanguageSelectionActivity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void boxesShowAndStoreTheChosenLanguages() {
        Device.setKeyboard(true, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        LanguageSelectionActivity languages = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        for (int id : new int[] {R.id.lang_de, R.id.lang_en, R.id.lang_es, R.id.lang_fr, R.id.lang_it}) {
            assertFalse(checked(languages, id));
        }

        // Stored before a fresh activity is built, since the boxes are read at start-up; the
        // trailing comma is the format that is both written here and expected later.
        prefs.edit().putString("selected_languages", "de,fr,").commit();
        ActivityController<LanguageSelectionActivity> controller = Robolectric.buildActivity(LanguageSelectionActivity.class).setup();
        languages = controller.get();
        assertTrue(checked(languages, R.id.lang_de));
        assertFalse(checked(languages, R.id.lang_en));
        assertTrue(checked(languages, R.id.lang_fr));

        languages.findViewById(R.id.lang_fr).performClick();
        languages.findViewById(R.id.lang_it).performClick();
        languages.findViewById(R.id.lang_en).performClick();
        Device.tap(languages, R.string.back);
        // The value is checked after back and pause. fr is gone because its click unchecked it,
        // and the codes come in box order de, en, it, not in the click order it, en.
        controller.pause();
        assertTrue(languages.isFinishing());
        assertEquals("de,en,it,", prefs.getString("selected_languages", null));
    }

    @Test
    public void closesWhenNoLongerTheDefault() {
        Device.setKeyboard(false, false);
        assertTrue(Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get().isFinishing());
    }
}
