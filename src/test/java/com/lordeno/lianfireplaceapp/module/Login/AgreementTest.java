/*
 * Checks that the user and privacy agreement screens in both the Login and login2 packages show
 * exactly the text of user.txt and secret.txt. Only the first screen is reached through the
 * sign-in screen's link; the others are started directly.
 */
package com.lordeno.lianfireplaceapp.module.Login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AgreementTest extends AppTest {

    private String asset(String name) throws IOException {
        // Decoding as UTF-8 lets the comparison run character for character, and
        // try-with-resources closes the stream even if reading throws.
        try (InputStream in = app().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void agreementScreensShowTheAssetTexts() throws IOException {
        SignActivity s = signScreen();
        s.findViewById(R.id.user_protocol).performClick();
        assertEquals(asset("user.txt"), text(next(s, UserProtocolActivity.class), R.id.tv_content));
        assertEquals(asset("secret.txt"), text(start(SecretProtocolActivity.class, new Intent()), R.id.tv_content));
        assertEquals(asset("user.txt"), text(start(com.lordeno.lianfireplaceapp.module.login2.UserProtocolActivity.class,
                new Intent()), R.id.tv_content));
        assertEquals(asset("secret.txt"), text(start(com.lordeno.lianfireplaceapp.module.login2.SecretProtocolActivity.class,
                new Intent()), R.id.tv_content));
    }
}
