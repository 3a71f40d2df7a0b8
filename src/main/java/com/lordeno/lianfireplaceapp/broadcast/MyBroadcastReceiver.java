/*
 * Turns an incoming alarm broadcast into a short toast: it parses the "alarm" extra as JSON into
 * an ElectricAlarm, converts its alarm type to display text and shows that text with the alarm
 * time.
 */
package com.lordeno.lianfireplaceapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarm;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no extras, or with no "alarm" entry, throws a NullPointerException here.
        String alarm = intent.getExtras().get("alarm").toString();
        ElectricAlarm electricAlarm = JSON.parseObject(alarm, ElectricAlarm.class);
        String alarmt = UIDataRender.convertAlarmType(electricAlarm.getAlarmType());
        String toastText = "电气设备发生:"+alarmt+";时间:"+electricAlarm.getAlarmTime();
        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }

}
