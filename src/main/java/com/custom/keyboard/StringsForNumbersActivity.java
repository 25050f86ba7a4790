/*
 * Editor for ten free-text strings, one per digit 0 to 9, stored under the preference keys
 * num_string_0 through num_string_9. The fields are filled from preferences when the screen is
 * created, and all ten are written back in a single apply on every pause, so edits persist however
 * the screen is left. Back presses go through CMSMain and may show an interstitial; cmsShouldExit
 * then lets either the interstitial's close callback or the next onResume finish the screen. The
 * other CMSMain callbacks place a banner and a sticker in the same way as the other settings
 * screens.
 */
package com.custom.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSMain;

import java.util.Date;

public class StringsForNumbersActivity extends Activity implements CMSMain.CMSMainInterface {

    /**
     * The digit in each field name matches the digit its key stands for, e.g. text7 holds
     * num_string_7.
     */
    EditText text0, text1, text2, text3, text4, text5, text6, text7, text8, text9;

    // CMS variables
    boolean cmsShouldExit = false;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strings_for_numbers);
        initializeViews();
    }

    public void goBack(View v) {
        onBackPressed();
    }

    private void initializeViews() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        text0 = (EditText)findViewById(R.id.number_0_text);
        // A key that was never saved loads as an empty string, so that digit shows a blank field.
        text0.setText(prefs.getString("num_string_0", ""));

        text1 = (EditText)findViewById(R.id.number_1_text);
        text1.setText(prefs.getString("num_string_1", ""));

        text2 = (EditText)findViewById(R.id.number_2_text);
        text2.setText(prefs.getString("num_string_2", ""));

        text3 = (EditText)findViewById(R.id.number_3_text);
        text3.setText(prefs.getString("num_string_3", ""));

        text4 = (EditText)findViewById(R.id.number_4_text);
        text4.setText(prefs.getString("num_string_4", ""));

        text5 = (EditText)findViewById(R.id.number_5_text);
        text5.setText(prefs.getString("num_string_5", ""));

        text6 = (EditText)findViewById(R.id.number_6_text);
        text6.setText(prefs.getString("num_string_6", ""));

        text7 = (EditText)findViewById(R.id.number_7_text);
        text7.setText(prefs.getString("num_string_7", ""));

        text8 = (EditText)findViewById(R.id.number_8_text);
        text8.setText(prefs.getString("num_string_8", ""));

        text9 = (EditText)findViewById(R.id.number_9_text);
        text9.setText(prefs.getString("num_string_9", ""));
    }

    public void onResume() {
        super.onResume();
        CMSMain.resume(this, this);
        
        // If the keyboard is not set as default, exit the activity
        if (cmsShouldExit || !Main.isOurKeyboardEnabledAndDefault(this)) {
            finish();
        }
    }

    public void onPause(){
        super.onPause();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        // All ten fields are saved together, even unchanged or empty ones, so an emptied field
        // overwrites its earlier string.
        editor.putString("num_string_0", text0.getText().toString());
        editor.putString("num_string_1", text1.getText().toString());
        editor.putString("num_string_2", text2.getText().toString());
        editor.putString("num_string_3", text3.getText().toString());
        editor.putString("num_string_4", text4.getText().toString());
        editor.putString("num_string_5", text5.getText().toString());
        editor.putString("num_string_6", text6.getText().toString());
        editor.putString("num_string_7", text7.getText().toString());
        editor.putString("num_string_8", text8.getText().toString());
        editor.putString("num_string_9", text9.getText().toString());

        editor.apply();

        // Preferences are saved before the CMS pause, so the edits are stored even if the screen
        // is finishing.
        CMSMain.pause(this);
    }

    @Override
    public void onBackPressed() {
        // Same flow as the main settings screen: a true result exits only once cmsShouldExit is
        // set; otherwise the flag is set and the screen leaves at once unless an interstitial is
        // shown.
        if(CMSMain.onBackPressed()){
            if(cmsShouldExit) {
                super.onBackPressed();
            }
        } else {
            cmsShouldExit = true;
            if(!CMSMain.showInterstitialForActionID(StringsForNumbersActivity.this, getString(R.string.on_back_from_other_interstitial_cms_id))){
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCMSReady(boolean b) {}

    @Override
    public void bannerAvaiableForActionID(String s) {
        ViewGroup adViewGroup = CMSMain.bannerViewForActionID(StringsForNumbersActivity.this, getString(R.string.banner_cms_id));
        if (adViewGroup != null) {
            RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.adsdkContent);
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
        // Only the close of the back interstitial, after cmsShouldExit has been set, ends the
        // screen.
        if(s.equalsIgnoreCase(getString(R.string.on_back_from_other_interstitial_cms_id)) && cmsShouldExit){
            finish();
        }
    }

    @Override
    public void stickeeAvaiableForActionID(String s) {
        try {
            CMSMain.showStickeeForActionID(StringsForNumbersActivity.this, getString(R.string.stickeez_cms_id));
        }catch(Exception e){
            // A failure to show the sticker is logged and ignored, so the screen keeps running.
            Log.i("Digi", "Pukao poziv za stickeez!");
        }
    }

    @Override
    public void stickeeViewAvaiableForActionID(String s) {
        RelativeLayout stickyR = (RelativeLayout) findViewById(R.id.stickyR);
        if (stickyR != null) {
            ViewGroup adViewGroup = CMSMain.stickyViewForActionID(this, getString(R.string.stickeez_cms_id));
            if (adViewGroup != null) {
                // Same sizing as the main screen: a 720 x 1280 screen gives 720 / 5 = 144 pixels a
                // side.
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
