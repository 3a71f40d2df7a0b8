/*
 * Turns each incoming JSON push string into user alerts, with process driving the sequence and
 * popUpFireAlarm parsing the text. For fire alarms, popUpFireAlarm copies the parsed message
 * through formatSmokeAlarm into the record the pop-up screen reads. The parsed message sits in a
 * field that every call overwrites. Because the pop-up step runs first, a parse exception ends
 * process before the notification and broadcast are sent.
 */
package com.lordeno.lianfireplaceapp.MQ.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.lordeno.lianfireplaceapp.Base.Tool.DialogMainActivity;
import com.lordeno.lianfireplaceapp.MQ.notification.NotificationHelper;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.notify.AlarmPushMessage;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmPopUpActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarm;

/**
 * Handles a raw push message: shows a pop-up for known alarm types, posts a notification, then
 * broadcasts the raw text to this app's receivers of the "pushmsg" action.
 */
public class MessageProcessor implements iMessageProcessor {

    private static final String TAG = "MessageProcessor";
    /**
     * Held as an Activity because the pop-ups are started from it; the constructor's cast means
     * any other kind of Context throws ClassCastException.
     */
    private Activity context;
    AlarmPushMessage alarmPushMessage;
    private AppData appData;

    public MessageProcessor(Context cnt) {
        context = (Activity) cnt;
    }

    @Override
    public void process(String message) {
        Log.i(TAG, message);
       popUpFireAlarm(message);
        NotificationHelper.getInstance().sendSimpleNotification(context,"消安云","报警通知");

        Intent intent=new Intent();
        intent.setAction("pushmsg");
        intent.setPackage(context.getPackageName());
        // The unparsed JSON goes out under the "alarm" key, so each receiver has to parse it again
        // itself.
        intent.putExtra("alarm",message);
        context.sendBroadcast(intent);

        appData = (AppData) context.getApplicationContext();
    }

    /**
     * Only "fire" and "gasLeak" open a screen. Any other or missing alarmType falls through with no
     * pop-up, though process still notifies and broadcasts.
     */
    private void popUpFireAlarm(String message) {
        // This is the only parse, and both branches below read their extras from this object.
        alarmPushMessage = JSON.parseObject(message, AlarmPushMessage.class);
        alarmPushMessage.getDeviceType();
        String alarmType = alarmPushMessage.getAlarmType();

        // Switching on a null String is not allowed, so a push without alarmType stops here.
        if (alarmType == null) return;
        switch (alarmType) {
            case "fire":

                // The fire screen receives the whole alarm record as one extra, while the gas-leak
                // branch passes only the alarm id and a prompt.
                SmokeAlarm smokeAlarm = formatSmokeAlarm(alarmPushMessage);
                Intent intentSmokeAlarmHandle =new Intent(context,SmokeAlarmPopUpActivity.class);
                intentSmokeAlarmHandle.putExtra("smokeAlarm",smokeAlarm);
                ActivityUtils.startActivity(intentSmokeAlarmHandle);
                break;
            case "gasLeak":
                Intent intent =new Intent(context,DialogMainActivity.class);
                intent.putExtra("id",alarmPushMessage.getAlarmId());
                intent.putExtra("title","有报警发生,请问是否跳入报警页面?");
                ActivityUtils.startActivity(intent);
                break;
        }
    }
    /**
     * Copies the push fields one by one into the SmokeAlarm type the fire pop-up reads; a null
     * message yields null.
     */
    private SmokeAlarm formatSmokeAlarm(AlarmPushMessage message){
        if(message == null)
            return null;
        SmokeAlarm smokeAlarm = new SmokeAlarm();
        String alarmId = message.getAlarmId();
        String deviceId = message.getDeviceId();
        smokeAlarm.setAlarmId(alarmId);
        smokeAlarm.setAlarmType(message.getAlarmType());
        smokeAlarm.setAlarmTime(message.getAlarmTime());
        smokeAlarm.setDeviceId(deviceId);
        smokeAlarm.setImei(message.getImei());
        smokeAlarm.setDeviceName(message.getDeviceName());
        smokeAlarm.setDeviceLocation(message.getDeviceLocation());
        smokeAlarm.setPlaceId(message.getPlaceId());
        smokeAlarm.setPlaceName(message.getPlaceName());
        smokeAlarm.setPlacePoint(message.getPlacePoint());
        smokeAlarm.setPlaceLocation(message.getPlaceLocation());
        return smokeAlarm;
    }
}
