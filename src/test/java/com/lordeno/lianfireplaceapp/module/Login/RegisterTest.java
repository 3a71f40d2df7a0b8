/*
 * Drives the registration screen against the backend. It fills phone, real name and password, asks
 * for an SMS code, reads the code the backend recorded for that phone from CoreApi.codes and
 * submits it. One test checks the stored user and that the new account can sign in. The other
 * walks through three refusals, in order, on one screen.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;

import org.junit.Test;

import backend.CoreApi;

public class RegisterTest extends AppTest {

    private void fill(RegisterActivity r, String phone, String realname, String password) {
        ((EditText) r.findViewById(R.id.tv)).setText(phone);
        ((EditText) r.findViewById(R.id.tv2)).setText(realname);
        ((EditText) r.findViewById(R.id.tv3)).setText(password);
    }

    private String sendCode(RegisterActivity r, String phone) {
        r.findViewById(R.id.sent).performClick();
        await(() -> ("验证码以成功发至:" + phone).equals(toast()));
        r.time = 0;   // ends the 60 s countdown thread, which would post into the next test
        // The await passes only once the countdown has set time back to 60, so no countdown thread
        // is left running when the code is read.
        await(() -> r.time == 60);
        return CoreApi.codes.get(phone);
    }

    private void submit(RegisterActivity r, String code) {
        ((EditText) r.findViewById(R.id.check)).setText(code);
        r.findViewById(R.id.bt).performClick();
    }

    @Test
    public void registeredUserIsKeptAndSignsIn() {
        SignActivity s = signScreen();
        s.findViewById(R.id.tv_register).performClick();
        RegisterActivity r = next(s, RegisterActivity.class);
        fill(r, "13700000003", "王五", "pw1234");
        // After rb_1 is chosen, the stored record checked below must carry orgType "unit".
        r.findViewById(R.id.rb_1).performClick();
        submit(r, sendCode(r, "13700000003"));
        await(() -> "注册成功".equals(toast()));
        assertTrue(r.isFinishing());
        JsonObject user = server.store.find("users", "username", "13700000003");
        assertEquals("王五", user.get("realname").getAsString());
        assertEquals("unit", user.get("orgType").getAsString());
        signIn("13700000003", "pw1234");
        assertEquals("13700000003", app().getLoginType().getUsername());
    }

    @Test
    public void refusedRegistrationsShowTheirToasts() {
        RegisterActivity r = start(RegisterActivity.class, new Intent());
        fill(r, "13800000000", "张三", "pw");
        // The first refusal needs no sent code, because 13800000000 already exists as a user and
        // the name check rejects it.
        submit(r, "123456");
        await(() -> "该户名已存在".equals(toast()));
        fill(r, "13700000004", "赵六", "pw");
        // A code that was never sent for this phone is refused with error code 2006.
        submit(r, "000000");
        await(() -> "提交错误,错误码:2006".equals(toast()));
        // Even with a valid code, choosing rb_2 is refused with the toast saying a resident must
        // first be bound to a property.
        r.findViewById(R.id.rb_2).performClick();
        submit(r, sendCode(r, "13700000004"));
        await(() -> "注册住户必须先绑定物业,请联系房东".equals(toast()));
    }
}
