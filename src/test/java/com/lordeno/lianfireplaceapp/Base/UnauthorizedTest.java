/*
 * Checks that a session the server no longer knows sends screens on two HTTP paths back to
 * sign-in. Each screen must finish and leave logSuccess false.
 */
package com.lordeno.lianfireplaceapp.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.Base.SelectTool.SelectActivity;
import com.lordeno.lianfireplaceapp.module.Login.SignActivity;
import com.lordeno.lianfireplaceapp.module.mine.activities.ConfigActivity;

import org.junit.Test;

public class UnauthorizedTest extends AppTest {

    /** Signs in, then lets the stand-in forget the session, as when the user signs in elsewhere. */
    private void expiredSession() {
        signIn();
        settle();
        // Dropping every token of that user makes later requests go unauthorized.
        server.tokens.values().removeIf("13800000000"::equals);
    }

    private void assertBackAtSignIn(Activity screen) {
        assertEquals(SignActivity.class.getName(), nextIntent(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The default of true means the check passes only if false was actually stored.
        assertFalse(app().getSharedPreferences("userData", 0).getBoolean("logSuccess", true));
    }

    @Test
    public void a401OnEitherHttpPathReturnsToSignIn() {
        expiredSession();
        assertBackAtSignIn(start(ConfigActivity.class, new Intent()));

        // The first screen cleared the login, so sign in again before the second path.
        expiredSession();
        assertBackAtSignIn(start(SelectActivity.class, new Intent()));
        // toast() returns only the latest toast, so this checks the SelectActivity path's message.
        assertEquals("你已在其他地方登录401", toast());
    }
}
