package com.lordeno.lianfireplaceapp.Base.OkHttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP for ResponseProcessor. The token goes in the Authorization header when
 * non-empty; POST maps go as form fields. Answers are handed to the main looper.
 */
public class HttpRequestUtils {

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    static final Handler main = new Handler(Looper.getMainLooper());

    public static void doGet(String url, String token, ResponseProcessor rp) {
        send(url, token, "GET", null, rp);
    }

    public static void doPost(String url, String token, Map<String, String> params, ResponseProcessor rp) {
        send(url, token, "POST", form(params), rp);
    }

    public static void doDelete(String url, String token, ResponseProcessor rp) {
        send(url, token, "DELETE", null, rp);
    }

    /** The map as form fields; a null value is sent empty. */
    public static FormBody form(Map<String, String> params) {
        FormBody.Builder fb = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return fb.build();
    }

    public static Request.Builder request(String url, String token) {
        Request.Builder b = new Request.Builder().url(url);
        if (token != null && !token.isEmpty()) {
            b.header("Authorization", token);
        }
        return b;
    }

    private static void send(String url, String token, String method, FormBody body, ResponseProcessor rp) {
        enqueue(url, token, method, body, rp::doFailure, (data, code) -> {
            if ("POST".equals(method)) {
                rp.doPost(data, code);
            } else {
                rp.doGet(data, code);
            }
        });
    }

    /** What is done with an answer: its body and HTTP status. */
    public interface Answer {
        void on(String body, int code);
    }

    /** Sends the call; the answer, or the failure when there is none, is handed to the main looper. */
    public static void enqueue(String url, String token, String method, RequestBody body, Runnable failure, Answer answer) {
        Request request;
        try {
            request = request(url, token).method(method, body).build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            main.post(failure);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(failure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data;
                try (ResponseBody rb = response.body()) {
                    data = rb == null ? "" : rb.string();
                }
                int code = response.code();
                main.post(() -> answer.on(data, code));
            }
        });
    }
}
