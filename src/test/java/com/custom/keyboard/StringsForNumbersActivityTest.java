/*
 * Checks the digit-words screen. Each num_string_N preference fills the field for digit N, and a
 * field stays empty where nothing is stored. On back, every field is written back, empty ones
 * included.
 */
package com.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StringsForNumbersActivityTest {

    @Test
    public void fieldsShowAndStoreTheWordsForDigits() {
        Device.setKeyboard(true, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Stored before the activity is built, since the fields are filled at start-up.
        prefs.edit().putString("num_string_3", "three").putString("num_string_9", "nine").commit();
        ActivityController<StringsForNumbersActivity> controller = Robolectric.buildActivity(StringsForNumbersActivity.class).setup();
        StringsForNumbersActivity words = controller.get();
        EditText three = words.findViewById(R.id.number_3_text);
        EditText five = words.findViewById(R.id.number_5_text);
        assertEquals("three", three.getText().toString());
        assertEquals("nine", ((EditText) words.findViewById(R.id.number_9_text)).getText().toString());
        assertEquals("", five.getText().toString());

        // Clearing three and filling five tests both directions: a cleared field overwrites the
        // stored word with an empty string.
        three.setText("");
        five.setText("five");
        Device.tap(words, R.string.back);
        controller.pause();
        assertTrue(words.isFinishing());
        assertEquals("", prefs.getString("num_string_3", null));
        assertEquals("five", prefs.getString("num_string_5", null));
        assertEquals("nine", prefs.getString("num_string_9", null));
        // Digit 0 was never stored or edited, so an empty string rather than the null fallback
        // shows that every field is saved.
        assertEquals("", prefs.getString("num_string_0", null));
    }
}
