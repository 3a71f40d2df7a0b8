/*
 * Asks the server's app-version endpoint for the latest release and toasts whether it is newer
 * than the installed build. checkUpgrade builds a ResponseProcessor2 whose doSucess parses the
 * body. It gives the processor the application's AppData and the calling activity, then hands it
 * to HttpRequestUtils.doGet along with the session token header.
 */
package com.lordeno.lianfireplaceapp.utils.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import org.json.JSONObject;

/**
 * Version check from a button: asks the server for the latest version and tells whether it is
 * newer than the installed one. The automatic check (trigger null) stays silent.
 */
public class AppUpgradeHelper {

    public static void checkUpgrade(Activity activity, View trigger) {
        if (trigger == null) {
            return;
        }
        Context app = activity.getApplicationContext();
        // The cast needs the application object to be AppData, or it throws ClassCastException
        // before any request is made.
        AppData appData = (AppData) app;
        ResponseProcessor2 rp = new ResponseProcessor2() {
            @Override
            public void doSucess(String body) {
                try {
                    JSONObject latest = new JSONObject(body);
                    // Only a strictly greater code counts as new: server 12 over installed 11
                    // gives "发现新版本:" plus versionName, while 11 over 11 gives the installed name.
                    String text = latest.getInt("versionCode") > AppUtils.getAppVersionCode()
                            ? "发现新版本:" + latest.getString("versionName")
                            : "已是最新版本:" + AppUtils.getAppVersionName();
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // A non-JSON body, or one missing versionCode or versionName, lands here, and
                    // no toast is shown.
                    e.printStackTrace();
                }
            }
        };
        rp.setAppData(appData);
        rp.setContext(activity);
        HttpRequestUtils.doGet(AppData.getReqUrl("/ifiresecurityservice/api/v1.0.0/app/version"), appData.getTokenHeader(), rp);
    }
}
