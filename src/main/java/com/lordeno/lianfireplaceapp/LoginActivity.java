/*
 * Signs a user in. The username and password must be non-empty and a check code drawn on the
 * device must match; then the credentials are posted to the LOGIN URL. The login button stays
 * unclickable until the agreement text reports checked. The network callback stores the parsed
 * reply in loginData and posts what 10001; handleMessage then re-enables the inputs and maps the
 * reply's code to a toast. For code "0000" it calls doLoginSuccess to save session fields to the
 * userData preferences and AppData, and then opens MainActivity. A saved username and password are
 * restored on start when rememberType was stored as true.
 */
package com.lordeno.lianfireplaceapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.login2.SecretProtocolActivity;
import com.lordeno.lianfireplaceapp.module.login2.UserProtocolActivity;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.CodeUtils;
import com.lordeno.lianfireplaceapp.utils.SoftKeyboardUtil;
import com.lordeno.lianfireplaceapp.utils.upgrade.AppUpgradeHelper;
import com.lordeno.lianfireplaceapp.widget.UrAgreementTextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.androidman.SuperButton;

public class LoginActivity extends BaseActivity implements View.OnClickListener  {
    private AppData appData;
    private TextView tv_username, tv_pwd;
    private EditText et_checkcode;
    private CheckBox checkBox;
    private CodeUtils codeUtils;
    private ImageView img_checkcode;
    private SuperButton btn_login;
    private UrAgreementTextView tv_agreement;
    /**
     * Written by the network callback in UserLogin and read afterwards by handleMessage and
     * doLoginSuccess.
     */
    private JSONObject loginData;

