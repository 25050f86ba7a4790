/*
 * Settings screen for the keyboard. It mirrors three boolean preferences (vibrate_on, sound_on,
 * popup_on) in toggle buttons, writes each change straight back, and launches the theme, language
 * and number-words screens. A test field keeps focus so the keyboard can be tried; the soft
 * keyboard is hidden on toggles, back and pause, and forced open again when a launched screen
 * returns RESULT_OK. The CMSMain callbacks fill the banner and sticker slots, and back presses go
 * through an interstitial, with cmsShouldExit deciding whether its close ends the screen. onResume
 * finishes the screen whenever the keyboard is not both enabled and default.
 */
package com.custom.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.kovacnicaCmsLibrary.CMSMain;

import java.util.Date;

public class MainSettingsActivity extends Activity implements CMSMain.CMSMainInterface, CompoundButton.OnCheckedChangeListener {

	// Request code for redirecting to the theme, language and words selection activities
    private static final int THEME_REQUEST_CODE = 10001;

    /**
     * Window token of this field is used to hide the soft keyboard, and the field is refocused
     * whenever the keyboard should be shown.
     */
    EditText testEditText;
    ToggleButton vibrationToggle;
    ToggleButton soundToggle;
    ToggleButton previewToggle;

    /**
     * One editor is created in onCreate and shared by every toggle change, each of which is
     * committed with apply.
     */
    SharedPreferences.Editor editor;

    InputMethodManager imm;

    // CMS variables
    boolean cmsShouldExit = false;

    /**
     * These defaults of true match the getBoolean fallbacks, so on a fresh install all three
     * toggles start on.
     */
    boolean isVibrationOn = true;
    boolean isSoundOn = true;
    boolean isPreviewOn = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        // Read current state of all toggle buttons from shared preferences
        isVibrationOn = prefs.getBoolean("vibrate_on", true);
        isSoundOn = prefs.getBoolean("sound_on", true);
        isPreviewOn = prefs.getBoolean("popup_on", true);

        // Initialize UI views
        initializeViews();

        // Set all shared preferences to values of toggle buttons.
        // This is also done because first time installing will not have any default values
        editor.putBoolean("vibrate_on", vibrationToggle.isChecked());
        editor.putBoolean("sound_on", soundToggle.isChecked());
        editor.putBoolean("popup_on", previewToggle.isChecked());
        editor.apply();

