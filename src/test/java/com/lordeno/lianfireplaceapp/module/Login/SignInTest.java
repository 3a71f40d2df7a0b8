package com.lordeno.lianfireplaceapp.module.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.utils.CodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends AppTest {

    private SignActivity signScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return next(welcome, SignActivity.class);
    }

    private void type(SignActivity s, String user, String pwd, String code) {
        ((EditText) s.findViewById(R.id.et)).setText(user);
        ((EditText) s.findViewById(R.id.et2)).setText(pwd);
        ((EditText) s.findViewById(R.id.et_checkcode)).setText(code);
        s.findViewById(R.id.bt).performClick();
    }

    @Test
    public void signInWithCaptchaOpensMainAndStoresSession() {
        SignActivity s = signScreen();
        s.findViewById(R.id.check).performClick();
        type(s, "13800000000", "123456", CodeUtils.getInstance().getCode().toLowerCase());
        next(s, MainActivity.class);
        assertTrue(app().getSharedPreferences("userData", 0).getBoolean("logSuccess", false));
        assertTrue(app().getSharedPreferences("userData", 0).getBoolean("rememberType", false));
        assertEquals("13800000000", app().getLoginType().getUsername());
    }

    @Test
    public void refusedSignInsShowTheirToasts() {
        SignActivity s = signScreen();
        type(s, "13800000000", "123456", "????");
        assertEquals("验证码错误", toast());
        type(s, "", "123456", CodeUtils.getInstance().getCode());
        assertEquals("账号或者密码不能为空", toast());
        type(s, "13800000000", "wrong", CodeUtils.getInstance().getCode());
        await(() -> "密码错误".equals(toast()));
        type(s, "13700000000", "123456", CodeUtils.getInstance().getCode());
        await(() -> "用户不存在".equals(toast()));
    }
}
