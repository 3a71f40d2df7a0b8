package com.lordeno.lianfireplaceapp.utils.upgrade;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.obrolio.mylibrary.Tool.JTool;

/**
 * Version check. No upgrade server is known, so the installed version is the latest: the
 * automatic check (trigger null) stays silent, a check from a button reports the version.
 */
public class AppUpgradeHelper {

    public static void checkUpgrade(Activity activity, View trigger) {
        if (trigger != null) {
            Toast.makeText(activity, "已是最新版本:" + JTool.getAppVersionName(activity), Toast.LENGTH_SHORT).show();
        }
    }
}
