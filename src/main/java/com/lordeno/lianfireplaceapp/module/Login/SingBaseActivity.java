/*
 * Base for login screens. onCreate opens the "userData" preferences and an editor that subclasses
 * share. log posts the credentials to the address appData gives for "LOGIN" and shows a progress
 * dialog. On success, doLoginSuccess runs the doSomeThing hook, copies the session fields into
 * appData and the preferences, commits, and opens MainActivity. Failures and server error codes
 * call startSign. startSign opens SignActivity unless the current screen is that exact class, and
 * hides the progress dialog.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.application.AppData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingBaseActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // pref and editor are used by log, doLoginSuccess and subclass hooks, so onCreate must run
        // first.
        pref = getSharedPreferences("userData", MODE_PRIVATE);
        editor = pref.edit();
    }

    protected void log(Map<String, String> loginMap)
    {
        // Hidden again by offProgress, either after onSuccess or through startSign.
        openProgress("正在登录中", "请等待");
        String address = appData.getMapUrl("LOGIN");
        doPostUrl(address, "", loginMap, new ResponseProcessor(context)
        {
            @Override
            public void onFailure(int code)
            {
                startSign();
            }

            @Override
            public void onSuccess(String data)
            {
                // doLoginSuccess runs inside this try. Missing keys such as data, UserSessionInfo,
                // roleId or token throw JSONException and show "用户名不合法". Either way, offProgress
                // runs afterwards.
                try
                {
                    loginData = new JSONObject(data);
                    ToastUtils.showLong("登录成功");
                    doLoginSuccess(null);
                }
                catch (JSONException e){ ToastUtils.showLong("用户名不合法"); }
                catch (Exception e)    { e.printStackTrace(); }

                offProgress();
            }

            @Override
            protected void onOtherResult(String code, String msg)
            {
                // 2009 means the user was not found and 2010 means a wrong password; other codes
                // are shown raw.
                switch (code)
                {
                    case "2009":
                        ToastUtils.showLong("用户不存在");
                        break;
                    case "2010":
                        ToastUtils.showLong("密码错误");
                        break;
                    default:
                        Toast.makeText(AppData.context, "提交错误,错误码:" + code, Toast.LENGTH_SHORT).show();
                }
                startSign();
            }
        });
    }

    /**
     * Expects a reply shaped like
     * {"data":{"UserSessionInfo":{"roleId":..,"roleName":..,"token":..}}}. The roleId, roleName
     * and token values, plus the whole session object as a string, are written to the preferences.
     */
    protected void doLoginSuccess(Object extra) throws Exception
    {
        // The hook runs first, so its editor writes are included in the commit below.
        doSomeThing();

        JSONObject obj = loginData.getJSONObject("data").getJSONObject("UserSessionInfo");
        // The session object is also converted to LoginType and stored in appData.
        LoginType loginType = solveJson(obj.toString(), LoginType.class);
        appData.setLoginType(loginType);
        editor.putBoolean("logSuccess", true);

        String value = obj.getString("roleId");
        appData.setRoleId(value);
        editor.putString("roleId", value);

        value = obj.getString("roleName");
        editor.putString("roleName", value);

        editor.putString("loginData", obj.toString());
        value = obj.getString("token");
        editor.putString("token", value);
        appData.setToken(value);
        // commit writes all pending values, the hook's included, synchronously before MainActivity
        // starts.
        editor.commit();

        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the login screen out of the back stack behind MainActivity.
        finish();
    }
    /**
     * Empty hook that subclasses override to add editor writes before the commit.
     */
    protected void doSomeThing()
    {
    }

    protected void startSign()
    {
        // Compares the exact class, so only SignActivity itself skips relaunching SignActivity.
        if (this.getClass() != SignActivity.class)
        {
            Intent intent = new Intent(context, SignActivity.class);
            startActivity(intent);
        }
        offProgress();

    }

}
