/*
 * Acts as the shared parent for the app's activities and keeps static state that every subclass
 * reads: preferences, the application object, login JSON and the list of granted permission codes.
 * onCreate must run before any request helper is used, because it stores the AppData whose token
 * header each GET, POST and DELETE helper attaches before handing the URL to HttpRequestUtils. A
 * Handler routes message codes 1 to 5 to overridable hooks. Form checks show a toast and return a
 * flag, so callers can stop on bad input.
 */
package com.lordeno.lianfireplaceapp.Base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.obrolio.mylibrary.JBaseActivity;
import com.obrolio.mylibrary.Widget.JCustomWidget;
import com.lordeno.lianfireplaceapp.Base.OkHttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.Login.LoginType;
import com.lordeno.lianfireplaceapp.module.Login.SignActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BaseActivity extends JBaseActivity {

    /**
     * Static, so one instance is shared by all activities. Neither pref nor editor is assigned in
     * this class, so they must be set before finishAllActivity runs.
     */
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    public static AppData appData;
    protected LoginType loginType;
    /**
     * Holds the permission codes the user has. hasPermission and both doPermission overloads test
     * membership by exact string match, so an empty list denies everything.
     */
    public static List<String> passList = new ArrayList<>();


    public static JSONObject loginData;
    public static String mainPath="/sdcard/xiaoanyun";
    /**
     * mkdir creates only the last path segment, so the parent must already exist. An existing
     * directory is returned as is.
     */
    protected static File createDir(String dirName) {
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdir();

        }
        return dir;
    }
    static {
        createDir(mainPath);
    }

    /**
     * Logs the user out. It clears logSuccess, starts SignActivity from the application context
     * (which needs FLAG_ACTIVITY_NEW_TASK), then finishes each tracked activity except
     * SignActivity instances, so the new sign-in screen survives.
     */
    public static void finishAllActivity() {
        editor.putBoolean("logSuccess",false);
        editor.commit();
        Intent intent = new Intent(appData.getBaseContext(), SignActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appData.startActivity(intent);
        for (JBaseActivity activity : activities) {
            if (activity.getClass() != SignActivity.class)
                activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the static appData each time an activity is created. The request helpers read
        // it, so they only work after this line.
        appData = (AppData) getApplication();
        loginType = appData.getLoginType();
    }

    /**
     * The response arrives later through responseProcessor. The returned URL is the one that was
     * requested.
     */
    public String doGetUrl(String queryUrl, ResponseProcessor responseProcessor) {
        HttpRequestUtils.doGet(queryUrl, appData.getTokenHeader(), responseProcessor);
        return queryUrl;
    }

    public void doGetUrl(String baseUrl,String serviceUrl, ResponseProcessor responseProcessor) {
        String queryUrl = baseUrl+serviceUrl;
        HttpRequestUtils.doGet(queryUrl, appData.getTokenHeader(), responseProcessor);
    }


    public void doGetUrl(String baseUrl, String serviceUrl,String param,ResponseProcessor responseProcessor) {
        String queryUrl=baseUrl+serviceUrl+param;
        HttpRequestUtils.doGet(queryUrl, appData.getTokenHeader(), responseProcessor);
    }
    /**
     * Example: base B, service /s, start 0, limit 50 and param &k=v give B/s?start=0&limit=50&k=v.
     * param is appended raw, so it must begin with & or be empty.
     */
    public String doGetUrlLimit(String baseUrl, String serviceUrl, int pageStart, int pageLimit,String param, ResponseProcessor responseProcessor) {
        String queryUrl = baseUrl + serviceUrl + "?start=" + pageStart + "&limit=" + pageLimit+param;
        HttpRequestUtils.doGet(queryUrl, appData.getTokenHeader(), responseProcessor);
        return queryUrl;
    }
    public String doGetUrlLimit(String baseUrl, int pageStart, int pageLimit,String param, ResponseProcessor responseProcessor) {
        String queryUrl =  baseUrl + "?start=" + pageStart + "&limit=" + pageLimit+param;
        HttpRequestUtils.doGet(queryUrl, appData.getTokenHeader(), responseProcessor);
        return queryUrl;
    }

    public void doPostUrl(Map<String, String> loginmap, String serviceUrl, ResponseProcessor responseProcessor) {
        doPostUrl(serviceUrl, appData.getTokenHeader(), loginmap, responseProcessor);
    }

    protected void doPostUrl(String serviceUrl, String token, Map<String, String> loginmap, ResponseProcessor responseProcessor) {
        HttpRequestUtils.doPost( serviceUrl, token, loginmap, responseProcessor);
    }
    protected void doPostUrl(Map<String, String> loginmap, String baseUrl, String serviceUrl, String token, ResponseProcessor responseProcessor) {
        String url=baseUrl+serviceUrl;
        HttpRequestUtils.doPost(url, token, loginmap, responseProcessor);
    }

    public void doPostUrl(Map<String, String> map, String baseUrl, String url, ResponseProcessor responseProcessor) {
        doPostUrl(map, baseUrl, url, appData.getTokenHeader(), responseProcessor);
    }

    public void doDeleteUrl(String baseUrl, String serviceUrl, ResponseProcessor responseProcessor) {
        String url=baseUrl+serviceUrl;
        HttpRequestUtils.doDelete(url, appData.getTokenHeader(), responseProcessor);
    }

    /**
     * Built as a field while the activity is constructed, so it is tied to that thread's looper.
     * Codes 1 to 5 go to the matching hook, and getHandler then runs for every message, including
     * codes outside that range.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateHandler(msg);
                    break;
                case 2:
                    updateHandler2(msg);
                    break;
                case 3:
                    updateHandler3(msg);
                    break;
                case 4:
                    updateHandler4(msg);
                    break;
                case 5:
                    updateHandler5(msg);
                    break;
            }
            getHandler(msg);
        }
    };

    public void getHandler(Message msg) {
    }

    protected void updateHandler(Message msg) {
    }

    protected void updateHandler2(Message msg) {
    }

    protected void updateHandler3(Message msg) {
    }

    protected void updateHandler4(Message msg) {

    }

    protected void updateHandler5(Message msg) {

    }


    /**
     * Builds a fresh Message instead of a pooled one. startHandle takes one from the handler's
     * pool instead.
     */
    public static Message getMessage(int code) {
        Message message = new Message();
        message.what = code;
        return message;
    }

    /**
     * Opens cls only when the permission's code is in passList. Otherwise it shows a long toast
     * and starts nothing.
     */
    public void doPermission(Permission permission, Class cls) {
        String code = permission.getCode();
        if (passList.contains(code)) {
            Intent intent = new Intent(context, cls);
            startActivity(intent);
        } else {
            ToastUtils.showLong("你没有该权限");
        }
    }
    public boolean hasPermission(Permission permission) {
        String code = permission.getCode();
        if (passList.contains(code)) {
            return true;
        }
        return false;
    }

    public void doPermission(Permission permission, PermissionListen permissionListen) {
        String code = permission.getCode();
        if (passList.contains(code)) {
            permissionListen.go();
        } else {
            ToastUtils.showLong("你没有该权限");
        }
    }

    /**
     * Accepts exactly 11 digits that start with one of the listed prefixes. For example,
     * 13812345678 matches via 13[0-9] plus eight digits, while a 10-digit number or a +86 form
     * fails.
     */
    public static boolean isChinaPhoneLegal(String str) {
        String regExp = "^((13[0-9])|(14[5,7,9])|(15[0-3,5-9])|(166)|(17[3,5,6,7,8])|(18[0-9])|(19[8,9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * Only the exact empty string counts as empty, so a field holding spaces passes. The toast
     * starts with the widget's label text.
     */
    public boolean isNullView(JCustomWidget customWidget) {
        String s = customWidget.et.getText().toString();
        if (s.equals("")) {
            ToastUtils.showLong(customWidget.tv.getText().toString() + "不能为空");
            return true;
        } else {
            return false;
        }
    }

    /**
     * isNotPhoneByToast runs first, and the empty check runs only when the number is invalid. So
     * an empty field shows both toasts and yields false, and true means a non-empty but malformed
     * number.
     */
    public boolean isNotPhoneByNotNull(JCustomWidget customWidget) {
        if (isNotPhoneByToast(customWidget) && !isNullView(customWidget)) {
            return true;
        } else
            return false;
    }

    public boolean isNotPhoneByToast(JCustomWidget customWidget) {
        String num = customWidget.et.getText().toString();
        boolean phoneLegal = isChinaPhoneLegal(num);
        if (!phoneLegal) {
            ToastUtils.showLong(customWidget.tv.getText().toString() + "电话号码格式不正确");
        }
        return !phoneLegal;
    }


    /**
     * The hint supplies the field name for the toast, so the view needs a hint; a null hint would
     * throw here.
     */
    public boolean isNull(TextView tv) {
        String s = tv.getText().toString();
        String hint = tv.getHint().toString();
        if (isNull(s)) {
            ToastUtils.showLong(hint + "不能为空");
            return true;
        } else {
            return false;
        }
    }

    public boolean isNull(String source) {
        return source.equals("");
    }

    /**
     * Posts asynchronously: the hook for num runs on a later pass of the handler's looper, not
     * inside this call.
     */
    public void startHandle(int num) {
            Message message = handler.obtainMessage();
            message.what = num;
            handler.sendMessage(message);
    }

    /**
     * The suffix match is case-sensitive, and any unrecognised suffix falls back to image/png. For
     * example, photo.JPG yields image/png.
     */
    protected static String getFilePost(String url) {
        String post;
        if (url.endsWith(".png")) {
            post = "image/png";
        } else if (url.endsWith(".jpg")) {
            post = "image/jpg";
        } else if (url.endsWith(".jpeg")) {
            post = "image/jpeg";
        } else {
            post = "image/png";
        }
        return post;
    }
}
