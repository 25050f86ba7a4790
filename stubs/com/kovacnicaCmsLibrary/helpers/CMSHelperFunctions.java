/* Stand-in for the CMS ad library's helpers: only the install-source check. */
package com.kovacnicaCmsLibrary.helpers;

import android.content.Context;

public class CMSHelperFunctions {

    /** Whether this app was installed by Google Play. */
    public static boolean checkFromGooglePlay(Context context) {
        return "com.android.vending".equals(
                context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
