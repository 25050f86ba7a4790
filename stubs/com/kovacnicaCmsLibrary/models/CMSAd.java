/* Stand-in for the CMS ad library's native ad: a placeholder with no view to include. */
package com.kovacnicaCmsLibrary.models;

import android.app.Activity;
import android.view.View;

public class CMSAd {

    private final String name;
    private final String callToAction;
    private final String iconLink;
    private final String splashHorizontalLink;

    public CMSAd(String name, String callToAction, String iconLink, String splashHorizontalLink) {
        this.name = name;
        this.callToAction = callToAction;
        this.iconLink = iconLink;
        this.splashHorizontalLink = splashHorizontalLink;
    }

    public String getName() {
        return name;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String iconLink() {
        return iconLink;
    }

    public String splashHorizontalLink() {
        return splashHorizontalLink;
    }

    /** No ad server takes the clicks, so nothing is registered. */
    public void registerViewForInteraction(Activity activity, View view) {
    }

    public View mustIncludeView(Activity activity) {
        return null;
    }
}
