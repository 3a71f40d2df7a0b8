/*
 * Lets the user clear one smoke alarm by choosing a clear type and adding a remark. The device,
 * alarm and alarm-type ids come from the intent extras set by SmokeAlarmPopUpActivity. The spinner
 * stores the code for the chosen entry in alarmClearType, and submitProcess maps that code to the
 * close or mis URL and posts the ids with the remark. The response code goes through handler to
 * the main thread, where the activity finishes with RESULT_OK for "0000" and RESULT_CANCELED
 * otherwise; the popup reads this in onActivityResult.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.smoke.device.constants.SmokeConstants;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import top.androidman.SuperButton;

public class SmokeAlarmProcessActivity extends AppCompatActivity implements View.OnClickListener {
    //变量
    private static final String TAG = "SmokeAlarmProcessActivity";
    private String deviceId = "";
    private String alarmId = "";
    private String alarmType = "";
    /**
     * Empty until the user picks an entry. submitProcess refuses to send while it matches neither
     * "close" nor "mis".
     */
    private String alarmClearType = "";
    private NiceSpinner clearType_spinner;
    private EditText v_alm_clearremark;
    //按键
    private SuperButton b_sumitclear;
    private ImageButton back_smokealarmpop;
    private AppData appData;
    private String returnCode;

    //更新数据使用
    private static final int PROCESS_SUCCESS = 1;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROCESS_SUCCESS:
                    // returnCode is written just before this message is sent, and
                    // JSONObject.getString never returns null, so there is always a value to
                    // compare.
                    if (returnCode.equals("0000")) processReultOk();
                    else processReultFail();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_alarm_process);
        initParam();
        initView();
        initData();

    }

    private void initParam() {
        appData = (AppData) getApplicationContext();
        deviceId = getIntent().getExtras().getString("deviceId");
        alarmId = getIntent().getExtras().getString("alarmId");
        alarmType = getIntent().getExtras().getString("alarmType");
        // All three ids must be non-blank, or the screen closes with a toast. finish() does not
        // stop onCreate, so initView and initData still run.
        if (!StringUtils.isBlank(deviceId) && !StringUtils.isBlank(alarmId) && !StringUtils.isBlank(alarmType)) {
            //do nothing
        } else {
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void initView() {
        v_alm_clearremark = (EditText) findViewById(R.id.v_alm_clearremark);
        back_smokealarmpop = (ImageButton) findViewById(R.id.back_smokealarmpop);
        back_smokealarmpop.setOnClickListener(this);
        b_sumitclear = (SuperButton) findViewById(R.id.b_sumitclear);
        b_sumitclear.setOnClickListener(this);
        clearType_spinner = (NiceSpinner) findViewById(R.id.clearType_spinner);
        // alarmClearTypeT holds the display texts and alarmClearType holds the codes at the same
        // positions, so the selected position indexes straight into the code array. The two arrays
        // must keep the same length and order.
        List<String> clearTypeArray = new LinkedList<>(Arrays.asList(SmokeConstants.alarmClearTypeT));
        clearType_spinner.attachDataSource(clearTypeArray);
        clearType_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                alarmClearType = SmokeConstants.alarmClearType[position];
            }
        });

    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_smokealarmpop:
                Intent intentTemp = new Intent();
                // Leaving by the back button reports RESULT_CANCELED, so the popup keeps its
                // action buttons enabled.
                setResult(Activity.RESULT_CANCELED, intentTemp);
                this.finish();
                break;
            case R.id.b_sumitclear:
                submitProcess();
                break;

            default:
                break;
        }

    }

    private void submitProcess() {
        String remark = v_alm_clearremark.getText().toString();
        //选择结果后参数
        String url = "";
        // For example, picking the entry whose code is "mis" posts to ALARM_MIS_URL. Any other
        // code, including the initial empty string, leaves url empty and stops at the check below.
        switch (alarmClearType) {
            case "close":
                url = AppData.getReqUrl(SmokeAlarmPopUpActivity.ALARM_CLOSE_URL);
                break;
            case "mis":
                url = AppData.getReqUrl(SmokeAlarmPopUpActivity.ALARM_MIS_URL);
                break;
        }

        if (StringUtils.isBlank(url)) {
            ToastUtils.showShort("参数错误");
            return;
        }

        Map<String, String> placeMap = new HashMap<String, String>();
        placeMap.put("deviceId", deviceId);
        placeMap.put("alarmId", alarmId);
        placeMap.put("alarmType", alarmType);
        // The same ids as the popup's direct mis request, plus the free-text remark, which may be
        // empty.
        placeMap.put("clearRemark", remark);

        //发起请求
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String responseMsg) {
                // A body that is not JSON, or has no "code" field, lands in the catch; no message
                // is sent and the screen stays open.
                try {
                    JSONObject jsono = new JSONObject(responseMsg);
                    returnCode = jsono.getString("code");
                    Message message = handler.obtainMessage();
                    message.what = PROCESS_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        //设置全局
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(SmokeAlarmProcessActivity.this.getApplicationContext());
        responseProcessor.setHandler(handler);
        //创建请求参数
        String tokenHeader = appData.getTokenHeader();
        //发起请求
        HttpRequestUtils.doPost(url, tokenHeader, placeMap, responseProcessor);
    }

    private void processReultOk() {
        ToastUtils.showShort("处理报警成功");
        Intent intentTemp = new Intent();
        // RESULT_OK tells SmokeAlarmPopUpActivity to disable its dismiss and process buttons.
        setResult(Activity.RESULT_OK, intentTemp);
        this.finish();
    }

    private void processReultFail() {
        ToastUtils.showShort("处理报警失败");
        Intent intentTemp = new Intent();
        setResult(Activity.RESULT_CANCELED, intentTemp);
        this.finish();
    }
}
