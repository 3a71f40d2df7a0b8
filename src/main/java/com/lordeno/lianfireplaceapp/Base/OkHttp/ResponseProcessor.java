/*
 * Turns a raw HTTP body and status code into callbacks for the subclass. doGet, doPost, doFailHttp
 * and doFailure post Messages that successHandler or errorHandler dispatch to onSuccess, onFailure
 * or onOtherResult, with toasts along the way. A 200 reply either reaches onSuccess as is, or is
 * tagged PostSuccess and has its "code" field checked first. Any other status, and Connect_Fail
 * for a connection failure, goes through errorHandler. Both handlers use the no-argument Handler
 * constructor, so they bind to the Looper of the thread that creates the instance, and every
 * callback runs on that thread.
 */
package com.lordeno.lianfireplaceapp.Base.OkHttp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.obrolio.mylibrary.Tool.L;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.application.AppData;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseProcessor {


    /**
     * The what value chooses the path: 200 passes the body straight to onSuccess, while
     * PostSuccess parses it and decides by its "code" field.
     */
    public Handler successHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message mss) {
            super.handleMessage(mss);
            // getMessage always stores a String or null in obj, so this cast holds for every
            // message this class sends.
            String data=(String)mss.obj;
            switch (mss.what) {
                case 200:

                    onSuccess(data);

                    break;
                // Only the code "0000" or "200" counts as success. Any other code goes to
                // onOtherResult together with the server's message text.
                case PostSuccess:
                    JSONObject loginData;
                    try {
                        loginData = new JSONObject(data);
                        // An empty object {} is treated as a failed submission and calls onFailure,
                        // not onSuccess or onOtherResult.
                        if (loginData.length() == 0) {

                            Toast.makeText(AppData.context, "提交失败", Toast.LENGTH_SHORT).show();
                            onFailure(PostSuccess);
                        } else {
                            // A body without "code" throws JSONException here and ends in the
                            // parse-error toast and onFailure(PostSuccess).
                            String code = loginData.getString("code");
                            String mis = "";
                            if (loginData.has("message")) {
                                mis = loginData.getString("message");
                            }
                            // If both "message" and "msg" are present, "msg" wins because it is
                            // read last.
                            if (loginData.has("msg")) {
                                mis = loginData.getString("msg");
                            }
                            if (code.equals("0000") || code.equals("200")) {
                                onSuccess(data);
                            } else {
                                onOtherResult(code, mis);
                            }
                        }
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("解析错误");
                        onFailure(PostSuccess);
                    }

            }
        }
    };
    /**
     * Here msg.what holds either an HTTP status or Connect_Fail.
     */
    public Handler errorHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code=msg.what;
            // onFailure runs once for every code, Connect_Fail included.
            onFailure(code);
            switch (code){
                case Connect_Fail:
                    connectFail(Connect_Fail);
                    break;
                case 400:
                    Toast.makeText(AppData.context, "请求参数错误"+code, Toast.LENGTH_SHORT).show();
                    break;
                case 401:
                    Toast.makeText(AppData.context, "你已在其他地方登录"+code, Toast.LENGTH_SHORT).show();
                    // A 401 also closes every activity after the toast.
                    BaseActivity.finishAllActivity();
                    break;
                case 403:
                    Toast.makeText(AppData.context, "访问被服务器拒绝"+code, Toast.LENGTH_SHORT).show();
                    break;
                case 404:
                    Toast.makeText(AppData.context, "服务器没有找到请求的资源"+code, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(AppData.context, "请求失败:"+code, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The Message comes from errorHandler's pool, but sendMessage on either handler retargets it
     * to that handler, so one helper serves both.
     */
    Message getMessage(String data,int code) {
        Message message=errorHandler.obtainMessage();
        message.what=code;
        message.obj=data;
        return message;
    }

    private Context context;

    public ResponseProcessor(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(String res);

    public abstract void onFailure(int code);

    /**
     * -1 is never an HTTP status, so it cannot collide with a real reply code.
     */
    public static final int Connect_Fail = -1;

    /**
     * Besides serving as a what value, this is also the failure code passed on parse errors and on
     * non-numeric server codes.
     */
    public static final int PostSuccess = 10000;

    /**
     * Only a 200 JSON object that has a "code" key gets the code check. For example,
     * {"code":"0000"} goes through PostSuccess to onSuccess, while "[1,2]" or plain text reaches
     * onSuccess unchecked.
     */
    public void doGet(String data,int code) {
        L.e("response:"+data+",code"+code);
        if (code==200) {
            try {
                if(isJsonObject(data)) {
                    JSONObject jo=new JSONObject(data);
                    boolean isInclude=jo.has("code");
                    if (isInclude){
                        successHandler.sendMessage(getMessage(data, PostSuccess));
                    }else {
                        successHandler.sendMessage(getMessage(data, code));
                    }
                } else {
                    successHandler.sendMessage(getMessage(data, code));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            doFailHttp(code);
        }
    }

    /**
     * Returns true only if the whole string parses as a JSON object. Any exception, null input
     * included, yields false.
     */
    public static boolean isJsonObject(String content) {
        try {
            new JSONObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike doGet, every 200 body gets the code check, so a body without "code" ends in the
     * parse-error toast and onFailure.
     */
    public void doPost(String data,int code) {
        L.e("response:"+data+",code"+code);
        if (code==200) {
            successHandler.sendMessage(getMessage(data, PostSuccess));
        } else {
            doFailHttp(code);
        }
    }

    /**
     * Failed statuses carry no body, only the code.
     */
    public void doFailHttp(int code) {
        errorHandler.sendMessage(getMessage(null,code));
    }

    public void doFailure() {
        errorHandler.sendMessage(getMessage(null,Connect_Fail));
    }

    /**
     * For mis "timeout" and code "5001", the toast reads "timeout,错误码:5001" and onFailure(5001)
     * follows.
     */
    protected void onOtherResult(String code, String mis) {
        String text;
        if (Objects.equals(mis, "")) {
            text = "错误码:" + code;
        } else {
            text = mis + "," +
                    "错误码:" + code;
        }
        Toast.makeText(AppData.context, text, Toast.LENGTH_SHORT).show();
        // A code that is not numeric text reaches onFailure as PostSuccess.
        int failureCode;
        try {
            failureCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            failureCode = PostSuccess;
        }
        onFailure(failureCode);
    }

    /**
     * Overridable hook that errorHandler calls after onFailure for Connect_Fail.
     */
    protected void connectFail(int code) {
        L.e("doFailure:"+"response:"+"code"+code);
        Toast.makeText(AppData.context, "请检查你的网络", Toast.LENGTH_SHORT).show();
    }
}
