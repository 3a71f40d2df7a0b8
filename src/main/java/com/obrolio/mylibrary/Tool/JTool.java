/*
 * Reads the versionName of the context's own package from PackageManager, and returns an empty
 * string for a null name or an unknown package.
 */
package com.obrolio.mylibrary.Tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class JTool {

    /** The installed versionName, "" when unknown. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
