/*
 * Form for adding one maintenance record to a device. onCreate reads the device and place extras,
 * fills the location field with the place name and the operator field with the logged-in user, and
 * seeds the photo grid from the optional "list" extra. The type and class pickers keep a server
 * code and its shown label in step. addMaintain builds the form map, compresses each photo to a
 * temporary file and uploads everything; the handler then deletes the temporary files and turns
 * the server code into a message.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.acti;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.maintain.PicHelper;
import com.lordeno.lianfireplaceapp.adapter.maintain.imggrid.MaintainImgGridViewAdapter;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.picture.PicCompressor;
import com.lordeno.lianfireplaceapp.utils.picture.PicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 添加维护记录 for one device (extras deviceId, deviceName, placeId, placeName, unitId, unitName;
 * optional "list" of already picked photo Uris). Sends the record with up to 4 photos ("maintainImg"
 * parts) to ELEC_EDIT_MAINTAINS, the project's add-maintenance upload. "0000" returns RESULT_OK.
 */
public class MaintainAddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Posted by the response callback; the handler treats any other message code as failure.
     */
    private static final int ADD_MAINTAIN_SUCCESS = 1;

    private AppData appData;
    private String deviceId, deviceName, placeId, placeName, unitId, unitName;
    /**
     * Starts at the first code, which matches the first label set in onCreate, so a record can be
     * sent without opening the picker.
     */
    private String maintainType = CommonConstants.maintainType1[0];
    private String maintainClass = CommonConstants.maintainClass1[0];
    /**
     * Set by the response callback before it posts ADD_MAINTAIN_SUCCESS, then read by the handler.
     */
    private String returnCode;

    private TextView s_mainttype, s_maintclass;
    private CheckBox s_isreset;
    private EditText v_maintlocation, v_operator, v_clearremark;
    private GridView maint_pic_grid;
    private MaintainImgGridViewAdapter imgGridViewAdapter;
    /**
     * Temporary compressed photos for the current request; cleared before each build and deleted
     * by the handler after each reply.
     */
    private final List<File> compressedFiles = new ArrayList<>();

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The files are deleted before the code is checked, so they are removed whatever the
            // outcome.
            for (File file : compressedFiles) {
                file.delete();
            }
            compressedFiles.clear();
            if (msg.what != ADD_MAINTAIN_SUCCESS) {
                Toast.makeText(MaintainAddActivity.this, "添加维护失败", Toast.LENGTH_SHORT).show();
            } else if ("0000".equals(returnCode)) {
                Toast.makeText(MaintainAddActivity.this, "添加维护成功", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, 1000);
            } else if ("0002".equals(returnCode)) {
                Toast.makeText(MaintainAddActivity.this, "传递的参数错误", Toast.LENGTH_SHORT).show();
            } else if ("0003".equals(returnCode)) {
                Toast.makeText(MaintainAddActivity.this, "内部错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MaintainAddActivity.this, "添加维护失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_add);
        appData = (AppData) getApplicationContext();
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        deviceName = intent.getStringExtra("deviceName");
        placeId = intent.getStringExtra("placeId");
        placeName = intent.getStringExtra("placeName");
        unitId = intent.getStringExtra("unitId");
        unitName = intent.getStringExtra("unitName");

        ImageButton back = findViewById(R.id.back_maintain_add);
        back.setOnClickListener(this);
        Button submit = findViewById(R.id.b_maintain_add);
        submit.setOnClickListener(this);
        TextView v_maint_device = findViewById(R.id.v_maint_device);
        // defaultString turns null into "", so a missing name with device id D1 shows "(D1)"
        // instead of "null(D1)".
        v_maint_device.setText(StringUtils.defaultString(deviceName) + "(" + StringUtils.defaultString(deviceId) + ")");
        TextView v_maint_place = findViewById(R.id.v_maint_place);
        v_maint_place.setText(placeName);
        s_mainttype = findViewById(R.id.s_mainttype);
        s_mainttype.setText(CommonConstants.maintainType1T[0]);
        s_mainttype.setOnClickListener(this);
        s_maintclass = findViewById(R.id.s_maintclass);
        s_maintclass.setText(CommonConstants.maintainClass1T[0]);
        s_maintclass.setOnClickListener(this);
        s_isreset = findViewById(R.id.s_isreset);
        v_maintlocation = findViewById(R.id.v_maintlocation);
        // The location field starts as the place name and can be edited; its text is sent as
        // maintainLocation.
        v_maintlocation.setText(placeName);
        v_operator = findViewById(R.id.v_operator);
        v_operator.setText(appData.getLoginType().getUsername());
        v_clearremark = findViewById(R.id.v_clearremark);

        maint_pic_grid = findViewById(R.id.maint_pic_grid);
        // The extra is copied into a new ArrayList, so the grid adapter adds and removes items on
        // its own list. A missing extra passes null and gives an empty grid.
        @SuppressWarnings("unchecked")
        List<Uri> picked = (List<Uri>) intent.getSerializableExtra("list");
        imgGridViewAdapter = new MaintainImgGridViewAdapter(this, picked == null ? null : new ArrayList<>(picked));
        maint_pic_grid.setAdapter(imgGridViewAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_maintain_add:
                finish();
                break;
            case R.id.b_maintain_add:
                addMaintain();
                break;
            case R.id.s_mainttype:
                // Index i picks both the code from maintainType1 and the label from
                // maintainType1T, so the two arrays must keep the same length and order.
                new AlertDialog.Builder(this).setTitle("请选择运维类型")
                        .setItems(CommonConstants.maintainType1T, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                maintainType = CommonConstants.maintainType1[i];
                                s_mainttype.setText(CommonConstants.maintainType1T[i]);
                            }
                        }).create().show();
                break;
            case R.id.s_maintclass:
                // The same pairing holds for maintainClass1 and maintainClass1T.
                new AlertDialog.Builder(this).setTitle("请选择运维方式")
                        .setItems(CommonConstants.maintainClass1T, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                maintainClass = CommonConstants.maintainClass1[i];
                                s_maintclass.setText(CommonConstants.maintainClass1T[i]);
                            }
                        }).create().show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or viewer result changes nothing.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        PicHelper.onPicturesResult(imgGridViewAdapter, requestCode, data);
    }

    private void addMaintain() {
        // deviceId is the only required extra; the other ids and names are sent as "" when
        // missing.
        if (StringUtils.isBlank(deviceId)) {
            Toast.makeText(this, "设备信息缺失", Toast.LENGTH_SHORT).show();
            return;
        }
        String operateUser = v_operator.getText().toString();
        // A blank operator field falls back to the login user name.
        if (StringUtils.isBlank(operateUser)) {
            operateUser = appData.getLoginType().getUsername();
        }
        Map<String, String> maintainMap = new HashMap<>();
        maintainMap.put("deviceId", deviceId);
        maintainMap.put("deviceName", StringUtils.defaultString(deviceName));
        maintainMap.put("placeId", StringUtils.defaultString(placeId));
        maintainMap.put("placeName", StringUtils.defaultString(placeName));
        maintainMap.put("unitId", StringUtils.defaultString(unitId));
        maintainMap.put("unitName", StringUtils.defaultString(unitName));
        maintainMap.put("maintainType", maintainType);
        maintainMap.put("maintainClass", maintainClass);
        // The checkbox is sent as "1" when checked and "0" otherwise.
        maintainMap.put("isReset", s_isreset.isChecked() ? "1" : "0");
        maintainMap.put("maintainLocation", v_maintlocation.getText().toString());
        maintainMap.put("operateUser", operateUser);
        maintainMap.put("clearRemark", v_clearremark.getText().toString());

        compressedFiles.clear();
        // Photos whose compression returns null are skipped, so fewer files than grid items may be
        // sent; four picked photos with one failure upload three.
        for (Uri uri : imgGridViewAdapter.getItems()) {
            String path = PicUtils.getRealPathFromUri(this, uri);
            File file = PicCompressor.initCompressorIOFile(this, path);
            if (file != null) {
                compressedFiles.add(file);
            }
        }
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    // A parse failure leaves returnCode empty, so the handler shows the generic
                    // failure.
                    returnCode = new JSONObject(data).getString("code");
                } catch (Exception e) {
                    returnCode = "";
                }
                handler.sendEmptyMessage(ADD_MAINTAIN_SUCCESS);
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(getApplicationContext());
        responseProcessor.setHandler(handler);
        // The list is copied, so the handler's clear() does not alter the list the request holds.
        HttpRequestUtils.doUploadFiles(appData.getMapUrl("ELEC_EDIT_MAINTAINS"), "maintainImg",
                new ArrayList<>(compressedFiles), maintainMap, responseProcessor);
    }
}
