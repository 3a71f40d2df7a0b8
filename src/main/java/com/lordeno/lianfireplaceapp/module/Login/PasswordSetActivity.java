/*
 * Sets a new password for the phone number that ForgetActivity passes in the "key" extra. The
 * confirm button requires both password fields to be filled and equal. It then posts the phone
 * number as username with the new password to checkUri, and closes the screen on a successful
 * reply. A failed request leaves the screen open with no message.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

import java.util.HashMap;
import java.util.Map;

public class PasswordSetActivity extends TopTitleActivity {

    TextView password, password2,tv3;
    String   checkUri = "/api/v1.0.0/users/adminpwd/import";
    /**
     * Read from the intent in onCreate and sent as the username; it is null if the extra is
     * absent.
     */
    String   phoneNam;
    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //接收手机号信息
        phoneNam = getIntent().getStringExtra("key");
        password = findViewById( R.id.password);
        password2 = findViewById( R.id.password2);
        tv3 = findViewById( R.id.tv3);
        tv3.setOnClickListener(view ->
               {
                   String s  = password.getText().toString();
                   String s3 = password2.getText().toString();
                   // The empty check comes first, so two blank fields are never accepted as a
                   // matching pair.
                   if (s.equals("")||s3.equals(""))
                   {
                       ToastUtils.showLong("密码不能为空");
                       return;
                   }
                   // The string comparison is case-sensitive, so "Abc" and "abc" are rejected as
                   // different.
                   if (!s.equals(s3))
                   {
                       ToastUtils.showLong("密码必须一致");
                       return;
                   }
                   doPostUrl(getBodyMap(), AppData.getReqUrl(""), checkUri, new ResponseProcessor(this)
                   {
                       @Override
                       public void onSuccess( String data)
                       {
                           ToastUtils.showLong("设置成功");
                           finish();

                       }

                       @Override
                       public void onFailure(int code)
                       {

                       }
                   });
               });

    }
    Map<String, String> getBodyMap()
    {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("username", phoneNam);
        // Reads the confirmation field; the equality check has already made it the same as
        // password.
        bodyMap.put("password", password2.getText().toString());
        return bodyMap;
    }
    /**
     * Sets the inherited header title and returns the body layout.
     */
    @Override
    public int TopTitBodyId() {
        title.setText("重置密码");
        return R.layout.activity_password_set;
    }
}
