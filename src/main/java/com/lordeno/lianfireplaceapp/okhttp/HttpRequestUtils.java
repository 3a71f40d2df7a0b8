/*
 * Sends GET requests, form POSTs and multipart uploads through one private send method. send hands
 * each request to the shared enqueue helper and turns the result into a call on the
 * ResponseProcessor2. Callers pass the token for GET and POST, while the upload methods look it up
 * themselves. doUploadPath only turns path strings into Files and then delegates to doUploadFiles.
 */
package com.lordeno.lianfireplaceapp.okhttp;


import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.application.AppData;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static com.lordeno.lianfireplaceapp.Base.OkHttp.HttpRequestUtils.enqueue;
import static com.lordeno.lianfireplaceapp.Base.OkHttp.HttpRequestUtils.form;

/**
 * Asynchronous HTTP for ResponseProcessor2. HTTP 200 hands the body to doSucess whatever its
 * "code"; anything else calls doFailure, and 401 also logs out. Uploads take the token from the
 * processor's AppData.
 */
public class HttpRequestUtils {

    public static void doGet(String url, String token, ResponseProcessor2 rp) {
        send(url, token, "GET", null, rp);
    }

    public static void doPost(String url, String token, Map<String, String> form, ResponseProcessor2 rp) {
        send(url, token, "POST", form(form), rp);
    }

    public static void doUploadFiles(String url, String filePartName, List<File> files,
                                     Map<String, String> form, ResponseProcessor2 rp) {
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                // A null form value is sent as an empty string instead of being passed to the
                // builder.
                mb.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (files != null) {
            for (File f : files) {
                // The content type is guessed from the file name alone, so "a.jpg" gives
                // image/jpeg, and an unknown extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(f.getName());
                mb.addFormDataPart(filePartName, f.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
            }
        }
        AppData appData = rp.appData();
        // When the processor has no AppData, the static AppData.context is used instead; if
        // neither is available, the request goes out with an empty token.
        if (appData == null && AppData.context instanceof AppData) {
            appData = (AppData) AppData.context;
        }
        // MultipartBody.Builder.build throws when no part has been added, so when both the form
        // and the file list are empty, an ordinary form body from form(form) is sent instead.
        boolean empty = (form == null || form.isEmpty()) && (files == null || files.isEmpty());
        send(url, appData == null ? "" : appData.getTokenHeader(), "POST", empty ? form(form) : mb.build(), rp);
    }

    public static void doUploadPath(String url, String filePartName, List<String> filePaths,
                                    Map<String, String> form, ResponseProcessor2 rp) {
        List<File> files = new ArrayList<>();
        if (filePaths != null) {
            for (String p : filePaths) {
                files.add(new File(p));
            }
        }
        doUploadFiles(url, filePartName, files, form, rp);
    }

    private static void send(String url, String token, String method, RequestBody body, ResponseProcessor2 rp) {
        enqueue(url, token, method, body, rp::doFailure, (data, code) -> {
            if (code == 200) {
                rp.doSucess(data);
                return;
            }
            // On 401, every activity is closed, but only when BaseActivity's editor and appData
            // are both set; doFailure still runs afterwards.
            if (code == 401 && BaseActivity.editor != null && BaseActivity.appData != null) {
                BaseActivity.finishAllActivity();
            }
            rp.doFailure();
        });
    }
}
