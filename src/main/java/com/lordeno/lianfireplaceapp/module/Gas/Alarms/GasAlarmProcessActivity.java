/*
 * Lets the user close a gas alarm or mark it false, with a clearing type, remark and operator
 * name, then returns the outcome to the caller as an activity result. The alarm comes from
 * getKeyData, and initParam checks its device, alarm and type ids before the views are built. The
 * spinner shows display labels but stores the matching code from a parallel array, and
 * submitProcess maps that code to one of two gas endpoints. Success returns RESULT_OK; failure or
 * the back button returns RESULT_CANCELED, and each of these closes the screen.
 */
package com.lordeno.lianfireplaceapp.module.Gas.Alarms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.constants.SmokeAlarmConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import org.apache.commons.lang3.StringUtils;

import top.androidman.SuperButton;

public class GasAlarmProcessActivity extends TopTitleActivity implements  View.OnClickListener{
    private static final String TAG = "SmokeAlarmProcessActivity";

    AlarmsData alarmData;

    private EditText v_alm_clearremark;
    private SuperButton b_sumitclear;
    private NiceSpinner clearType_spinner;
    EditText name;

    /**
     * Code of the selected clearing type, kept in step with the spinner position; it starts as the
     * first code.
     */
    private String alarmClearType ="";

    private String returnCode;

    private AppData appData;

    public final static String ALARM_MIS_URL = "/api/v1.0.0/gas/alarms/mis";
    public final static String ALARM_CLOSE_URL = "/api/v1.0.0/gas/alarms/close";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initParam();
        initView();
        initData();


    }

    @Override
    public int TopTitBodyId() {
        // Sets the title text and returns the layout resource used for this screen's body.
        title.setText("报警处理");
        return R.layout.activity_smoke_alarm_process2;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back reports RESULT_CANCELED, so the pop-up keeps its handling buttons enabled; the
        // listener is set again on every onStart.
        back.setOnClickListener(v ->{
            Intent intentTemp = new Intent();
            setResult(Activity.RESULT_CANCELED,intentTemp);
            finish();
        });
    }

    private void initParam(){
        appData = (AppData) getApplicationContext();
        alarmData = (AlarmsData)this.getKeyData();



        // finish does not end onCreate, so initView and initData still run after a failed check.
        if (StringUtils.isBlank(alarmData.getDeviceId())
                || StringUtils.isBlank(alarmData.getAlarmId())
                || StringUtils.isBlank(alarmData.getAlarmType())) {
            // 传递过来的参数有误，直接返回
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void initView() {
        v_alm_clearremark= (EditText) findViewById(R.id.v_alm_clearremark);

        b_sumitclear = (SuperButton)findViewById(R.id.b_sumitclear);
        b_sumitclear.setOnClickListener(this);

        clearType_spinner = (NiceSpinner)findViewById(R.id.clearType_spinner);

        // Labels and codes are separate arrays matched by index, so both must keep the same order
        // and length; the LinkedList copy gives the spinner a list of its own.
        List<String>  accessArray= new LinkedList<>(Arrays.asList(SmokeAlarmConstants.smokeAlarmClearTypeT));
        clearType_spinner.attachDataSource(accessArray);
        alarmClearType =SmokeAlarmConstants.smokeAlarmClearType[0];
        clearType_spinner.setOnSpinnerItemSelectedListener((parent, view, position, id) ->
                alarmClearType=SmokeAlarmConstants.smokeAlarmClearType[position]);

        name = (EditText) findViewById(R.id.name);

    }

    private void initData() {
    }


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.b_sumitclear){
            submitProcess();
        }
    }

    private void submitProcess(){
        String clearRem=v_alm_clearremark.getText().toString();
        // A true result from isNull on the operator name field stops the submit.
        if(isNull(name))return;
        // Only an exactly empty remark is rejected; a remark of spaces passes.
        if(clearRem.equals("")){
            ToastUtils.showShort("内容不能为空");
            return;
        }
        String addUrl="";
        // Only the codes "mis" and "close" map to an endpoint; any other code, such as "other",
        // leaves addUrl empty and shows the invalid-type toast.
        switch (alarmClearType){
            case "mis":
                addUrl = ALARM_MIS_URL;
                break;
            case "close":
                addUrl = ALARM_CLOSE_URL;
                break;
        }
        if(StringUtils.isBlank(addUrl)) {
            ToastUtils.showShort("该处理类型无效,请选择其他类型");
            return;
        }

        Map<String, String> placeMap=new HashMap<>();

        placeMap.put("deviceId",alarmData.getDeviceId());
        placeMap.put("alarmId",alarmData.getAlarmId());
        placeMap.put("alarmType",alarmData.getAlarmType());
        placeMap.put("clearRemark",clearRem);
        placeMap.put("operateUser",name.getText().toString());

        ResponseProcessor responseProcessor=new ResponseProcessor(this) {
            @Override
            public void onSuccess(String data) {
                try {

                    // Any success reply is treated as handled; the body is not read.
                    processReultOk();
                }catch (Exception e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int errorCode) {
                processReultFail();
            }
        };

        doPostUrl(placeMap, AppData.getReqUrl("/ifiregasservice"),addUrl,responseProcessor);


    }

    private void processReultOk() {
        ToastUtils.showShort("处理报警成功");

        Intent intentTemp = new Intent();
        // RESULT_OK tells the pop-up to disable its false-alarm and process buttons.
        setResult(Activity.RESULT_OK,intentTemp);
        finish();
    }

    private void processReultFail() {
        ToastUtils.showShort("处理报警失败");

        Intent intentTemp = new Intent();
        setResult(Activity.RESULT_CANCELED,intentTemp);
        finish();
    }

}
