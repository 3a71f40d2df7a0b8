package com.lordeno.lianfireplaceapp.okhttp;

import android.content.Context;
import android.os.Handler;

import com.lordeno.lianfireplaceapp.application.AppData;

/**
 * Receives the raw body of an HTTP 200 answer through doSucess, on the main thread. Any other
 * answer or a network error gives doFailure, which by default sends what=FAILURE to the handler.
 * The fields are private so that names in the callers' anonymous subclasses keep meaning the
 * enclosing screen's members.
 */
public abstract class ResponseProcessor2 {

    private static final int FAILURE = 10002;

    private AppData appData;
    private Context context;
    private Handler handler;

    public abstract void doSucess(String body);

    public void doFailure() {
        if (handler != null) {
            handler.sendEmptyMessage(FAILURE);
        }
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    AppData appData() {
        if (appData == null && context != null && context.getApplicationContext() instanceof AppData) {
            return (AppData) context.getApplicationContext();
        }
        return appData;
    }
}
