/*
 * Shows one electric alarm fetched by id and lets the user mute or reset its device or go on to
 * process it. onCreate reads the alarm id from the launching intent, binds the views, then issues
 * a GET. Each network callback hands its outcome to the shared handler as a Message code, and the
 * handler fills the views or shows a toast. The parsed alarm object gates the mute, reset and
 * process actions, and the result of the processing screen flips the processed flag and badge.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarm;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import org.json.JSONObject;

public class ElectricAlarmDetailActivity
        extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ElectricAlarmDetail";

    private AppData appData;

    private TextView v_el_name;
    private TextView v_el_id;
    private TextView v_el_alarm_type;
    private TextView v_el_channel;

    private TextView t_el_alarm_value;

    private TextView v_el_alarm_time;
    private TextView v_el_alarm_location;
    private TextView v_el_processed;

    /**
     * Id received from the launching intent and appended to the lookup URL; the process flow
     * instead uses the id taken from the parsed alarm.
     */
    private String alarmId = null;
    private ImageView img_processed;

    /**
     * Message.what codes shared by the network callbacks and the handler; they must stay distinct
     * so handleMessage can tell a loaded alarm from a mute or reset confirmation.
     */
    private final int GET_ALARM_SUCCESS = 1;
    private final int MUTE_SUCCESS = 2;
    private final int RESET_SUCCESS = 3; //复位
    /**
     * Stays null until updateUI parses a response, so mute and reset taps made before the load
     * finishes are ignored and a process tap only shows a toast.
     */
    private ElectricAlarm alarm = null;
    private ImageButton back_el_alarm_list;
    private TextView b_mute;
    private TextView b_reset;
    private TextView b_remoteparam;
    private TextView b_process;
    /**
     * False until the processing screen started with request code 36 returns RESULT_OK; it decides
     * whether the process button opens the processing form or the process detail view.
     */
    private boolean alarmProcessed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_alarm_detail);
        // Order matters: initParam supplies appData and alarmId before loadAlarm builds its URL,
        // and initView binds the views before the handler's updateUI can write to them.
        initParam();
        initView();
        loadAlarm();
    }

    private void initParam() {
        appData = (AppData) getApplicationContext();
        // The intent must carry an alarmId extra; it is read as a Serializable and turned into
        // text with toString, so a numeric id works as well as a string.
        alarmId = getIntent().getSerializableExtra("alarmId").toString();
    }

    private void initView() {
        v_el_name = (TextView) findViewById(R.id.v_el_name);
        v_el_id = (TextView)findViewById(R.id.v_el_id);
        v_el_alarm_type = (TextView)findViewById(R.id.v_el_alarm_type);
        v_el_channel = (TextView)findViewById(R.id.v_el_channel);

        t_el_alarm_value = (TextView)findViewById(R.id.t_el_alarm_value);
        v_el_alarm_time = (TextView)findViewById(R.id.v_el_alarm_time);
        v_el_alarm_location = (TextView)findViewById(R.id.v_el_alarm_location);
        v_el_processed = (TextView) findViewById(R.id.v_el_processed);
        back_el_alarm_list = findViewById(R.id.back_el_alarm_list);

        b_reset = (TextView)findViewById(R.id.b_reset);
        b_mute = (TextView)findViewById(R.id.b_mute);
        b_remoteparam = (TextView)findViewById(R.id.b_el_config);
        b_process = (TextView)findViewById(R.id.b_process);

        //添加事件处理
        back_el_alarm_list.setOnClickListener(this);
        b_reset.setOnClickListener(this);
        b_mute.setOnClickListener(this);
        b_remoteparam.setOnClickListener(this);
        b_process.setOnClickListener(this);

        img_processed = (ImageView) findViewById(R.id.img_processed);
        img_processed.setOnClickListener(this);
    }

    private void loadAlarm() {
        // The request URL is the base mapped to the ELEC_ALARM_GETBYID key with the id appended
        // directly, with no separator added here.
        String url = appData.getMapUrl("ELEC_ALARM_GETBYID") + alarmId;
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {

            @Override
            public void doSucess(String data) {
                try {
                    Message message = handler.obtainMessage();
                    // An empty body is stored as a null alarmInfo, which updateUI reads as an
                    // alarm that was already processed; a body that is not a JSON object throws,
                    // the trace is printed and no message is sent, so the screen stays unfilled.
                    if (StringUtils.isEmpty(data)) {
                        alarmInfo = null;
                    } else {
                        alarmInfo = new JSONObject(data);
                    }
                    message.what = GET_ALARM_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);

        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }


    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main looper and handleMessage runs on the UI thread; this is why callbacks post
     * here instead of touching views.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_ALARM_SUCCESS:
                    updateUI();
                    break;
                case MUTE_SUCCESS:
                    ToastUtils.showLong("消音成功！");
                    break;
                case RESET_SUCCESS:
                    ToastUtils.showLong("复位成功！");
                    break;
            }
        }
    };
    /**
     * Raw response set by the load callback just before GET_ALARM_SUCCESS is sent, then read by
     * updateUI.
     */
    private JSONObject alarmInfo;
    private void updateUI() {
        if (alarmInfo == null) {
            //没有该条数据，说明已处理
            ToastUtils.showLong("报警已经处理！");
            _backFailed();
        } else {
            Log.i(TAG, alarmInfo.toString());
            // The JSON text is parsed again with fastjson to map it onto ElectricAlarm; this
            // assignment is what enables the mute, reset and process actions.
            alarm = JSON.parseObject(alarmInfo.toString(), ElectricAlarm.class);
            v_el_name.setText(alarm.getDeviceName());
            v_el_id.setText(alarm.getDeviceId());
            v_el_alarm_type.setText(UIDataRender.convertAlarmType(alarm.getAlarmType()));

            v_el_channel.setText(alarm.getChannelNo());

            // The parameter type, measured value and limit are combined by UIDataRender into the
            // displayed alarm value text.
            t_el_alarm_value.setText(UIDataRender.formatHtmlAlarmValue(
                    alarm.getDeviceParamType(),
                    alarm.getDeviceParam(), 
                    alarm.getDeviceParamLimit()));

            v_el_alarm_time.setText(alarm.getAlarmTime());
            v_el_alarm_location.setText(alarm.getDeviceLocation());

        }
    }

    /**
     * Returns RESULT_CANCELED with an empty intent to a caller that started this screen for a
     * result, then closes the screen.
     */
    private void _backFailed() {
        Intent intentTemp = new Intent();
        // 设置结果并退出
        this.setResult(RESULT_CANCELED, intentTemp);
        this.finish();
    }

    private void _backSuccess() {
        Intent intentTemp = new Intent();
        // 设置结果并退出
        this.setResult(RESULT_OK, intentTemp);
        ElectricAlarmDetailActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_el_alarm_list:
                _backFailed();
                break;
            case R.id.b_mute:
                _doMute();
                break;
            case R.id.b_reset:
                _doReset();
                break;
            case R.id.b_process:
                _doProcessAlarm();
                break;
        }
    }

    /**
     * With no alarm loaded, only a toast is shown. Otherwise a processed alarm opens the detail
     * view with a plain start, while an unprocessed one opens the processing form with device id,
     * alarm type and channel and waits for a result under code 36.
     */
    private void _doProcessAlarm() {
        if (alarm == null) {
            Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = null;
            String alarmId = alarm.getAlarmId();
            if (alarmProcessed) {
                intent = new Intent(this, ElectricAlarmProcessDetailActivity.class);
                intent.putExtra("alarmId", alarmId);
                startActivity(intent);
            } else {
                intent = new Intent(this, ElectricAlarmProcessActivity.class);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("deviceId", alarm.getDeviceId());
                intent.putExtra("alarmType", alarm.getAlarmType());
                intent.putExtra("channel", alarm.getChannelNo());

                startActivityForResult(intent, 36);
            }

        }
    }

    private void _doMute() {
        if (alarm == null) {
            return;
        }
        // Mute and reset address the device rather than the alarm by appending the device id to
        // the mapped base URL; success only shows a toast and leaves the processed state
        // unchanged.
        String url = appData.getMapUrl("ELEC_MUTE") + alarm.getDeviceId();
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {

            @Override
            public void doSucess(String data) {
                try {
                    Message message = handler.obtainMessage();
                    message.what = MUTE_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);

        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);

    }
    private void _doReset() {
        if (alarm == null) {
            return;
        }
        // Same request shape as mute, keyed by ELEC_RESET.
        String url = appData.getMapUrl("ELEC_RESET") + alarm.getDeviceId();
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {

            @Override
            public void doSucess(String data) {
                try {
                    Message message = handler.obtainMessage();
                    message.what = RESET_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);

        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("requestCode:", requestCode + ":" + resultCode);
        // Only results for request code 36 are handled; any result other than RESULT_OK, including
        // a back press, keeps the alarm unprocessed and hides the badge.
        if (requestCode == 36) {
            if (resultCode != RESULT_OK) {
                alarmProcessed = false;
                img_processed.setVisibility(View.GONE);
            } else {
                // Setting the flag here makes the next process tap open the process detail view
                // instead of the form.
                alarmProcessed = true;
                img_processed.setVisibility(View.VISIBLE);
                v_el_processed.setText("已处理");
                v_el_processed.setTextColor(this.getResources().getColor(R.color.lian_gray));
            }

        }

    }
}
