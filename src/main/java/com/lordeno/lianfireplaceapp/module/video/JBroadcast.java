/*
 * Shows a long toast with the receiving context's class, the intent's action and its "msg" string
 * extra whenever a broadcast arrives.
 */
package com.lordeno.lianfireplaceapp.module.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class JBroadcast extends BroadcastReceiver {
    public JBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "接收到的Intent的Action为：" + context.getClass() + intent.getAction()+"\n消息内容是："+intent.getStringExtra("msg"), Toast.LENGTH_LONG).show();
    }
}
