/*
 * Lets the user pick installation photos for one device and uploads them in a single multipart
 * request. onCreate reads the device id and sets up the picture grid, and picker results come back
 * through onActivityResult into the grid via PicHelper. upload compresses each picked image into a
 * temporary file and sends the files with the device id and one remark field per image. The
 * response code is stored in returnCode; the handler then deletes the temporary files and reports
 * success or failure.
 */
package com.lordeno.lianfireplaceapp.module.electric.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.DiaLogHelper;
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
 * 安装图片管理: picks up to 4 installation photos of the device in the "deviceId" extra and uploads
 * them ("installImg" parts, with imgRemark1..n = the remark) to INSTALL_IMG_UPLOAD. They replace
 * the device's imgPath1..4 / imgRemark1..4.
 */
public class InstallPicManageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The only message code that can count as success; any other message sent to the handler is
     * treated as failure.
     */
    private static final int UPLOAD_SUCCESS = 1;

    private AppData appData;
    private String deviceId;
    /**
     * Written by the response callback just before it posts to the handler, and read by the
     * handler.
     */
    private String returnCode;
    private EditText v_install_remark;
    private GridView install_pic_grid;
    private MaintainImgGridViewAdapter imgGridViewAdapter;
    /**
     * Temporary compressed files for the current upload, shared by upload and the handler, which
     * deletes them after each reply.
     */
    private final List<File> compressedFiles = new ArrayList<>();

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The files are deleted before the result is checked, so they are removed on success
            // and on failure alike.
            for (File file : compressedFiles) {
                file.delete();
            }
            compressedFiles.clear();
            // Success needs both the success message and a server code of "0000". An unparsable
            // reply leaves returnCode empty and ends here as failure.
            if (msg.what == UPLOAD_SUCCESS && "0000".equals(returnCode)) {
                Toast.makeText(InstallPicManageActivity.this, "上传图片成功！", Toast.LENGTH_SHORT).show();
                // The one-second delay lets the toast show before the screen closes with
                // RESULT_OK.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, 1000);
            } else {
                Toast.makeText(InstallPicManageActivity.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_pic_manage);
        appData = (AppData) getApplicationContext();
        deviceId = getIntent().getStringExtra("deviceId");
        // With no device id there is nothing to upload against, so the screen closes at once.
        if (StringUtils.isBlank(deviceId)) {
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageButton back = findViewById(R.id.back_install_pic);
        back.setOnClickListener(this);
        Button upload = findViewById(R.id.b_install_upload);
        upload.setOnClickListener(this);
        TextView v_install_device = findViewById(R.id.v_install_device);
        v_install_device.setText(deviceId);
        v_install_remark = findViewById(R.id.v_install_remark);
        install_pic_grid = findViewById(R.id.install_pic_grid);
        // A null starting list means the grid begins with no pictures.
        imgGridViewAdapter = new MaintainImgGridViewAdapter(this, null);
        install_pic_grid.setAdapter(imgGridViewAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_install_pic:
                finish();
                break;
            case R.id.b_install_upload:
                upload();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the grid unchanged.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        PicHelper.onPicturesResult(imgGridViewAdapter, requestCode, data);
    }

    private void upload() {
        List<Uri> imgList = imgGridViewAdapter.getItems();
        if (imgList.isEmpty()) {
            DiaLogHelper.showSimple(this, "请选择安装图片");
            return;
        }
        String remark = v_install_remark.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        compressedFiles.clear();
        // Every image gets the same remark under its own key; three images give imgRemark1,
        // imgRemark2 and imgRemark3, all holding the remark text.
        for (int i = 0; i < imgList.size(); i++) {
            String path = PicUtils.getRealPathFromUri(this, imgList.get(i));
            compressedFiles.add(PicCompressor.initCompressorIOFile(this, path));
            map.put("imgRemark" + (i + 1), remark);
        }
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    returnCode = new JSONObject(data).getString("code");
                } catch (Exception e) {
                    returnCode = "";
                }
                handler.sendEmptyMessage(UPLOAD_SUCCESS);
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(getApplicationContext());
        responseProcessor.setHandler(handler);
        // A copy of the file list is sent, so the clear() in the handler does not change the list
        // the request was given.
        HttpRequestUtils.doUploadFiles(appData.getMapUrl("INSTALL_IMG_UPLOAD"), "installImg",
                new ArrayList<>(compressedFiles), map, responseProcessor);
    }
}
