package com.lordeno.lianfireplaceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.lordeno.lianfireplaceapp.Base.OkHttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.MQ.amqp.AmqpHelper;
import com.lordeno.lianfireplaceapp.MQ.service.RemotePushService;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.Login.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, started afresh for each test on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        AppData.setServer(server.base());
        // One call at a time: answers come in the order the screens asked, as a test's steps expect.
        HttpRequestUtils.client.dispatcher().setMaxRequests(1);
        hostPushService("13800000000");
    }

    /** Closes the push connection a signed-in main screen opened and the stand-in, so nothing outlives its test. */
    @After
    public void stopPush() throws Exception {
        AmqpHelper.getInstance().stopConnectionFactory();
        server.stop();
    }

    protected AppData app() {
        return (AppData) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on OkHttp's threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending HTTP calls finish and their answers be handled. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the next activity the given one starts (intents without a component, such as permission requests, are passed over). */
    protected static Intent nextIntent(Activity from) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the activity that the given one starts next (Robolectric does not launch it by itself). */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The host's part of bindService: Robolectric creates no service, so the push service is made here. */
    protected void hostPushService(String username) {
        RemotePushService push = Robolectric.buildService(RemotePushService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), RemotePushService.class), push.onBind(new Intent().putExtra("username", username)));
    }

    /** Signs in as a user the way a remembered login does: the launcher logs in by itself. */
    protected MainActivity signIn(String username, String password) {
        hostPushService(username);
        SharedPreferences.Editor e = app().getSharedPreferences("userData", 0).edit();
        e.putBoolean("rememberType", true).putBoolean("logSuccess", true)
                .putString("username", username).putString("pwd", password).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return next(welcome, MainActivity.class);
    }

    protected MainActivity signIn() {
        return signIn("13800000000", "123456");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The text of the latest toast, whether shown by Toast or by utilcode's ToastUtils (its own view). */
    protected static String toast() {
        settle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null) return plain;
        View v = t.getView();
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        TextView inner = v == null ? null : v.findViewById(android.R.id.message);
        return inner == null ? null : inner.getText().toString();
    }

    protected static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
