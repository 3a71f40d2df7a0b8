/*
 * Login screen built on SingBaseActivity. It prefills the saved username and password when
 * "rememberType" is set and shows a locally generated image code. The login button sends the
 * credentials to log only if both fields are filled and the typed image code matches. The
 * doSomeThing override runs inside the base class's login-success handling. It draws a new code
 * and stores the remember-me choice, username and, when remembered, the password in the shared
 * editor, which the base class then commits. The screen also links to registration, forgotten
 * password and the user protocol, and starts an upgrade check.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.utils.CodeUtils;
import com.lordeno.lianfireplaceapp.utils.upgrade.AppUpgradeHelper;

import java.util.HashMap;
import java.util.Map;

public class SignActivity extends SingBaseActivity implements View.OnClickListener
{

    private TextView bt;
    private TextView tv_register;
    private CheckBox checkBox;
    private ImageView img_checkcode;
    private CodeUtils codeUtils;
    private EditText et_checkcode;
    private TextView et, et2/*输入框*/;
    private TextView user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        et = findViewById(R.id.et);
        et2 = findViewById(R.id.et2);
        checkBox = findViewById(R.id.check);
        // pref is opened in SingBaseActivity.onCreate, so super.onCreate must run before this
        // read.
        if (pref.getBoolean("rememberType", false))
        {
            et.setText(pref.getString("username", ""));
            et2.setText(pref.getString("pwd", ""));
            checkBox.setChecked(true);
        }

        //登录
        bt = findViewById(R.id.bt);
        user = findViewById(R.id.user_protocol);
        user.setOnClickListener(this);
        //注册
        tv_register = findViewById(R.id.tv_register);
        //注册
        tv_register.setOnClickListener((v) -> startActivity(RegisterActivity.class));
        //登录
        bt.setOnClickListener(v -> {
            // Empty fields are rejected before the image code is checked, so the current code
            // stays valid for the next attempt.
            if (et.getText().length() == 0 || et2.getText().length() == 0)
            {
                Toast.makeText(this, "账号或者密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // Builds the username and password map only after the image code matches.
            if (_checkCode())
            {
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("username", et.getText().toString());
                loginMap.put("password", et2.getText().toString());
                log(loginMap);
            }
        });

        et_checkcode = findViewById(R.id.et_checkcode);
        img_checkcode = findViewById(R.id.img_checkcode);
        // Tapping the image draws a new code.
        img_checkcode.setOnClickListener(v -> getCode());
        // img_checkcode must already be found here, because getCode sets its bitmap.
        getCode();
        AppUpgradeHelper.checkUpgrade(this, null);
    }

    /**
     * Called by the base class during login success, before it commits the editor, so these writes
     * are saved together with the session values.
     */
    @Override
    protected void doSomeThing()
    {
        getCode();
        if (checkBox.isChecked())
            editor.putBoolean("rememberType", true);
        else
            editor.putBoolean("rememberType", false);
        String username = et.getText().toString();
        editor.putString("username", username);

        // The username is always stored; the password is stored only when remember is checked,
        // otherwise it is cleared to an empty string.
        editor.putString("pwd", checkBox.isChecked() ? et2.getText().toString() : "");
    }

    /**
     * Draws a new code image. _checkCode compares the input with the code held by the same
     * CodeUtils instance.
     */
    private void getCode()
    {
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        img_checkcode.setImageBitmap(bitmap);

    }

    /**
     * Trims the input and ignores case, so " ab3x " matches a code of "AB3X". A wrong entry draws
     * a new image, so the next try must use the new code. An empty entry keeps the current one.
     */
    private boolean _checkCode()
    {
        String codeStr = et_checkcode.getText().toString().trim();
        Log.e("codeStr",codeStr);
        if (TextUtils.isEmpty(codeStr))
        {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        else if (codeUtils.getCode().equalsIgnoreCase(codeStr))
        {
            return true;
        }
        else
        {
            ToastUtils.showShort("验证码错误");
            getCode();
            return false;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-enables the login button every time the screen comes back to the foreground.
        bt.setEnabled(true);
    }

    /**
     * Opens ForgetActivity; the View parameter gives it the click-handler signature.
     */
    public void forget(View view)
    {
        startActivity(ForgetActivity.class);
    }

    @Override
    public void onClick(View v)
    {
        // Only the user-protocol link is handled; other ids fall through to default.
        switch (v.getId())
        {
            case R.id.user_protocol:
                Intent intent = new Intent(this, UserProtocolActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
