/*
 * Drives the keyboard setup screen through three steps: enabling our input method in system
 * settings, picking it as the default, and opening customization, with only the current step
 * clickable. updateOptionsEnablement re-reads the system input-method state on create, on resume,
 * after the picker is opened and after it closes, using static checks that
 * LanguageSelectionActivity also calls. Picker tracking uses the state field and window focus
 * changes, and help and warning dialogs come from showAlertDialog. The activity also starts and
 * hosts the CMS ad library, stores the screen size in static fields and initializes the image
 * loader for native ad icons. Banner, stickee and native ad views are filled from the library's
 * callbacks, and back presses can be held for an exit interstitial.
 */
package com.custom.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.keyboard.helpers.LoadingHelper;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.helpers.CMSHelperFunctions;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Main extends Activity implements CMSMain.CMSMainInterface{

    /**
     * Picker tracking states. PICKING is set when the input-method picker opens, CHOSEN after the
     * first focus change that follows, and NONE again once the result has been checked.
     */
    private final static int NONE = 0;
    private final static int PICKING = 1 ;
    private final static int CHOSEN = 2 ;
    /**
     * Dialog types understood by showAlertDialog; each one selects a caption and a body text built
     * from string resources.
     */
    private final static int DIALOG_INTRO = 0;
    private final static int DIALOG_INFO = 1;
    private final static int DIALOG_ENABLE_KEYBOARD = 2;
    private final static int DIALOG_SELECT_KEYBOARD = 3;

    /**
     * Lets onActivityResult recognize the return from the input method settings screen.
     */
    private final static int ENABLE_KEYBOARD_REQUEST_CODE = 2000;
    private int state = NONE;
    /**
     * Cached by updateOptionsEnablement; true when our keyboard is enabled, whether or not it is
     * also the default.
     */
    private boolean isEnabledKB = false;
    RelativeLayout enableKB, defaultKB, settingsKB;
    ImageView enableImg, defaultImg, settingsImg;
    LoadingHelper mLoadingHelper;
    /**
     * Set when the user asks to leave and the exit interstitial is tried. The interstitial close
     * callback then finishes the activity.
     */
    private boolean cmsShouldExit = false;

    /**
     * Display size in pixels, captured in onCreate. It is static so LanguageSelectionActivity can
     * size its stickee from it, and it stays 0 until this activity has been created.
     */
    public static int screenWidth;
    public static int screenHeight;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        initializeViews();
        updateOptionsEnablement();

        // Depends on updateOptionsEnablement having just run, since that is what sets isEnabledKB.
        if (!isEnabledKB) {
            showAlertDialog(DIALOG_INTRO);
        }

        // Created before the CMS is started below; hideLoading still null-checks it.
        mLoadingHelper = new LoadingHelper((RelativeLayout) findViewById(R.id.loadingContainerR),
                (ProgressBar) findViewById(R.id.progressBarLoading));

        // A developer warning toast appears when the fbStartInterEmbed resource is "0" and the
        // library helper's Play check returns false.
        if(getString(R.string.fbStartInterEmbed).equalsIgnoreCase("0") && !CMSHelperFunctions.checkFromGooglePlay(this))
            Toast.makeText(this, Html.fromHtml("<big><b>CMS START INTERSTITIAL WARNING!</b></big><br /><br />" +
                    " Niste uneli broj za fbStartInterEmbed koji se nalazi u strings.xml ili dontranslate.xml !!!"), Toast.LENGTH_LONG).show();

        try{
            // The first argument is true only when the CMSfromServer resource equals "YES",
            // ignoring case. Any exception during startup is logged, and the screen carries on.
            CMSMain.startCMS(getString(R.string.CMSfromServer).equalsIgnoreCase("YES") , getString(R.string.fbStartInterEmbed));
        }catch (Exception e){
            Log.i("Main", "Pukao pri startCMS()!");
        }

        initImageLoader();
    }

    /**
     * Initiates the Image Loader used for loading Facebook Native Advertisement logo (icon)
     */
    private void initImageLoader() {
        // Images are cached on disc, stretched to the exact target size and decoded as RGB_565,
        // which uses two bytes per pixel with no alpha.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // A weak-reference memory cache lets the garbage collector reclaim cached bitmaps.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).memoryCache(
                new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        // The loader is a process-wide singleton and has to be initialized before
        // updateNativeAdLayout calls displayImage.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private void initializeViews() {
        enableKB = (RelativeLayout) findViewById(R.id.enable_kb_layout);
        defaultKB = (RelativeLayout) findViewById(R.id.default_kb_layout);
        settingsKB = (RelativeLayout) findViewById(R.id.customize_kb_layout);

        enableImg = (ImageView) findViewById(R.id.enable_kb_image);
        defaultImg = (ImageView) findViewById(R.id.default_kb_image);
        settingsImg = (ImageView) findViewById(R.id.customize_kb_image);
    }

    /**
     * Builds a title-less dialog with a transparent window background from dialog_layout; an
     * unknown type leaves the caption and text empty. The single button only dismisses it, and no
     * reference is kept, so each call shows a new dialog.
     */
    private void showAlertDialog(int type) {
        String caption = "";
        String text = "";
        switch (type) {
            case DIALOG_INTRO:
                caption = getString(R.string.notification_caption);
                text = getString(R.string.english_ime_name) + getString(R.string.notification_warning);
                break;
            case DIALOG_INFO:
                caption = getString(R.string.tutorial_caption);
                text = getString(R.string.tutorial_text_1) + getString(R.string.english_ime_name)
                        + getString(R.string.tutorial_text_2) + getString(R.string.english_ime_name)
                        + getString(R.string.tutorial_text_3);
                break;
            case DIALOG_ENABLE_KEYBOARD:
                caption = getString(R.string.dialog_enable_keyboard_caption);
                text = getString(R.string.dialog_enable_keyboard_text_1) + getString(R.string.english_ime_name)
                        + getString(R.string.dialog_enable_keyboard_text_2);
                break;
            case DIALOG_SELECT_KEYBOARD:
                caption = getString(R.string.dialog_select_keyboard_caption);
                text = getString(R.string.dialog_select_keyboard_text_1) + getString(R.string.english_ime_name)
                        + getString(R.string.dialog_select_keyboard_text_2);
                break;
        }

        final Dialog alertDialog = new Dialog(this);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.setContentView(R.layout.dialog_layout);

        ((TextView) alertDialog.findViewById(R.id.dialog_text_caption)).setText(caption);
        ((TextView) alertDialog.findViewById(R.id.dialog_text)).setText(text);
        alertDialog.findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void updateOptionsEnablement() {
        // Three cases: not enabled makes only the enable row clickable, enabled but not default
        // only the default row, and enabled and default only the customize row. isEnabledKB is
        // true in both of the last two cases.
        final boolean isDefaultKB = isOurKeyboardEnabledAndDefault(this);
        isEnabledKB = isDefaultKB || isOurKeyboardEnabled(this);
        enableKB.setClickable(!isEnabledKB);
        defaultKB.setClickable(isEnabledKB && !isDefaultKB);
        settingsKB.setClickable(isEnabledKB && isDefaultKB);

        // Each case sets one image per row, and the row that is clickable always gets
        // dugme_normal_click.
        if (!isEnabledKB) {
            enableImg.setImageResource(R.drawable.dugme_normal_click);
            defaultImg.setImageResource(R.drawable.dugme_no_press);
            settingsImg.setImageResource(R.drawable.dugme_no_press);
        }
        else if (!isDefaultKB) {
            enableImg.setImageResource(R.drawable.dugme_ok);
            defaultImg.setImageResource(R.drawable.dugme_normal_click);
            settingsImg.setImageResource(R.drawable.dugme_no_press);
        }
        else {
            enableImg.setImageResource(R.drawable.dugme_ok);
            defaultImg.setImageResource(R.drawable.dugme_ok);
            settingsImg.setImageResource(R.drawable.dugme_normal_click);
        }
    }

    public void enableKeyboard(View v) {
        // Started for a result so that onActivityResult can react when the user comes back from
        // settings.
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivityForResult(intent, ENABLE_KEYBOARD_REQUEST_CODE);
    }

    public void setKeyboardAsDefault(View v) {
        InputMethodManager imeManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // The picker is opened and the state moved to PICKING only when the manager is available.
        // The focus changes that follow are handled by onWindowFocusChanged.
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
            state = PICKING;
        }
        else {
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
        }

        // This runs before the user has chosen anything, so the rows still show the earlier state.
        // The refresh after the choice comes from onWindowFocusChanged.
        updateOptionsEnablement();
    }

    public void customizeKeyboard(View v) {
        Intent intent = new Intent(this, MainSettingsActivity.class);
        startActivity(intent);
    }

    public void showInstructions(View v) {
        showAlertDialog(DIALOG_INFO);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The first focus change after the picker opens only advances to CHOSEN. The next one
        // re-reads the state and shows the select-keyboard dialog if our keyboard is enabled but
        // still not the default, then resets to NONE.
        if(state == PICKING) {
            state = CHOSEN ;
        }
        else if(state == CHOSEN) {
            updateOptionsEnablement();
            if(isOurKeyboardEnabled(this) && !isOurKeyboardEnabledAndDefault(this)) {
                showAlertDialog(DIALOG_SELECT_KEYBOARD);
            }

            state = NONE;
        }
    }

    /**
     * With checkOnlyIfIsEnabled true, returns true when any enabled input method belongs to this
     * package. Otherwise it finds the enabled entry whose ID equals the system default input
     * method and returns whether that entry is ours. If no enabled entry matches, for example when
     * the default is unset, the result is false.
     */
    private static boolean isOurKeyboardEnabledAndOrDefault(Context context,
                                                     final boolean checkOnlyIfIsEnabled) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final List<InputMethodInfo> inputMethodProperties = imm.getEnabledInputMethodList();
        final int N = inputMethodProperties.size();

        final String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);

        boolean isEnabledKB = false;
        final String packageName = context.getPackageName();
        for (int i = 0; i < N; i++) {
            InputMethodInfo imi = inputMethodProperties.get(i);
            if (checkOnlyIfIsEnabled) {
                if (imi.getPackageName().equals(packageName))
                    isEnabledKB = true;
            }
            else {
                if (imi.getId().equals(defaultInputMethod))
                    isEnabledKB = imi.getPackageName().equals(packageName);
            }
        }
        return isEnabledKB;
    }

    public static boolean isOurKeyboardEnabled(Context context) {
        return isOurKeyboardEnabledAndOrDefault(context, true);
    }

    public static boolean isOurKeyboardEnabledAndDefault(Context context) {
        return isOurKeyboardEnabledAndOrDefault(context, false);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Runs on return from settings whatever the result code. The interstitial is requested
            // first, then the enable dialog is shown if our keyboard still isn't enabled.
            case ENABLE_KEYBOARD_REQUEST_CODE: {
                CMSMain.showInterstitialForActionID(this, getString(R.string.on_back_from_enable_keyboard_interstitial_cms_id));

                if (!isOurKeyboardEnabled(this)) {
                    showAlertDialog(DIALOG_ENABLE_KEYBOARD);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the CMS call returns true, back only proceeds if an exit was already requested.
        // Otherwise the flag is set and the exit interstitial is tried, with a normal back if none
        // is shown.
        if(CMSMain.onBackPressed()){
            if(cmsShouldExit)
                super.onBackPressed();
        }else {
            cmsShouldExit = true;
            if(!CMSMain.showInterstitialForActionID(this, getString(R.string.app_exit_interstitial_cms_id)))
                super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up changes the user made in system settings while the activity was
        // in the background.
        updateOptionsEnablement();
        CMSMain.resume(this, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CMSMain.pause(this);
    }

    @Override
    public void onCMSReady(boolean isThereAnythingToShow) {

    }

    @Override
    public void bannerAvaiableForActionID(String actionID) {
        // The actionID argument is ignored; the banner for the configured ID replaces whatever is
        // in adsdkContent. A null view leaves the container unchanged.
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
        // Finishes only when the closed ad is the exit interstitial and an exit was requested, so
        // closing other interstitials returns to this screen.
        if(actionID.equalsIgnoreCase(getString(R.string.app_exit_interstitial_cms_id)) && cmsShouldExit)
            finish();
    }

    @Override
    public void stickeeAvaiableForActionID(String actionID) {
        // Errors from showing the stickee are logged and otherwise ignored.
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
                // A square one fifth of the shorter screen side, e.g. 720×1280 gives 144 px.
                int stickeeSize = Math.min(screenWidth, screenHeight)/5;
                view.setLayoutParams(new RelativeLayout.LayoutParams(stickeeSize, stickeeSize));
                stickyR.removeAllViews();
                stickyR.addView(view);
            }
        }
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {
        // Only the first returned ad is used; a null or empty list leaves the native container
        // untouched.
        ArrayList<CMSAd> nativeAdList = CMSMain.getNativeAdsForActionID(this, getString(R.string.native_ads_cms_id));
        if(nativeAdList!=null && nativeAdList.size()!=0)
            updateNativeAdLayout(nativeAdList.get(0));
    }

    @Override
    public void onRewardForVideo() {

    }

    @Override
    public void onGetCurrentServerTime(Date serverDate) {

    }

    @Override
    public void hideLoading() {
        // Skipped when the helper has not been created yet.
        if (mLoadingHelper != null) {
            mLoadingHelper.hideLoading();
        }
    }

    /**
     * Updates the layout for a Facebook Native Advertisement
     *
     */
    public void updateNativeAdLayout(CMSAd nativeAd) {

        // Shared details between different types of layout.
        RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
        // A failed icon load is only logged, and the title, button and interaction setup below
        // still run.
        ImageView adIcon = (ImageView) nativeAdContainer.findViewById(R.id.native_ad_icon);
        try {
            ImageLoader.getInstance().displayImage(nativeAd.iconLink(), adIcon);
        } catch (Exception e) {
            Log.i("Digi ", "Greska pri ucitavanju nativa ad slicice! Proveri da li je aktivna Facebook app na uredjaju!");
        }

        AutoResizeTextView title = (AutoResizeTextView) nativeAdContainer.findViewById(R.id.native_ad_title);
        title.setText(nativeAd.getName());
        AutoResizeTextView adButton = (AutoResizeTextView) nativeAdContainer.findViewById(R.id.native_ad_button);
        adButton.setText(nativeAd.getCallToAction());

        // Register the Ad view for interactivity
        nativeAd.registerViewForInteraction(this, nativeAdContainer);

        View mustIncludeView = nativeAd.mustIncludeView(this);

        RelativeLayout mustIncludeViewContainer = (RelativeLayout) nativeAdContainer.findViewById(R.id.native_ad_must_include_view_container);
        // The library's must-include view is added only when one is returned; the container is
        // cleared first so repeated calls don't pile views up.
        mustIncludeViewContainer.removeAllViews();
        if(mustIncludeView!=null)
            mustIncludeViewContainer.addView(mustIncludeView);

        // The container is made visible only after all its content has been filled in.
        nativeAdContainer.setVisibility(RelativeLayout.VISIBLE);
    }
}
