/*
 * Lets the user tick which of five languages (de, en, es, fr, it) are selected. The ticks are
 * restored from the default shared preferences when the screen is built and written back as a
 * comma-separated string each time it pauses. The CMS ad library is resumed and paused alongside
 * the activity and reports banners, interstitials and stickees through the interface callbacks,
 * which place its views into this layout. Back presses and the interstitial close callback share
 * the cmsShouldExit flag, so leaving can wait for an exit interstitial. On resume the screen
 * closes itself whenever our keyboard is not both enabled and the default.
 */
package com.custom.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSMain;

import java.util.Date;

public class LanguageSelectionActivity extends Activity implements CMSMain.CMSMainInterface {

    CheckBox langDe, langEn, langEs, langFr, langIt;
    /**
     * Set once the user asks to leave. After that, onResume and the back-interstitial close
     * callback finish the activity.
     */
    boolean cmsShouldExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        initializeViews();
    }

    private void initializeViews() {
        // A missing preference yields an empty string, so every box starts unchecked. Matching is
        // by substring, e.g. a stored "de,it," checks only the German and Italian boxes.
        String selectedLanguages = PreferenceManager.getDefaultSharedPreferences(this).getString("selected_languages", "");
        langDe = (CheckBox) findViewById(R.id.lang_de);
        langEn = (CheckBox) findViewById(R.id.lang_en);
        langEs = (CheckBox) findViewById(R.id.lang_es);
        langFr = (CheckBox) findViewById(R.id.lang_fr);
        langIt = (CheckBox) findViewById(R.id.lang_it);

        langDe.setChecked(selectedLanguages.contains("de"));
        langEn.setChecked(selectedLanguages.contains("en"));
        langEs.setChecked(selectedLanguages.contains("es"));
        langFr.setChecked(selectedLanguages.contains("fr"));
        langIt.setChecked(selectedLanguages.contains("it"));

        // Below API 17 each checkbox gets 50 dp of extra left padding, converted to pixels by
        // density, e.g. 50 × 2.0 = 100 px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            float scale = getResources().getDisplayMetrics().density;
            int addedPaddingLeft = (int) (50 * scale);
            addPaddingLeft(langDe, addedPaddingLeft);
            addPaddingLeft(langEn, addedPaddingLeft);
            addPaddingLeft(langEs, addedPaddingLeft);
            addPaddingLeft(langFr, addedPaddingLeft);
            addPaddingLeft(langIt, addedPaddingLeft);
        }
    }

    private void addPaddingLeft(View v, int addedPaddingLeft) {
        // Adds to the current left padding rather than replacing it, so a second call would add
        // the space again. The other three sides are kept as they are.
        v.setPadding(v.getPaddingLeft() + addedPaddingLeft, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
    }

    public void goBack(View v){
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Builds the list in the fixed order de, en, es, fr, it, each code followed by a comma.
        // For example, English and French give "en,fr,", and nothing checked stores an empty
        // string.
        String checkedLanguages = "";
        if (langDe.isChecked()) {
            checkedLanguages += "de,";
        }
        if (langEn.isChecked()) {
            checkedLanguages += "en,";
        }
        if (langEs.isChecked()) {
            checkedLanguages += "es,";
        }
        if (langFr.isChecked()) {
            checkedLanguages += "fr,";
        }
        if (langIt.isChecked()) {
            checkedLanguages += "it,";
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("selected_languages", checkedLanguages);
        editor.apply();

        CMSMain.pause(this);
    }

    @Override
    public void onBackPressed() {
        // When the CMS call returns true, back only leaves if an exit was already requested.
        // Otherwise the flag is set and the back interstitial is tried, going back at once if none
        // is shown.
        if(CMSMain.onBackPressed()){
            if(cmsShouldExit) {
                super.onBackPressed();
            }
        }else{
            cmsShouldExit = true;
            if(!CMSMain.showInterstitialForActionID(this, getString(R.string.on_back_from_other_interstitial_cms_id))){
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CMSMain.resume(this, this);

        // Also closes the screen on return after an exit was requested, e.g. after the
        // interstitial, or when our keyboard is no longer enabled and default.
        if(cmsShouldExit || !Main.isOurKeyboardEnabledAndDefault(this))
            finish();
    }

    @Override
    public void onCMSReady(boolean isThereAnythingToShow) {
    }

    @Override
    public void bannerAvaiableForActionID(String actionID) {
        // The actionID argument is ignored; the banner for the configured banner ID replaces
        // whatever is in adsdkContent. A null view leaves the container unchanged.
        ViewGroup view = CMSMain.bannerViewForActionID(this, getString(R.string.banner_cms_id));
        if(view!=null){
            RelativeLayout bannerL = (RelativeLayout) findViewById(R.id.adsdkContent);
            bannerL.removeAllViews();
            bannerL.addView(view);
            bannerL.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID) {
        findViewById(R.id.adsdkContent).setVisibility(RelativeLayout.GONE);

    }

    @Override
    public void fullScreenADdisplayedForActionID(String actionID) {

    }

    @Override
    public void fullScreenADclosedForActionID(String actionID) {
        // Finishes only for the back interstitial and only after an exit was requested.
        if(actionID.equalsIgnoreCase(getString(R.string.on_back_from_other_interstitial_cms_id)) && cmsShouldExit)
            finish();
    }

    @Override
    public void stickeeAvaiableForActionID(String actionID) {
        try {
            CMSMain.showStickeeForActionID(this, getString(R.string.stickeez_cms_id));
        } catch (Exception e) {
            Log.i("Digi", "Pukao poziv za stickeez!");
        }
    }

    @Override
    public void stickeeViewAvaiableForActionID(String actionID) {
        RelativeLayout stickyR = (RelativeLayout) findViewById(R.id.stickyR);
        if(stickyR!=null){
            ViewGroup view = CMSMain.stickyViewForActionID(this, getString(R.string.stickeez_cms_id));
            if(view!=null){
                // The stickee is a square one fifth of the shorter screen side, taken from the
                // static sizes Main stores in onCreate, e.g. 1080×1920 gives 216 px. The sizes
                // stay 0 until Main has run onCreate in this process.
                int stickeeSize = Math.min(Main.screenWidth, Main.screenHeight)/5;
                view.setLayoutParams(new RelativeLayout.LayoutParams(stickeeSize, stickeeSize));
                stickyR.removeAllViews();
                stickyR.addView(view);
            }
        }
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {

    }

    @Override
    public void onRewardForVideo() {

    }

    @Override
    public void onGetCurrentServerTime(Date serverDate) {

    }

    @Override
    public void hideLoading() {

    }
}
