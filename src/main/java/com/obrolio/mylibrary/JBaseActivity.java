/*
 * Base activity that records every live instance in a static list and asks at creation for any of
 * ten permissions not yet granted. It wires a back view, if the layout has one, to finish the
 * screen. It also offers helpers: starting screens with one Serializable extra under a key that
 * defaults to "key", reading that extra back, and showing or dismissing a single progress dialog
 * guarded by a loading flag. Static helpers convert between JSON and beans with Gson.
 */
package com.obrolio.mylibrary;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obrolio.mylibrary.Tool.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JBaseActivity extends AppCompatActivity {

    /**
     * The flag is true between openProgress and offProgress, and it stops a second dialog from
     * being shown.
     */
    protected boolean loading =false;
    protected ProgressDialog progressDialog;
    /**
     * Static, so one list is shared by every subclass instance across the process; an instance is
     * added in onCreate and removed in onDestroy.
     */
    protected static List<JBaseActivity> activities = new ArrayList<>();

    protected View back;

    /**
     * This is set to the activity in onCreate, and openProgress builds its dialog with it, so
     * dialogs cannot be opened before onCreate runs.
     */
    public JBaseActivity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        context = this;

        //动态申请权限
        List<String> permissionList = new ArrayList<>();
        // Each permission is added only if it is not yet granted, so an empty list means no
        // request is made.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.READ_CALENDAR);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.READ_CONTACTS);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.BODY_SENSORS);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.SEND_SMS);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (!permissionList.isEmpty()){
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            // Request code 1002 is the one onRequestPermissionsResult handles below.
            ActivityCompat.requestPermissions(this, permissions, 1002);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The lookup runs on every onStart. If the current layout has no view with this id, back
        // stays null and no click handler is attached.
        back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(view -> finish());
        }
    }

    public void startActivity(Class activity){
        Intent intent = new Intent(JBaseActivity.this, activity);
        // With SINGLE_TOP, the target is not stacked again when it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    public void startActivity(Class activity, Serializable data){
        // This stores the data under "key", which the no-argument getKeyData reads back.
        startActivity(activity, "key", data);
    }
    public void startActivity(Class activity, String key, Serializable data){
        Intent intent = new Intent(JBaseActivity.this, activity);
        intent.putExtra(key, data);
        startActivity(intent);
    }
    public void startActivityForResult(Class activity, Serializable data, int requestode){
        startActivityForResult(activity, data, "key", requestode);
    }
    public void startActivityForResult(Class activity, Serializable data, String key, int requestode){
        Intent intent = new Intent(JBaseActivity.this, activity);
        intent.putExtra(key, data);
        startActivityForResult(intent, requestode);
    }

    public Serializable getKeyData() {
        Intent intent = getIntent();
        // The result is null when the intent carries no extra under "key".
        return intent.getSerializableExtra("key");
    }
    public Serializable getKeyData(String key) {
        Intent intent = getIntent();
        return intent.getSerializableExtra(key);
    }

    /**
     * 使用默认模式打开ProgressDialog
     * @param title 标题
     * @param content 描述
     * @param cancelable 是否可以取消
     */
    public void openProgress(String title, String content, boolean cancelable){
        openProgress(title, content, cancelable, ProgressDialog.STYLE_SPINNER);
    }

    /**
     * 使用默认模式打开ProgressDialog
     * @param title 标题
     * @param content 描述
     */
    public void openProgress(String title, String content){
        openProgress(title, content, false, ProgressDialog.STYLE_SPINNER);
    }

    /**
     * 根据ProgressDialog模式打开ProgressDialog
     * @param title 标题
     * @param content 描述
     * @param cancelable 是否可以取消
     * @param style 模式，有两个，一个是圆形，一个是长条形
     */
    public void openProgress(String title, String content, boolean cancelable, int style){
        // A call while loading is true does nothing. A dialog is built only when none exists, so
        // the title, content, style and cancelable values take effect only on that first build.
        if (!loading) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle(title);
                progressDialog.setMessage(content);
                progressDialog.setProgressStyle(style);
                progressDialog.setCancelable(cancelable);
            }
            progressDialog.show();
            loading = true;
        }
    }

    /**
     * 关闭ProgressDialog
     */
    public void offProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Setting the field to null makes the next openProgress build a new dialog with fresh
            // arguments.
            progressDialog = null;
        }
        loading = false;
    }

    public boolean isProgress(){
        return loading;
    }

    /**
     * 解析Json数据
     * @param json Json字符串数据
     * @param clazz 要解析为的bean类
     */
    public static <T> T solveJson(String json, Class<T> clazz){
        // Null is returned in three cases: empty or null input, malformed JSON, and a parse that
        // yields null. Callers must therefore null-check the result.
        if(TextUtils.isEmpty(json)){
            L.e("接受到的数据为空");
            return null;
        }
        T t = null;
        try{
            t = new Gson().fromJson(json, clazz);
        }catch (JsonSyntaxException e){
            L.e("解析异常");
            return null;
        }
        if(t == null){
            L.e("数据解析错误");
            return null;
        }
        return t;
    }

    /**
     * 将bean实体转换为Json数据
     */
    public static String beanToJson(Object bean){
        Gson gson = new Gson();
        String jsonStr = gson.toJson(bean);
        // Every conversion also prints the JSON to standard output.
        System.out.println(jsonStr);
        return jsonStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the instance keeps the shared list from holding finished activities.
        // offProgress then dismisses any dialog still showing.
        activities.remove(this);
        offProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1002:
                // The toast appears for any 1002 result without checking grantResults, so it also
                // shows when permissions are denied.
                Toast.makeText(context, "获取权限成功", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
