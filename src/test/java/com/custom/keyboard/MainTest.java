/*
 * Walks the main screen's three setup steps (enable, choose as default, customize) in each
 * keyboard state set through Device. Only the next step is clickable and its image marks it, and
 * finished steps show another image. Each return from a step prompts with a dialog until the
 * system state changes. Also covers the intro and instructions dialogs, the timed loading overlay,
 * and the places filled with ads.
 */
package com.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Resource id the image view's drawable was created from, read through Robolectric's shadow,
     * so the tests compare drawables by resource.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Caption of a dialog built from the shared dialog layout; the tests tell dialogs apart by it.
     */
    private static String caption(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_text_caption)).getText().toString();
    }

    @Test
    public void notEnabledOpensOnlyTheEnableStepAndShowsTheIntro() {
        // Neither enabled nor default is the first-run state, in which the intro dialog is
        // expected at start-up.
        Device.setKeyboard(false, false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        assertTrue(main.findViewById(R.id.enable_kb_layout).isClickable());
        assertFalse(main.findViewById(R.id.default_kb_layout).isClickable());
        assertFalse(main.findViewById(R.id.customize_kb_layout).isClickable());
        assertEquals(R.drawable.dugme_normal_click, image(main, R.id.enable_kb_image));
        assertEquals(R.drawable.dugme_no_press, image(main, R.id.default_kb_image));
        assertEquals(R.drawable.dugme_no_press, image(main, R.id.customize_kb_image));

        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(main.getString(R.string.notification_caption), caption(intro));
        assertEquals(main.getString(R.string.english_ime_name) + main.getString(R.string.notification_warning),
                ((TextView) intro.findViewById(R.id.dialog_text)).getText().toString());
        intro.findViewById(R.id.dialog_button).performClick();
        assertFalse(intro.isShowing());
    }

    @Test
    public void enableOpensInputSettingsAndPromptsUntilEnabled() {
        Device.setKeyboard(false, false);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();

        main.findViewById(R.id.enable_kb_layout).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.intent.getAction());
        // A cancelled result while still not enabled must bring up the enable prompt; pause and
        // resume bracket it as a real return from settings would.
        controller.pause();
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(main.getString(R.string.dialog_enable_keyboard_caption), caption(ShadowDialog.getLatestDialog()));
        // Counts the dialogs shown so far, so the second return can be checked to add none.
        int dialogs = ShadowDialog.getShownDialogs().size();

        main.findViewById(R.id.enable_kb_layout).performClick();
        settings = shadowOf(main).getNextStartedActivityForResult();
        controller.pause();
        // Enabled before the result arrives, so on resume the enable step counts as done and the
        // default step becomes the clickable one, with no new prompt.
        Device.setKeyboard(true, false);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(R.drawable.dugme_ok, image(main, R.id.enable_kb_image));
        assertEquals(R.drawable.dugme_normal_click, image(main, R.id.default_kb_image));
        assertFalse(main.findViewById(R.id.enable_kb_layout).isClickable());
        assertTrue(main.findViewById(R.id.default_kb_layout).isClickable());
    }

    @Test
    public void defaultOpensThePickerAndPromptsWhileNotChosen() {
        Device.setKeyboard(true, false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        main.findViewById(R.id.default_kb_layout).performClick();
        // The picker's closing is signalled by losing and regaining window focus, not by an
        // activity result; with the keyboard still not default, the select prompt is expected.
        main.onWindowFocusChanged(false);
        main.onWindowFocusChanged(true);
        assertEquals(main.getString(R.string.dialog_select_keyboard_caption), caption(ShadowDialog.getLatestDialog()));

        main.findViewById(R.id.default_kb_layout).performClick();
        main.onWindowFocusChanged(false);
        Device.setKeyboard(true, true);
        main.onWindowFocusChanged(true);
        // The only dialog shown is the first select prompt: becoming default before focus returns
        // adds none and unlocks customize.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(main.findViewById(R.id.customize_kb_layout).isClickable());
        assertEquals(R.drawable.dugme_normal_click, image(main, R.id.customize_kb_image));
    }

    @Test
    public void customizeOpensSettingsAndInstructionsExplain() {
        Device.setKeyboard(true, true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        main.findViewById(R.id.customize_kb_layout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSettingsActivity.class.getName(), started.getComponent().getClassName());

        Device.tap(main, R.string.instructions);
        assertEquals(main.getString(R.string.tutorial_caption), caption(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void loadingBarFillsThenTheOverlayGoes() {
        Device.setKeyboard(true, true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View overlay = main.findViewById(R.id.loadingContainerR);
        ProgressBar bar = main.findViewById(R.id.progressBarLoading);

        // After one second the bar has advanced and the overlay still covers the screen; after
        // three more, four in all, it is gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(bar.getProgress() > 0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void adsFillTheirPlacesAndBackCloses() {
        Device.setKeyboard(true, true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        ViewGroup banner = main.findViewById(R.id.adsdkContent);
        // The banner place holds exactly one view. The sticker's width is a fifth of the shorter
        // screen side; for a shorter side of 360 it is 72.
        assertEquals(1, banner.getChildCount());
        ViewGroup sticker = main.findViewById(R.id.stickyR);
        assertEquals(Math.min(Main.screenWidth, Main.screenHeight) / 5, sticker.getChildAt(0).getLayoutParams().width);
        assertEquals(View.VISIBLE, main.findViewById(R.id.native_ad_container).getVisibility());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
