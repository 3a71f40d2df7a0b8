package com.lordeno.lianfireplaceapp.MQ.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lordeno.lianfireplaceapp.MQ.amqp.AmqpHelper;

/**
 * Push service bound by the main screen in the app's process. Once the screen hands over its
 * Activity, it consumes the user's alarm queue; unbinding stops the broker connection.
 */
public class RemotePushService extends Service {

    private static final String TAG = "RemotePushService";
    private final MyBinder binder = new MyBinder();
    private String username;

    public class MyBinder extends Binder {
        public RemotePushService getService() {
            return RemotePushService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        username = intent.getStringExtra("username");
        return binder;
    }

    /** Starts consuming; AmqpHelper connects on its own thread. */
    public void setActivity(Activity activity) {
        if (username == null) {
            Log.e(TAG, "no username to consume for");
            return;
        }
        AmqpHelper.getInstance().basicConsume(username, new MessageProcessor(activity));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        new Thread(() -> {
            try {
                AmqpHelper.getInstance().stopConnectionFactory();
            } catch (Exception e) {
                Log.e(TAG, "stop failed:" + e.getMessage());
            }
        }).start();
        return super.onUnbind(intent);
    }
}
