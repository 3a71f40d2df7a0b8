/*
 * Drives the login screen through a whole session. The two agreement links open the user and
 * privacy protocol screens, and ticking the agreement makes the login button clickable. Signing in
 * with the current captcha code opens the main screen, whose place total then matches the store's
 * places table. Closing all activities afterwards sends the app to the sign screen.
 */
package com.lordeno.lianfireplaceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.module.Login.SignActivity;
import com.lordeno.lianfireplaceapp.module.login2.SecretProtocolActivity;
import com.lordeno.lianfireplaceapp.module.login2.UserProtocolActivity;
import com.lordeno.lianfireplaceapp.utils.CodeUtils;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void agreementEnablesLoginWhichOpensAWorkingMainScreen() {
        BaseActivity.pref = null;   // a fresh process: no sign screen has run before
        BaseActivity.editor = null;
        LoginActivity l = start(LoginActivity.class, new Intent());
        ViewGroup agreement = l.findViewById(R.id.tv_agreement);
        agreement.findViewWithTag("0").performClick();
        assertEquals(UserProtocolActivity.class.getName(), nextIntent(l).getComponent().getClassName());
        agreement.findViewWithTag("1").performClick();
        assertEquals(SecretProtocolActivity.class.getName(), nextIntent(l).getComponent().getClassName());
        View login = l.findViewById(R.id.btn_login);
        assertFalse(login.isClickable());
        // The first child of the agreement group is the control that enables login, so the button
        // must still be unclickable just before this click; swapping these steps would break the
        // assert above.
        agreement.getChildAt(0).performClick();
        assertTrue(login.isClickable());

        ((EditText) l.findViewById(R.id.tv_login_username)).setText("13800000000");
        ((EditText) l.findViewById(R.id.tv_login_pwd)).setText("123456");
        ((EditText) l.findViewById(R.id.et_checkcode)).setText(CodeUtils.getInstance().getCode());
        // The captcha field is filled from CodeUtils rather than typed, so it always matches the
        // code the instance currently holds.
        login.performClick();
        MainActivity main = next(l, MainActivity.class);
        // An empty default from the userData preferences shows that no pwd entry was written.
        assertEquals("", app().getSharedPreferences("userData", 0).getString("pwd", ""));   // not remembered
        await(() -> text(main, R.id.v_place_total).equals(String.valueOf(server.store.table("places").size())));

        BaseActivity.finishAllActivity();   // as a 401 does
        // finishAllActivity both finishes the main screen and starts SignActivity, so the intent
        // checked is the one started from main.
        assertEquals(SignActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
