/*
 * Registration screen. It collects phone number, real name, password, SMS code and a user type
 * from a radio group, and posts them to "/ifiregasservice". The send button requests a
 * register-type code and runs a 60-second countdown, guarded by the shared time field as in the
 * forgot-password flow. A successful reply is parsed into the static BaseActivity.loginData and
 * the screen closes. Server codes 2001 to 2004 get their own messages, and any other code is shown
 * raw. The radio listener is attached before rg.check, so the default choice already sets type.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity
{
    TextView        phone, check, sent;
    /**
     * Countdown seconds for the send button; 60 means idle.
     */
    int             time = 60;
    String          getCheckUri = "/api/v1.0.0/users/verificationCode/import";//验证码网络路径

    private RadioGroup rg;
    /**
     * Set only by the radio listener. Choosing rb_1, rb_2 or rb_3 gives "unit", "resident" or
     * "small".
     */
    private String     type;
    private TextView rName;
    private TextView password;
    private TextView bt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phone = findViewById(R.id.tv);
        rName = findViewById(R.id.tv2);
        password = findViewById(R.id.tv3);
        sent = findViewById(R.id.sent);
        check = findViewById(R.id.check);
        bt = findViewById(R.id.bt);
        // Fields are checked in order: phone empty, phone format, name, password, code. The first
        // failing check returns before any request is sent.
        bt.setOnClickListener(v -> {
            if (isNull(phone)) return;
            if (!isChinaPhoneLegal(phone.getText().toString()))
            {
                ToastUtils.showLong("电话号码格式不对");
                return;
            }
            if (isNull(rName)) return;
            if (isNull(password)) return;
            if (isNull(check)) return;

            Map<String, String> loginMap = getBodyMap();
            // Posts the body map to the base URL plus "/ifiregasservice".
            doPostUrl(loginMap, AppData.getReqUrl(""), "/ifiregasservice", "", new ResponseProcessor(context)
            {
                @Override
                public void onFailure(int code)
                {

                }

                @Override
                public void onSuccess(String data)
                {
                    try
                    {
                        // A reply that is not a JSON object throws JSONException. That shows
                        // "用户名不合法" and keeps the screen open.
                        BaseActivity.loginData = new JSONObject(data);
                        ToastUtils.showLong("注册成功");
                        finish();
                    }
                    catch (JSONException e)
                    {
                        ToastUtils.showLong("用户名不合法");
                    }
                    catch (Exception e) { e.printStackTrace(); }

                }

                @Override
                protected void onOtherResult(String code, String msg)
                {
                    // Result codes arrive as strings, so the switch compares strings. Unlisted
                    // codes use a short toast on the application context.
                    switch (code)
                    {
                        case "2001":
                            ToastUtils.showLong("注册用户名必须是手机号");
                            break;
                        case "2002":
                            ToastUtils.showLong("该户名已存在");
                            break;
                        case "2003":
                            ToastUtils.showLong("注册住户必须先绑定物业,请联系房东");
                            break;
                        case "2004":
                            ToastUtils.showLong("内部错误");
                            break;
                        default:
                            Toast.makeText(AppData.context, "提交错误,错误码:" + code, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        //定义发送验证码按钮
        sent.setOnClickListener(view ->
                                {
                                    if (!isChinaPhoneLegal(phone.getText().toString()))
                                    {
                                        ToastUtils.showLong("请确定手机号是否正确");
                                        return;
                                    }
                                    // This button is never disabled, so this guard alone blocks
                                    // repeat requests during a countdown.
                                    if (time != 60) return;
                                     doGetUrl(AppData.getReqUrl(""), getCheckUri, getUrl(), new ResponseProcessor(this)
                                    {
                                        @Override
                                        public void onSuccess( String data)
                                        {
                                            ToastUtils.showLong("验证码以成功发至:" + phone.getText().toString());

                                        }

                                        @Override
                                        public void onFailure(int code)
                                        {

                                        }
                                    });

                                    // Same one-second countdown as in ForgetActivity. It resets
                                    // time to 60 at the end but leaves the button enabled
                                    // throughout.
                                    new Thread(() ->
                                               {
                                                   while (time > 0)
                                                   {
                                                       runOnUiThread(() -> sent.setText("重新发送" + time + "s"));
                                                       try
                                                       {
                                                           Thread.sleep(1000);
                                                           time--;
                                                       }
                                                       catch (InterruptedException e)
                                                       {
                                                           e.printStackTrace();
                                                       }
                                                   }
                                                   runOnUiThread(() -> sent.setText("发送验证码"));
                                                   // Once time is back to 60, the next tap on send is
                                                   // allowed.
                                                   time = 60;
                                               }).start();
                                });

        rg = findViewById(R.id.rg);

        // Maps each radio button id to the user type string sent as userType.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId)
            {
                case R.id.rb_1:
                    type = "unit";
                    break;
                case R.id.rb_2:
                    type = "resident";
                    break;
                case R.id.rb_3:
                    type = "small";
                    break;
            }
        });
        // Preselecting rb_3 fires the listener, so type starts as "small" before any tap.
        rg.check(R.id.rb_3);
    }

    /**
     * Builds the registration body. For example, phone 13800000000 with rb_3 selected gives
     * username 13800000000 and userType small, plus realname, password and verificationCode.
     */
    protected Map<String, String> getBodyMap()
    {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("username", phone.getText().toString());
        bodyMap.put("realname", rName.getText().toString());
        bodyMap.put("password", password.getText().toString());
        bodyMap.put("userType", type);
        bodyMap.put("verificationCode", check.getText().toString());
        return bodyMap;
    }

    //定义网络加载函数
    String getUrl()
    {
        // Example: phone 13800000000 gives "?telephone=13800000000&type=register".
        return "?telephone=" + phone.getText().toString() + "&type=" + CheckType.register;
    }
}