    private LinearLayout mask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        AppUpgradeHelper.checkUpgrade(this, null);
    }

    private void initView() {
        pref = getSharedPreferences("userData", MODE_PRIVATE);
        appData =  (AppData) getApplicationContext();
        tv_username = (EditText) findViewById(R.id.tv_login_username);
        tv_pwd = (EditText) findViewById(R.id.tv_login_pwd);
        checkBox = (CheckBox) findViewById(R.id.check);
        btn_login = (SuperButton) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Starts unclickable; only the agreement listener below changes this, following the
        // checked state it reports.
        btn_login.setButtonClickable(false);
        et_checkcode = (EditText) findViewById(R.id.et_checkcode);
        img_checkcode = (ImageView) findViewById(R.id.img_checkcode);
        tv_agreement = (UrAgreementTextView) findViewById(R.id.tv_agreement);

        // Fields are cleared first, so they stay empty unless the remember flag was saved as true.
        tv_username.setText("");
        tv_pwd.setText("");
        if(pref.getBoolean("rememberType",false)){
            tv_username.setText(pref.getString("username",""));
            tv_pwd.setText(pref.getString("pwd",""));
            checkBox.setChecked(true);
        }
        et_checkcode.setOnClickListener(this);
        img_checkcode.setOnClickListener(this);

        // Draws the first code so that _checkCode has a value to compare against before the user
        // asks for a new one.
        getCode();

        // 勾选协议后才可登录；"0" 为用户协议，"1" 为隐私协议
        tv_agreement.setAgreementClickListener((tag, clickText, checked) -> {
            btn_login.setButtonClickable(checked);
            switch (tag) {
                case "0":
                    _showUserProtocol();
                    break;
                case "1":
                    _showSecretProtocol();
                    break;
            }
        });

        mask = (LinearLayout) findViewById(R.id.mask_login);
    }

    /**
     * Disables input while a request is in flight; endLogin is the matching step and runs in
     * handleMessage for every message.
     */
    private void startLogin(){
        btn_login.setEnabled(false);
        tv_username.setEnabled(false);
        tv_pwd.setEnabled(false);
    }

    private void endLogin(){
        btn_login.setEnabled(true);
        tv_username.setEnabled(true);
        tv_pwd.setEnabled(true);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the inputs come back whichever branch follows, including
            // message codes with no case.
            endLogin();
            switch (msg.what){
                case 10002:
                    mask.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:
                    mask.setVisibility(View.GONE);
                    try {
                        // A null or empty reply counts as a failed login, without reading any code
                        // field.
                        if(loginData==null || loginData.length()==0){
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }else{
                            // 登录成功后
                            if (loginData.get("code").equals("0000")) {
                                SoftKeyboardUtil.hideSoftKeyboard(LoginActivity.this);
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                // If doLoginSuccess throws, for instance because "data" or
                                // "UserSessionInfo" is missing, MainActivity is not started. A
                                // throw at that point comes before commit, so no preference
                                // changes are saved.
                                try{
                                    doLoginSuccess();
                                    //开始登录，跳转至主界面的Activity
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                } catch (Exception ex){
                                    Log.e("LoginActivity", "login success but handler error:"+ex.getMessage());
                                    Toast.makeText(LoginActivity.this, "登录处理异常", Toast.LENGTH_SHORT).show();
                                }
                            } else if (loginData.get("code").equals("0002")) {
                                Toast.makeText(LoginActivity.this, "传递的参数错误", Toast.LENGTH_SHORT).show();
                            } else if (loginData.get("code").equals("0003")) {
                                Toast.makeText(LoginActivity.this, "内部错误", Toast.LENGTH_SHORT).show();
                            } else if (loginData.get("code").equals("2005")) {
                                Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //登录
            case R.id.btn_login:
                // A wrong or empty check code stops here, so no request is sent and the inputs
                // stay enabled.
                if (_checkCode()) // 先验证验证码合法性
                    UserLogin();
                break;
            //更新验证码
            case R.id.img_checkcode:
                getCode();
                break;
        }
    }
    /** 登录 */
    public void UserLogin(){
        // Checked before startLogin, so an empty field returns without disabling the inputs.
        if (tv_username.getText().length() == 0 || tv_pwd.getText().length() == 0) {
            ToastUtils.showShort("账号或者密码不能为空");
            return;
        }

        startLogin();

        String address = appData.getMapUrl("LOGIN");
        Map<String, String> loginmap = new HashMap<>();
        loginmap.put("username", tv_username.getText().toString());
        loginmap.put("password", tv_pwd.getText().toString());

        ResponseProcessor2 responseProcessor = new ResponseProcessor2(){
            @Override
            public void doSucess(String data) {
                try{
                    // A parse failure re-enables the inputs here, and the message is still posted,
                    // so handleMessage runs with whatever loginData already held.
                    loginData = new JSONObject(data);
                }catch(JSONException e){
                    endLogin();
                    e.printStackTrace();
                }
                android.os.Message message = handler.obtainMessage();
                message.what = 10001;   //这里利用msg的what来标识是否接收到了正常结果
                handler.sendMessage(message);
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(getApplicationContext());
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doPost(address, "", loginmap, responseProcessor);
    }

    private void  doLoginSuccess() throws Exception {
        editor = pref.edit();
        // The remember flag is rewritten on every successful login, so unchecking the box turns
        // off restoring on the next start.
        if(checkBox.isChecked()){
            editor.putBoolean("rememberType",true);
        }else{editor.putBoolean("rememberType",false);}

        // Every session field comes from data.UserSessionInfo; getJSONObject and getString throw
        // if any is missing, which aborts the method before commit.
        JSONObject obj = loginData.getJSONObject("data").getJSONObject("UserSessionInfo");
        String username = tv_username.getText().toString();
        String orgId = obj.getString("orgId");
        String roleId = obj.getString("roleId");
        String token = obj.getString("token");

        editor.putString("username", username);
        // The password is stored only when the box is checked; otherwise any earlier saved
        // password is overwritten.
        editor.putString("pwd", checkBox.isChecked() ? tv_pwd.getText().toString() : "");
        // The whole session object is saved as one JSON string, and this is the only preference
        // that carries the token.
        editor.putString("loginData", obj.toString());

        editor.putString("orgName", obj.getString("orgName"));
        editor.putString("roleId", roleId);
        editor.putString("orgType", obj.getString("orgType"));
        editor.putString("roleName", obj.getString("roleName"));
        editor.putString("permission", obj.getString("permission"));
        editor.putString("isAdmin", obj.getString("isAdmin"));
        editor.putString("orgId", orgId);
        // commit writes synchronously, so the preferences are saved before the caller starts
        // MainActivity.
        editor.commit();

        // Role and token are also kept in memory on AppData, apart from the preferences.
        appData.setRoleId(roleId);
        appData.setToken(token);

        try{
            Log.i("LoginActivity", "begin to consume notify:"+username);
        }catch(Exception ex){
            Log.e("LoginActivity", "begin to consume notify failed:"+ex.getMessage());
        }
    }

    //反射实现部分代码
    private void closeAndroidPDialog(){
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call draws a new image; the code behind it is what _checkCode later reads with getCode,
     * so the two must come from the same CodeUtils instance.
     */
    private void getCode(){
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        img_checkcode.setImageBitmap(bitmap);
    }

    //验证码的校验
    private boolean _checkCode(){
        // Input is trimmed and compared without regard to case, so " ab3x " matches a drawn
        // "AB3X".
        String codeStr = et_checkcode.getText().toString().trim();
        Log.e("codeStr",codeStr);
        if(codeStr!=null && !TextUtils.isEmpty(codeStr)){
            String code = codeUtils.getCode();
            if(code.equalsIgnoreCase(codeStr)){
                return true;
            }else{
                ToastUtils.showShort("验证码错误");
                // A wrong entry redraws the image, so the next try must match the new code, not
                // the one just missed.
                getCode();
                return false;
            }
        }else{
            // An empty entry keeps the current image, so the same code can still be typed.
            ToastUtils.showShort("请输入验证码");
            return false;
        }
    }

    //用户协议
    private void _showUserProtocol(){
        Intent intent = new Intent(this, UserProtocolActivity.class);
        startActivity(intent);
    }

    private void _showSecretProtocol(){
        Intent intent = new Intent(this, SecretProtocolActivity.class);
        startActivity(intent);
    }

}
