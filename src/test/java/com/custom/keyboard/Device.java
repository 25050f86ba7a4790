/*
 * Plays the user's side in tests. setKeyboard writes the system state the activities read about
 * this keyboard: whether it is enabled in the input method list and whether it is the default. tap
 * clicks a view in the activity's window whose text matches a string resource.
 */
package com.custom.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** What a user does on the device: sets this keyboard's state in system settings, taps labels. */
final class Device {

    static void setKeyboard(boolean enabled, boolean isDefault) {
        Context context = RuntimeEnvironment.getApplication();
        // The getId() of this info is also written as the default below, so "enabled" and
        // "default" name the same input method.
        InputMethodInfo info = new InputMethodInfo(context.getPackageName(), "KeyboardService", "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(info) : new ArrayList<InputMethodInfo>());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? info.getId() : "other/.Keyboard");
    }

    static void tap(Activity activity, int labelId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(labelId), View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view shows the text; with several matches, only the first is clicked.
        found.get(0).performClick();
    }
}
