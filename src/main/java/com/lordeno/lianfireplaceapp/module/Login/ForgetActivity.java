/*
 * Runs the forgotten-password flow in two steps. The send button asks the server to text a code to
 * the typed phone number and starts a 60-second countdown on the button. The next button sends the
 * phone number and the typed code for checking, and on success opens PasswordSetActivity with the
 * phone number. Both requests are GETs built from AppData's base URL, a path field, and a query
 * string from getUrl or getUrl2. The click handler and the countdown thread share the time field:
 * sending is allowed only while it reads 60.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

public class ForgetActivity extends TopTitleActivity {
    TextView  phone, check, sent, tv3;
    /**
     * Countdown seconds for the send button; 60 means no countdown is running.
     */
    int       time    = 60;
    String    checkUri    = "/api/v1.0.0/users/checkVerificationCode/import";//验证验证码网络路径

    String    getCheckUri = "/api/v1.0.0/users/verificationCode/import";//验证码网络路径
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //定义输入框
         phone = findViewById( R.id.phone);
         check = findViewById( R.id.check);

        //定义发送验证码按钮
        sent = findViewById( R.id.sent);
        sent.setOnClickListener(view -> {
            if (!isChinaPhoneLegal(phone.getText().toString()))
            {
                ToastUtils.showLong("请确定手机号是否正确");
                return;
            }
            // During a countdown time is below 60, so repeat taps do nothing until the thread
            // resets it.
            if (time != 60) return;
            // Stays disabled until the countdown thread re-enables it at the end.
            sent.setEnabled(false);
            doGetUrl(AppData.getReqUrl(""), getCheckUri, getUrl(), new ResponseProcessor(this)
            {
                @Override
                public void onSuccess( String data)
                {
                    System.out.println(data);
                }

                @Override
                public void onFailure(int code)
                {
                }
            });
            // Sleeps one second per loop and decrements time. Starting from 60, the label shows
            // "重新发送60s" down to "重新发送1s", so the button is locked for about a minute. Label
            // changes go through runOnUiThread because views may only be touched on the UI thread.
            new Thread(() ->
                       {
                           while (time > 0)
                           {
                               runOnUiThread(() -> sent.setText("重新发送" + time + "s"));
                               try
                               {
                                   Thread.sleep(1000);
                                   // An interrupted sleep skips the decrement, so that second is
                                   // repeated.
                                   time--;
                               }
                               catch (InterruptedException e)
                               {
                                   e.printStackTrace();
                               }
                           }
                           runOnUiThread(() -> sent.setText("发送验证码"));
                           // Resets to 60 after restoring the label, which lets the next tap pass
                           // the guard; the button is re-enabled last.
                           time = 60;
                           runOnUiThread(() -> sent.setEnabled(true));
                       }).start();
        });
        //创建下一步按钮
           tv3 = findViewById( R.id.tv3);
           tv3.setOnClickListener(view ->
               {
                    if (!isChinaPhoneLegal(phone.getText().toString()))
                    {
                        ToastUtils.showLong("请确定手机号是否正确");
                        return;
                    }
                   // Only the phone format is checked here; the server decides whether the code is
                   // correct.
                   doGetUrl(AppData.getReqUrl(""), checkUri, getUrl2(), new ResponseProcessor(this)
                   {
                       @Override
                       public void onSuccess( String data)
                       {
                            // Finishing first removes this screen from the back stack, so going
                            // back from PasswordSetActivity does not return here. The phone number
                            // travels under "key", the name PasswordSetActivity reads.
                            finish();
                           String phoneNam = phone.getText().toString();
                            startActivity(PasswordSetActivity.class,"key",phoneNam);
                            ToastUtils.showLong("验证成功");
                       }

                       @Override
                       public void onFailure(int code)
                       {
                       }
                   });
               });
    }

    //定义网络加载函数
    String getUrl()
    {
        // Example: phone 13800000000 gives "?telephone=13800000000&type=getpwd".
        return "?telephone=" + phone.getText().toString() + "&type=" + CheckType.getpwd;
    }

    //验证验证码加载函数
    String getUrl2()
    {
        // Example: phone 13800000000 and code 1234 give "?telephone=13800000000&verifyCode=1234".
        return "?telephone=" + phone.getText().toString()+"&verifyCode="+ check.getText().toString();
    }


    /**
     * Sets the inherited header title and returns the body layout for this screen.
     */
    @Override
    public int TopTitBodyId() {
        title.setText("忘记密码");
        return R.layout.activity_forget;
    }
}
