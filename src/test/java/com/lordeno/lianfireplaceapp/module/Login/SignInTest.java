/*
 * Exercises the sign-in screen: the captcha kept by CodeUtils, the account and password checks
 * done by the backend, what is written to the userData preferences, and the forgotten-password
 * path through ForgetActivity and PasswordSetActivity. The type helper fills the three fields and
 * taps the button, so each call is one sign-in attempt. The tests read the current captcha from
 * the CodeUtils singleton rather than from the screen.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.utils.CodeUtils;

import org.junit.Test;

import java.util.ArrayList;

import backend.CoreApi;

public class SignInTest extends AppTest {

    private void type(SignActivity s, String user, String pwd, String code) {
        ((EditText) s.findViewById(R.id.et)).setText(user);
        ((EditText) s.findViewById(R.id.et2)).setText(pwd);
        ((EditText) s.findViewById(R.id.et_checkcode)).setText(code);
        s.findViewById(R.id.bt).performClick();
    }

    @Test
    public void signInWithCaptchaOpensMainAndStoresSession() {
        SignActivity s = signScreen();
        // Tapping check makes the password kept as pwd and rememberType true. The captcha is
        // lowercased here but passed as is in the next test, and both sign-ins succeed, so the
        // captcha comparison ignores case.
        s.findViewById(R.id.check).performClick();
        type(s, "13800000000", "123456", CodeUtils.getInstance().getCode().toLowerCase());
        next(s, MainActivity.class);
        assertTrue(app().getSharedPreferences("userData", 0).getBoolean("logSuccess", false));
        assertTrue(app().getSharedPreferences("userData", 0).getBoolean("rememberType", false));
        assertEquals("123456", app().getSharedPreferences("userData", 0).getString("pwd", ""));
        assertEquals("13800000000", app().getLoginType().getUsername());
    }

    @Test
    public void signInWithoutRememberKeepsNoPassword() {
        SignActivity s = signScreen();
        type(s, "13800000000", "123456", CodeUtils.getInstance().getCode());
        next(s, MainActivity.class);
        assertEquals("", app().getSharedPreferences("userData", 0).getString("pwd", ""));
    }

    @Test
    public void refusedSignInsShowTheirToasts() {
        SignActivity s = signScreen();
        type(s, "13800000000", "123456", "????");
        // The captcha and empty-field refusals are asserted at once without await, while the
        // wrong-password and unknown-user refusals arrive later from the backend.
        assertEquals("验证码错误", toast());
        type(s, "", "123456", CodeUtils.getInstance().getCode());
        assertEquals("账号或者密码不能为空", toast());
        type(s, "13800000000", "wrong", CodeUtils.getInstance().getCode());
        await(() -> "密码错误".equals(toast()));
        type(s, "13700000000", "123456", CodeUtils.getInstance().getCode());
        await(() -> "用户不存在".equals(toast()));
    }

    @Test
    public void welcomeLogsInByItselfOnlyAfterARememberedSuccessfulLogin() {
        signIn();
        assertEquals("13800000000", app().getLoginType().getUsername());
        // With logSuccess cleared, the sign-in screen stays shown instead of logging in by itself,
        // and the remembered account is prefilled in et.
        app().getSharedPreferences("userData", 0).edit().putBoolean("logSuccess", false).commit();
        assertEquals("13800000000", text(signScreen(), R.id.et));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneSignsIn() {
        SignActivity s = signScreen();
        ArrayList<View> forget = new ArrayList<>();
        // The forgotten-password link is found by its visible text rather than by an id.
        s.getWindow().getDecorView().findViewsWithText(forget, "忘记密码", View.FIND_VIEWS_WITH_TEXT);
        forget.get(0).performClick();
        ForgetActivity f = next(s, ForgetActivity.class);
        ((EditText) f.findViewById(R.id.phone)).setText("13900000000");
        f.findViewById(R.id.sent).performClick();
        // The code field is filled only after the backend has stored a code for this phone.
        await(() -> CoreApi.codes.containsKey("13900000000"));
        ((EditText) f.findViewById(R.id.check)).setText(CoreApi.codes.get("13900000000"));
        f.findViewById(R.id.tv3).performClick();
        PasswordSetActivity p = next(f, PasswordSetActivity.class);
        f.time = 0;   // ends the 60 s countdown thread, which would post into the next test
        await(() -> f.time == 60);
        ((EditText) p.findViewById(R.id.password)).setText("abc123");
        ((EditText) p.findViewById(R.id.password2)).setText("abc123");
        p.findViewById(R.id.tv3).performClick();
        // After the success toast, the new password, not the seeded one, must sign in.
        await(() -> "设置成功".equals(toast()));
        signIn("13900000000", "abc123");
        assertEquals("13900000000", app().getLoginType().getUsername());
    }
}
