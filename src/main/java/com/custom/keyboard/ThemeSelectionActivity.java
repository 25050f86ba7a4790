package com.custom.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the keyboard themes as preview rows with a native-ad row placed just above the selected
 * theme. The theme index is stored as a string under PREF_KEYBOARD_LAYOUT.
 */
public class ThemeSelectionActivity extends Activity implements CMSMain.CMSMainInterface {

    public static final String KEYBOARD_RES_PREFIX = "keyboard";
    public static final String PREF_KEYBOARD_LAYOUT = "pref_keyboard_layout";
    private CheckBox[] checkboxes;
    private Resources res;

    // CMS variables
    private boolean cmsShouldExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_selection);

        // Get shared preferences and selected theme
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The index is kept as a string; parseInt throws if the stored value is not a number. The
        // default "0" selects the first theme.
        String selectedThemeIndexString = prefs.getString(PREF_KEYBOARD_LAYOUT, "0");
        int selectedThemeIndex = Integer.parseInt(selectedThemeIndexString);

        res = getResources();
        // An index past the current themes, e.g. after an update drops some, falls back to the
        // first theme, so the list still gets its ad row.
        if (selectedThemeIndex < 0 || selectedThemeIndex >= res.getInteger(R.integer.num_of_themes)) selectedThemeIndex = 0;

        // Add items to the view
        addRows(selectedThemeIndex);

        // Mark selected row
        checkSelectedRow(selectedThemeIndex);

        // Fix padding in older Api versions
        updatePaddingForOlderApis();

        // Scroll to selected item
        scrollToSelectedItem(findViewById(R.id.native_ad_row), res.getInteger(R.integer.theme_native_ad_distance_from_top));

        // Scroll a little bit more so the whole row is visible - IF the native ad is loaded
        moreScrollWhenNativeAdLoads();
    }

    private void moreScrollWhenNativeAdLoads(){
        // View.addOnLayoutChangeListener exists only from Honeycomb on, so older versions get only
        // the first scroll.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.native_ad_image).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The ad image changes size when its picture loads, which moves the rows
                    // below; scrolling again keeps the selected theme in view.
                    scrollToSelectedItem(findViewById(R.id.native_ad_row), res.getInteger(R.integer.theme_native_ad_distance_from_top));
                }
            });
        }
    }

    private void updatePaddingForOlderApis(){

        // API 16 and below receive an extra 10dp of left padding on each checkbox; with a density
        // of 2.0 that is 20 pixels.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN){
            float scale = res.getDisplayMetrics().density;
            int addedPaddingLeft = (int) (10 * scale);

            for(CheckBox checkbox: checkboxes){
                addPaddingLeft(checkbox, addedPaddingLeft);
            }

            addPaddingLeft(findViewById(R.id.native_ad_checkbox), addedPaddingLeft);
        }
    }

    private void scrollToSelectedItem(final View selectedView, final int distanceFromTop){
        // Posting to the scroll view delays the scroll until after layout, when getTop holds real
        // positions instead of 0.
        findViewById(R.id.scrollView).post(new Runnable() {
            public void run() {
                int newTargetY = selectedView.getTop() - distanceFromTop;
                // Clamped so a row near the top never asks for a negative scroll.
                if(newTargetY < 0) newTargetY = 0;
                findViewById(R.id.scrollView).scrollTo(selectedView.getLeft(), newTargetY);
            }
        });
    }

    // Method which adds themes to the theme list
    private void addRows(int selectedRowIndex) {

        String packageName = getPackageName();
        String resType = "drawable";

        // Image names in drawables start with prefix keyboard, and images are numbered from index 1
        final int numOfThemes = res.getInteger(R.integer.num_of_themes);

        // Save references to all check boxes, making a new instance variable
        checkboxes = new CheckBox[numOfThemes];

        // Linear layout which contains all the rows
        LinearLayout rowLayout = (LinearLayout) findViewById(R.id.theme_list);
        rowLayout.removeAllViews();

        LayoutInflater inflater = getLayoutInflater();

        // For each preview image, make a new view, and add it to the layout
        for (int i = 0; i < numOfThemes; i++) {

            View rowView = inflater.inflate(R.layout.theme_item_row, rowLayout, false);
            // The tag holds the zero-based theme index that chooseTheme reads back.
            rowView.setTag(i);

            // Drawables are named from 1, so row i shows keyboard(i+1); row 0 shows keyboard1. A
            // missing name gives id 0 and no image.
            int resId = res.getIdentifier(KEYBOARD_RES_PREFIX + (i+1), resType, packageName);
            ImageView image = (ImageView)rowView.findViewById(R.id.theme_image);
            image.setImageResource(resId);

            // Save reference to check box
            checkboxes[i] = (CheckBox)rowView.findViewById(R.id.theme_checkbox);
            rowLayout.addView(rowView);

            // If the current row is selected, add native ad before it
            if (selectedRowIndex==i) {
                rowView = inflater.inflate(R.layout.theme_native_ad_row, rowLayout, false);
                // The ad row is added at index i, which pushes the theme row just added one place
                // down. Rows before it are themes only, so the ad ends up directly above the
                // selected theme. An index outside 0 to numOfThemes-1 adds no ad row at all.
                rowLayout.addView(rowView, i);
            }
        }
    }

    private void addPaddingLeft(View v, int addedPaddingLeft){
        v.setPadding(v.getPaddingLeft()+addedPaddingLeft, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
    }

    // Method which sets checked image to selected row, and all others to unselected
    private void checkSelectedRow(int selectedThemeIndex) {

        // An index outside the range leaves every box unchecked.
        int numOfCheckboxes = checkboxes.length;
        for (int i=0; i<numOfCheckboxes; i++){
            if(i == selectedThemeIndex){
                checkboxes[i].setChecked(true);
            } else {
                checkboxes[i].setChecked(false);
            }
        }
    }
    
    public void goBack(View v) {
        onBackPressed();
    }

    // When theme is selected, set shared preferences and finish
    public void chooseTheme(View v){

        // Get the tag of the view in layout, representing index of the selected theme
        Integer selectedThemeIndexInteger = (Integer)v.getTag();
        // A null tag means the clicked view is not a theme row, so nothing is saved.
        if(selectedThemeIndexInteger != null) {

            // First set the shown selected image to the new theme
            checkSelectedRow(selectedThemeIndexInteger);

            // Set shared preferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putString(PREF_KEYBOARD_LAYOUT, Integer.toString(selectedThemeIndexInteger));
            prefsEdit.apply();

            Intent intent = new Intent(this, MainSettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // RESULT_OK makes MainSettingsActivity focus its test field and show the keyboard with
            // the new theme.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(CMSMain.onBackPressed()){
            if(cmsShouldExit) {
                super.onBackPressed();
            }
        } else {
            cmsShouldExit = true;
            if(!CMSMain.showInterstitialForActionID(ThemeSelectionActivity.this, getString(R.string.on_back_from_other_interstitial_cms_id))){
                super.onBackPressed();
            }
        }
    }

    public void onResume() {
        super.onResume();
        CMSMain.resume(this, this);

        // If the keyboard is not set as default, exit the activity
        if (!Main.isOurKeyboardEnabledAndDefault(this)) {
            finish();
        }
    }

    public void onPause() {
        super.onPause();
        CMSMain.pause(this);
    }

    @Override
    public void onCMSReady(boolean b) {}

    @Override
    public void bannerAvaiableForActionID(String s) {
        ViewGroup adViewGroup = CMSMain.bannerViewForActionID(ThemeSelectionActivity.this, getString(R.string.banner_cms_id));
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
        if(s.equalsIgnoreCase(getString(R.string.on_back_from_other_interstitial_cms_id)) && cmsShouldExit){
            finish();
        }
    }

    @Override
    public void stickeeAvaiableForActionID(String s) {
        try {
            CMSMain.showStickeeForActionID(ThemeSelectionActivity.this, getString(R.string.stickeez_cms_id));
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
                int stickeeSize = Math.min(Main.screenWidth, Main.screenHeight)/5;
                adViewGroup.setLayoutParams(new RelativeLayout.LayoutParams(stickeeSize, stickeeSize));
                stickyR.removeAllViews();
                stickyR.addView(adViewGroup);
            }
        }
    }

    @Override
    public void nativeAvaiableForActionID(String s) {
        ArrayList<CMSAd> adsArrayList = CMSMain.getNativeAdsForActionID(ThemeSelectionActivity.this, getString(R.string.native_ads_cms_id));
        // Only the first ad in the list is shown; a null or empty list leaves the ad row
        // unchanged.
        if(adsArrayList != null && adsArrayList.size() != 0) {
            updateNativeAdLayout(adsArrayList.get(0));
        }
    }

    @Override
    public void onRewardForVideo(){}
    @Override
    public void onGetCurrentServerTime(Date date) {}
    @Override
    public void hideLoading() {}

    public void updateNativeAdLayout(CMSAd ad){
        RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.native_ad_container);

        ImageView adImage = (ImageView)adContainer.findViewById(R.id.native_ad_image);
        try {
            ImageLoader.getInstance().displayImage(ad.splashHorizontalLink(), adImage);
        }catch (Exception e){
            Log.i("Digi", "Greska pri ucitavanju nativa ad slicice! Proveri da li je aktivna Facebook app na uredjaju!");
        }

        AutoResizeTextView adTitle = (AutoResizeTextView)adContainer.findViewById(R.id.native_ad_title);
        adTitle.setText(ad.getName());

        AutoResizeTextView adButton = (AutoResizeTextView) adContainer.findViewById(R.id.native_ad_button);
        adButton.setText(ad.getCallToAction());

        // The container is registered for clicks before the required view is added to it.
        ad.registerViewForInteraction(ThemeSelectionActivity.this, adContainer);

        View mustIncludeView = ad.mustIncludeView(ThemeSelectionActivity.this);
        RelativeLayout mustIncludeViewContainer = (RelativeLayout) adContainer.findViewById(R.id.native_ad_must_include_view_container);

        // Clearing first keeps repeated calls from piling up views or re-adding an attached one.
        mustIncludeViewContainer.removeAllViews();
        if (mustIncludeView != null) {
            mustIncludeViewContainer.addView(mustIncludeView);
        }

        // Set visibility of the entire native ad row
        findViewById(R.id.native_ad_row).setVisibility(View.VISIBLE);
    }
}
