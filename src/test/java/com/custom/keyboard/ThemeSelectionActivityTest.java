/*
 * Tests the theme list built from the stored keyboard-layout preference. It has one row per theme,
 * tagged with its index, and an ad row placed just above the stored theme's row, with only that
 * theme's box checked. An unknown stored value puts the ad first and checks theme 0. Tapping a
 * theme stores its index as a string, returns RESULT_OK and closes the screen.
 */
package com.custom.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectionActivityTest {

    /**
     * Stores the theme before the activity is built, since the list is made at start-up, and sets
     * the keyboard as enabled and default so the screen does not close itself.
     */
    private static ThemeSelectionActivity openWithTheme(String stored) {
        Device.setKeyboard(true, true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ThemeSelectionActivity.PREF_KEYBOARD_LAYOUT, stored).commit();
        return Robolectric.buildActivity(ThemeSelectionActivity.class).setup().get();
    }

    /** The themes' check boxes in list order, skipping the ad row. */
    private static boolean[] checked(ViewGroup list) {
        // One slot per row, less the single ad row. The tag check also proves theme rows come in
        // index order 0, 1, 2 and so on around the ad.
        boolean[] checked = new boolean[list.getChildCount() - 1];
        int theme = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getId() != R.id.native_ad_row) {
                assertEquals(theme, row.getTag());
                checked[theme++] = ((CheckBox) row.findViewById(R.id.theme_checkbox)).isChecked();
            }
        }
        return checked;
    }

    @Test
    public void listsEveryThemeWithTheStoredOneCheckedBelowTheAd() {
        ThemeSelectionActivity themes = openWithTheme("2");
        ViewGroup list = themes.findViewById(R.id.theme_list);
        int count = themes.getResources().getInteger(R.integer.num_of_themes);

        assertEquals(count + 1, list.getChildCount());
        // With "2" stored, rows run theme 0, theme 1, ad, theme 2, theme 3, so the ad is at index
        // 2 and theme 2 at index 3.
        assertEquals(R.id.native_ad_row, list.getChildAt(2).getId());
        assertEquals(View.VISIBLE, list.getChildAt(2).getVisibility());
        assertEquals(2, list.getChildAt(3).getTag());
        assertArrayEquals(new boolean[] {false, false, true, false}, checked(list));
        for (int i = 0; i < count; i++) {
            assertNotNull(((ImageView) list.findViewWithTag(i).findViewById(R.id.theme_image)).getDrawable());
        }
    }

    @Test
    public void aStoredThemeNoLongerListedShowsTheFirstChecked() {
        // No theme has index 7, so the ad row goes first and theme 0 is shown checked.
        ViewGroup list = openWithTheme("7").findViewById(R.id.theme_list);

        assertEquals(R.id.native_ad_row, list.getChildAt(0).getId());
        assertArrayEquals(new boolean[] {true, false, false, false}, checked(list));
    }

    @Test
    public void tappingAThemeStoresItAndReturns() {
        ThemeSelectionActivity themes = openWithTheme("0");
        ViewGroup list = themes.findViewById(R.id.theme_list);

        // findViewWithTag uses the row's Integer tag, so the tap reaches theme 1 wherever the ad
        // row sits.
        list.findViewWithTag(1).performClick();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(themes)
                .getString(ThemeSelectionActivity.PREF_KEYBOARD_LAYOUT, null));
        assertArrayEquals(new boolean[] {false, true, false, false}, checked(list));
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertTrue(themes.isFinishing());
    }

    @Test
    public void closesOnBackOrWhenNoLongerTheDefault() {
        ThemeSelectionActivity themes = openWithTheme("0");
        Device.tap(themes, R.string.back);
        assertTrue(themes.isFinishing());

        Device.setKeyboard(true, false);
        assertTrue(Robolectric.buildActivity(ThemeSelectionActivity.class).setup().get().isFinishing());
    }
}
