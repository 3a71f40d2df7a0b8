/*
 * Checks that alarm messages published to the apppush exchange, routed by username, reach the
 * signed-in app and are handled by type. A fire alarm opens the smoke pop-up and posts a
 * notification, and a gasLeak alarm asks through a dialog first. A numeric electrical type shows a
 * toast and reloads the counts, and a message without a type is still notified and broadcast.
 * Before each test the app's AMQP helper is stopped, a test channel is opened, the user's queue is
 * deleted and a copied user is added to the store; each test then signs in, waits for a consumer
 * and publishes.
 */
package com.lordeno.lianfireplaceapp.MQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.Base.Tool.DialogMainActivity;
import com.lordeno.lianfireplaceapp.MQ.amqp.AmqpConstants;
import com.lordeno.lianfireplaceapp.MQ.amqp.AmqpHelper;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.AlarmsData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmPopUpActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmPopUpActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarm;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Alarms published to the broker (scripts/broker.sh) reach the signed-in app. The user is a copy of a seeded
 * one, so that other runs on the same broker, which sign in as the seeded users, do not take over its queue.
 */
public class PushTest extends AppTest {
    /**
     * The app's queue is expected to carry USER in its name; push publishes with the matching
     * routing key, apppush plus USER.
     */
    private static final String USER = "13600000011", QUEUE = "queue.apppush." + USER;
    private Connection conn;
    private Channel ch;

    @Before
    public void connect() throws Exception {
        // Stops the app-side AMQP helper left by an earlier test before this test opens its own
        // connection.
        AmqpHelper.getInstance().stopConnectionFactory();
        ConnectionFactory f = new ConnectionFactory();
        f.setHost(AmqpConstants.hostname);
        f.setUsername(AmqpConstants.username);
        f.setPassword(AmqpConstants.password);
        f.setVirtualHost(AmqpConstants.virtualHost);
        // With a 3-second connect timeout, setup fails quickly when the broker cannot be reached
        // instead of hanging.
        f.setConnectionTimeout(3000);
        conn = f.newConnection();
        ch = conn.createChannel();
        // Deleting the queue drops messages and consumers from earlier runs; consumers() sees it
        // again only once the newly signed-in app has declared it and subscribed.
        ch.queueDelete(QUEUE);
        // deepCopy leaves the seeded user unchanged; only the username differs, so the copy signs
        // in with the seeded user's password.
        JsonObject user = server.store.find("users", "username", "13900000000").deepCopy();
        user.addProperty("username", USER);
        server.store.add("users", user);
    }

    @After
    public void disconnect() throws Exception {
        conn.close();
    }

    /** Waits until the signed-in app consumes its queue, then publishes the alarm. */
    private void push(String json) throws Exception {
        // Polls every 50 ms for up to 10 s, because the app subscribes after sign-in and a message
        // published before its queue exists would not be routed to it.
        long end = System.currentTimeMillis() + 10000;
        while (consumers() < 1) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app does not consume " + QUEUE);
            Thread.sleep(50);
        }
        ch.basicPublish("apppush", "apppush." + USER, null, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A throwaway channel is used because a passive declare of a missing queue closes the channel
     * it runs on; that failure, like any other, counts as zero consumers.
     */
    private int consumers() {
        try (Channel c = conn.createChannel()) {
            return c.queueDeclarePassive(QUEUE).getConsumerCount();
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void fireAlarmOpensSmokePopUpAndNotifies() throws Exception {
        MainActivity main = signIn(USER, "654321");
        push("{\"alarmType\":\"fire\",\"alarmId\":\"sa1\",\"deviceId\":\"s1\",\"imei\":\"860000000000001\","
                + "\"deviceName\":\"烟感-01\",\"placeName\":\"联云大厦\",\"placePoint\":\"113.9536,22.5406\"}");
        SmokeAlarmPopUpActivity popUp = next(main, SmokeAlarmPopUpActivity.class);
        // The alarm reaches the pop-up as a serializable extra, so a matching id shows that the
        // pushed JSON was parsed into a SmokeAlarm.
        assertEquals("sa1", ((SmokeAlarm) popUp.getIntent().getSerializableExtra("smokeAlarm")).getAlarmId());
        assertEquals("烟感-01", text(popUp, R.id.v_devname));
        assertEquals("860000000000001", text(popUp, R.id.v_imei));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after the pop-up starts, so the test waits before reading
        // the first one.
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("lianyun_fire", n.getChannelId());
        assertEquals("消安云", shadowOf(n).getContentTitle());
    }

    @Test
    public void gasLeakAsksThenOpensGasPopUp() throws Exception {
        MainActivity main = signIn(USER, "654321");
        push("{\"alarmType\":\"gasLeak\",\"alarmId\":\"ga1\",\"deviceId\":\"g1\"}");
        Intent ask = nextIntent(main);
        assertEquals(DialogMainActivity.class.getName(), ask.getComponent().getClassName());
        // Robolectric only records the dialog intent, so the test builds the dialog from it by
        // hand to press its buttons.
        DialogMainActivity dialog = Robolectric.buildActivity(DialogMainActivity.class, ask).setup().get();
        assertEquals("有报警发生,请问是否跳入报警页面?", text(dialog, R.id.tvMessage));
        dialog.findViewById(R.id.tvConfirm).performClick();
        GasAlarmPopUpActivity popUp = next(dialog, GasAlarmPopUpActivity.class);
        // The extra key is smokeAlarm even for a gas alarm; the pushed JSON carries no device
        // name, so the name shown must have been loaded afterwards.
        assertEquals("ga1", ((AlarmsData) popUp.getIntent().getSerializableExtra("smokeAlarm")).getAlarmId());
        assertEquals("厨房燃气探测器-01", text(popUp, R.id.v_devname));
        assertTrue(dialog.isFinishing());

        // A second dialog built from the same intent checks that cancel also finishes it.
        DialogMainActivity again = Robolectric.buildActivity(DialogMainActivity.class, ask).setup().get();
        again.findViewById(R.id.tvCancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void anyPushToastsAndReloadsTheCounts() throws Exception {
        List<JsonObject> places = server.store.table("places");
        JsonObject extra = new JsonObject();
        MainActivity main = signIn(USER, "654321");
        await(() -> text(main, R.id.v_place_total).equals(String.valueOf(places.size())));
        // places is the live table list, so after this add its size is one higher; the total
        // matches again only if the push triggers a reload.
        server.store.add("places", extra);
        push("{\"alarmType\":\"144\",\"alarmId\":\"ea9\",\"alarmTime\":\"2024-01-01 12:00:00\"}");
        // The expected toast joins a label chosen by alarm type 144 with the pushed alarmTime.
        await(() -> "电气设备发生:温度报警;时间:2024-01-01 12:00:00".equals(toast()));
        await(() -> text(main, R.id.v_place_total).equals(String.valueOf(places.size())));
    }

    @Test
    public void aPushWithoutTypeStillNotifiesAndIsBroadcastToThisAppOnly() throws Exception {
        MainActivity main = signIn(USER, "654321");
        push("{\"alarmId\":\"x1\"}");
        // After a pushmsg broadcast appears, every one of them must name this app's package, which
        // limits delivery to this app.
        await(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "pushmsg".equals(i.getAction())));
        for (Intent sent : shadowOf(app()).getBroadcastIntents())
            if ("pushmsg".equals(sent.getAction())) assertEquals(app().getPackageName(), sent.getPackage());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: a message without a type is neither dropped nor notified
        // twice.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