        // Focusing the test field lets the user try the keyboard at once with the current
        // settings.
        testEditText.requestFocus();
    }

    private void initializeViews() {

        testEditText = (EditText)findViewById(R.id.test_edit_text);
        vibrationToggle = (ToggleButton)findViewById(R.id.vibration_onoff);
        soundToggle = (ToggleButton)findViewById(R.id.sound_onoff);
        previewToggle = (ToggleButton)findViewById(R.id.previewn_onoff);

        // States are set before the listeners are attached below, so loading them does not fire
        // onCheckedChanged and rewrite the preferences.
        vibrationToggle.setChecked(isVibrationOn);
        soundToggle.setChecked(isSoundOn);
        previewToggle.setChecked(isPreviewOn);

        vibrationToggle.setOnCheckedChangeListener(this);
        soundToggle.setOnCheckedChangeListener(this);
        previewToggle.setOnCheckedChangeListener(this);
    }

	// Called when one of the toggle buttons is switched
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Stores the toggle's own isChecked(), which carries the same state as the isChecked
		// argument. An unknown id writes nothing, but apply still runs.
		switch (buttonView.getId()) {
            case R.id.vibration_onoff:
                editor.putBoolean("vibrate_on", vibrationToggle.isChecked());
                break;
            case R.id.sound_onoff:
                editor.putBoolean("sound_on", soundToggle.isChecked());
                break;
            case R.id.previewn_onoff:
                editor.putBoolean("popup_on", previewToggle.isChecked());
                break;
            default:
                break;
        }

        // Shared preference for which layout is selected don't need to be updated as it is done in the new activity

        editor.apply();

        // Touching a toggle would otherwise leave the keyboard open over the settings.
        imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
	}
    
    public void selectTheme(View v){
        // The theme, language and words screens all use THEME_REQUEST_CODE, so onActivityResult
        // cannot tell which one returned.
        startActivityForResult(new Intent(this, ThemeSelectionActivity.class), THEME_REQUEST_CODE);
    }

    public void selectLanguage(View v){
        startActivityForResult(new Intent(this, LanguageSelectionActivity.class), THEME_REQUEST_CODE);
    }

    public void selectWords(View v){
        startActivityForResult(new Intent(this, StringsForNumbersActivity.class), THEME_REQUEST_CODE);
    }

    public void goBack(View v) {
        imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
        onBackPressed();
    }
    
    public void onResume() {
        super.onResume();
        // Finishing here sends the user out of settings as soon as the keyboard is switched away,
        // including on return from another app.
        CMSMain.resume(this, this);

        // If the keyboard is not set as default, exit the activity
        if (!Main.isOurKeyboardEnabledAndDefault(this)) {
            finish();
        }
    }

    public void onPause(){
        // Hides the keyboard before the CMS pause so it is not left showing after the screen
        // leaves the foreground.
        imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
        CMSMain.pause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed return leaves focus and keyboard as they were; on RESULT_OK the
        // keyboard is forced open on the test field so the new choice can be tried.
        if (requestCode == THEME_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            testEditText.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // When CMSMain.onBackPressed() returns true, back goes through only if cmsShouldExit was
        // already set. Otherwise the flag is set first and an interstitial is tried; if none is
        // shown the screen leaves now, else fullScreenADclosedForActionID finishes it later.
        if(CMSMain.onBackPressed()){
            if(cmsShouldExit) {
                super.onBackPressed();
            }
        } else {
            cmsShouldExit = true;
            if(!CMSMain.showInterstitialForActionID(MainSettingsActivity.this, getString(R.string.on_back_from_customize_keyboard_interstitial_cms_id))){
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCMSReady(boolean b) {}

    @Override
    public void bannerAvaiableForActionID(String s) {
        ViewGroup adViewGroup = CMSMain.bannerViewForActionID(MainSettingsActivity.this, getString(R.string.banner_cms_id));
        if (adViewGroup != null) {
            RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.adsdkContent);
            // Clearing first keeps repeated banner callbacks from stacking views in the container.
            adContainer.removeAllViews();
            adContainer.addView(adViewGroup);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bannerUnavaibleForActionID(String s) {
        findViewById(R.id.adsdkContent).setVisibility(View.GONE);
    }

    @Override
    public void fullScreenADdisplayedForActionID(String s) {}

    @Override
    public void fullScreenADclosedForActionID(String s) {
        // Only the back interstitial closes the screen, and only after a back press or the back
        // button has set cmsShouldExit.
        if(s.equalsIgnoreCase(getString(R.string.on_back_from_customize_keyboard_interstitial_cms_id)) && cmsShouldExit){
            finish();
        }
    }

    @Override
    public void stickeeAvaiableForActionID(String s) {
        try {
            CMSMain.showStickeeForActionID(MainSettingsActivity.this, getString(R.string.stickeez_cms_id));
        }catch(Exception e){
            Log.i("Digi", "Pukao poziv za stickeez!");
        }
    }

    @Override
    public void stickeeViewAvaiableForActionID(String s) {
        RelativeLayout stickyR = (RelativeLayout) findViewById(R.id.stickyR);
        if (stickyR != null) {
            ViewGroup adViewGroup = CMSMain.stickyViewForActionID(this, getString(R.string.stickeez_cms_id));
            if (adViewGroup != null) {
                // Sticker is a square one fifth of the shorter screen side: for a 1080 x 1920
                // screen, min is 1080 and 1080 / 5 = 216 pixels a side.
                int stickeeSize = Math.min(Main.screenWidth, Main.screenHeight)/5;
                adViewGroup.setLayoutParams(new RelativeLayout.LayoutParams(stickeeSize, stickeeSize));
                stickyR.removeAllViews();
                stickyR.addView(adViewGroup);
            }
        }
    }

    @Override
    public void nativeAvaiableForActionID(String s) {}
    @Override
    public void onRewardForVideo(){}
    @Override
    public void onGetCurrentServerTime(Date date) {}
    @Override
    public void hideLoading() {}
}
