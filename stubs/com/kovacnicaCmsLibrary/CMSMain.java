/*
 * Stand-in for the CMS ad library, which no registry serves. There is no ad server and no
 * network: the current screen is told that a banner, a sticker and native ads are ready, each a
 * plain placeholder, and no full-screen ad is ever shown.
 */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.models.CMSAd;

import java.util.ArrayList;
import java.util.Date;

public class CMSMain {

    public interface CMSMainInterface {
        void onCMSReady(boolean isThereAnythingToShow);
        void bannerAvaiableForActionID(String actionID);
        void bannerUnavaibleForActionID(String actionID);
        void fullScreenADdisplayedForActionID(String actionID);
        void fullScreenADclosedForActionID(String actionID);
        void stickeeAvaiableForActionID(String actionID);
        void stickeeViewAvaiableForActionID(String actionID);
        void nativeAvaiableForActionID(String actionID);
        void onRewardForVideo();
        void onGetCurrentServerTime(Date serverDate);
        void hideLoading();
    }

    private static CMSMainInterface listener;

    public static void startCMS(boolean fromServer, String startInterstitialID) {
    }

    /** The stand-in has no server configuration, so the callbacks name no action id. */
    public static void resume(Activity activity, CMSMainInterface screen) {
        listener = screen;
        screen.bannerAvaiableForActionID(null);
        screen.stickeeAvaiableForActionID(null);
        screen.nativeAvaiableForActionID(null);
    }

    public static void pause(Activity activity) {
        listener = null;
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        ViewGroup banner = placeholder(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        return banner;
    }

    public static void showStickeeForActionID(Activity activity, String actionID) {
        if (listener != null) {
            listener.stickeeViewAvaiableForActionID(actionID);
        }
    }

    public static ViewGroup stickyViewForActionID(Activity activity, String actionID) {
        return placeholder(activity);
    }

    public static ArrayList<CMSAd> getNativeAdsForActionID(Activity activity, String actionID) {
        ArrayList<CMSAd> ads = new ArrayList<CMSAd>();
        String image = "drawable://" + android.R.drawable.ic_menu_gallery;
        ads.add(new CMSAd("Ad", "Open", image, image));
        return ads;
    }

    private static ViewGroup placeholder(Activity activity) {
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
        TextView word = new TextView(activity);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        ad.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }
}
