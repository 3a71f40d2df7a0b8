/*
 * Checks the profile screens: loading the user's fields, editing each of them, changing the
 * password, logging out, the version check, and the back buttons of the static pages. edit()
 * carries one profile edit through the whole round trip. It taps the profile button, starts the
 * editor with the intent the profile asked for, types and saves, waits for the editor to finish,
 * hands its result back, and waits for the profile to show the new value. Checks on the user read
 * the server store's record for 13900000000 directly.
 */
package com.lordeno.lianfireplaceapp.module.mine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.Login.SignActivity;

import org.junit.Test;

public class MineScreensTest extends AppTest {

    /** Opens an editor from the profile, types the value, saves, and hands its result back. */
    private void edit(ConfigActivity config, int button, Class<? extends Activity> editor, int field, int save,
                      String value, int shown) {
        config.findViewById(button).performClick();
        // The intent the profile started is used both to launch the editor and to route the
        // editor's result back to the profile.
        Intent asked = nextIntent(config);
        Activity e = start(editor, asked);
        ((TextView) e.findViewById(field)).setText(value);
        e.findViewById(save).performClick();
        await(e::isFinishing);
        answer(config, asked, e);
        // The edit counts as applied only once the profile's shown view holds the typed value.
        await(() -> value.equals(text(config, shown)));
    }

    @Test
    public void aProfileWithoutARealnameOpensItsEditorEmpty() {
        // Removing realname from the stored user makes the profile load without one.
        server.store.find("users", "username", "13900000000").remove("realname");
        signIn("13900000000", "654321");
        ConfigActivity config = start(ConfigActivity.class, new Intent());
        await(() -> "lisi@example.com".equals(text(config, R.id.v_email)));
        config.findViewById(R.id.b_realname).performClick();
        Activity editor = start(ChangeRealnameActivity.class, nextIntent(config));
        // The realname editor must then open with an empty field.
        assertEquals("", text(editor, R.id.v_realname));
    }

    @Test
    public void profileEditsAreKeptAndLogoutReturnsToSignIn() {
        JsonObject user = server.store.find("users", "username", "13900000000");
        signIn("13900000000", "654321");
        ConfigActivity config = start(ConfigActivity.class, new Intent());
        await(() -> "李四".equals(text(config, R.id.v_realname)));
        assertEquals("lisi@example.com", text(config, R.id.v_email));

        edit(config, R.id.b_realname, ChangeRealnameActivity.class, R.id.v_realname, R.id.b_editrealname, "李小四", R.id.v_realname);
        edit(config, R.id.b_phone, ChangePhoneActivity.class, R.id.v_telephone, R.id.b_editphone, "13911112222", R.id.v_phone);
        edit(config, R.id.b_email, ChangeEmailActivity.class, R.id.v_email, R.id.b_editemail, "li@example.com", R.id.v_email);
        edit(config, R.id.b_address, ChangeAddressActivity.class, R.id.v_address, R.id.b_editaddress, "福田区华富街道", R.id.v_address);
        // The stored user record itself changed, not only the screen.
        assertEquals("李小四", user.get("realname").getAsString());
        assertEquals("13911112222", user.get("telephone").getAsString());

        config.findViewById(R.id.b_changepwd).performClick();
        ChangePwdActivity pwd = next(config, ChangePwdActivity.class);
        ((TextView) pwd.findViewById(R.id.v_pwd)).setText("abcdef");
        ((TextView) pwd.findViewById(R.id.v_repwd)).setText("abcdeg");
        pwd.findViewById(R.id.b_editpwd).performClick();
        // Mismatched entries must be refused with a toast before any save.
        assertEquals("两次密码不相同", toast());
        ((TextView) pwd.findViewById(R.id.v_repwd)).setText("abcdef");
        pwd.findViewById(R.id.b_editpwd).performClick();
        await(pwd::isFinishing);

        config.findViewById(R.id.quit).performClick();
        assertEquals(SignActivity.class.getName(), nextIntent(config).getComponent().getClassName());
        assertTrue(config.isFinishing());
        // Reading with a default of true means a missing logSuccess key also fails the check; only
        // a stored false passes.
        assertFalse(app().getSharedPreferences("userData", 0).getBoolean("logSuccess", true));
        // Logout must also remove the user's token from the server's token map.
        await(() -> !server.tokens.containsValue("13900000000"));

        // Signing in with the new password shows that the password change reached the server.
        signIn("13900000000", "abcdef");
    }

    @Test
    public void aboutShowsTheVersionAndTheServerAnswersTheCheck() {
        signIn();
        AboutActivity about = start(AboutActivity.class, new Intent());
        assertEquals("1.0;1", text(about, R.id.v_appversion));
        about.findViewById(R.id.btn_checkversion).performClick();
        await(() -> "已是最新版本:1.0".equals(toast()));

        // Raising the stored version to code 2 and name 1.1 makes the next check report a new
        // version.
        JsonObject latest = server.store.object("appVersion");
        latest.addProperty("versionCode", 2);
        latest.addProperty("versionName", "1.1");
        AboutActivity again = start(AboutActivity.class, new Intent());
        again.findViewById(R.id.btn_checkversion).performClick();
        await(() -> "发现新版本:1.1".equals(toast()));
    }

    @Test
    public void staticPagesOpenAndGoBack() {
        // Each pair is an activity class and the id of its back button; each page must be
        // finishing right after the tap.
        Object[][] pages = {{MessageSetActivity.class, R.id.back_msgset}, {FirePlanActivity.class, R.id.back_fireplan},
                {MyFavorActivity.class, R.id.back_myfavor}, {NewsActivity.class, R.id.back_news}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) page[0], new Intent());
            a.findViewById((Integer) page[1]).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
