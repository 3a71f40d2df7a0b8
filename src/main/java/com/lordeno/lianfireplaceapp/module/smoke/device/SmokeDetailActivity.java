/*
 * Shows the details of one smoke detector that is fetched by its id. onCreate runs three steps in
 * order. initParam reads deviceId from the intent, initView binds the views, and initData starts a
 * GET request. The response callback parses the body into the shared smoke field and posts
 * GET_SMOKE_SUCCESS to the handler, whose processData fills the views from that field. The same
 * smoke field supplies the install-image screen and the mute and reset requests, which post their
 * own message codes so the handler can show a toast.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.electric.activities.InstallImgActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.constants.SmokeConstants;
import com.lordeno.lianfireplaceapp.module.smoke.device.domain.Smoke;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import org.apache.commons.lang3.StringUtils;

public class SmokeDetailActivity extends AppCompatActivity implements View.OnClickListener {

    // 详情显示控件
    private TextView v_imei;
    private TextView v_devid;
    private TextView v_dname;
    private TextView v_dtype;
    private TextView v_dsn;
    private TextView v_smokeonline;
    private TextView v_accessType;
    private TextView v_owner;
    private TextView v_ownerphone;
    private TextView v_dutyperson;
    private TextView v_location;
    private TextView v_regtime;
    private TextView v_updatetime;
    private TextView t_dstatus;
    private TextView t_fire;
    private TextView t_lowPower;
    private TextView t_fault;
    private TextView v_smoke;
    private TextView v_signals;
    private TextView v_battery;

    private static final String TAG = "SmokeDetail";

    // 数据对象
    private Smoke smoke = null;

    // 常量
    private final int MUTE_SUCCESS = 2;
    // 常量
    private final int RESET_SUCCESS = 3;
    /**
     * Message codes 1, 2 and 3 must stay distinct, because handleMessage tells a detail load, a
     * mute and a reset apart only by msg.what.
     */
    private static final int GET_SMOKE_SUCCESS = 1;
    // 获取设备详情URL
    private static final String SMOKE_DETAIL_URL = "/ifiresmokeservice/api/v1.0.0/smokes/getbyid/";
    // 取消画面
    private ImageButton back2list;
    // 传递参数
    private String deviceId;
    private AppData appData;

    // 事件处理
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any code other than the three constants falls through the switch and is ignored.
            switch (msg.what) {
                case GET_SMOKE_SUCCESS:
                    // processData reads the smoke field, which the request callback assigns before
                    // it sends this message.
                    processData();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_detail);
        // Order matters: initParam sets deviceId, which initData puts into the URL, and initView
        // binds the views that processData writes to once the response arrives.
        initParam();
        initView();
        initData();
    }

    private void initParam() {
        appData = (AppData) getApplicationContext();
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        // The key "deviceId" must match the extra that the launching screen puts into the intent.
        deviceId = extras.getString("deviceId");
        // commons-lang3 isBlank is true for null, empty or whitespace-only ids, so any of these
        // closes the screen and shows a short toast.
        if (StringUtils.isBlank(deviceId)) {
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        back2list = findViewById(R.id.back_smoke_detail);
        back2list.setOnClickListener(this);
        findViewById(R.id.b_installimg).setOnClickListener(this);

        v_imei = findViewById(R.id.v_imei);
        v_devid = findViewById(R.id.v_devid);
        v_dname = findViewById(R.id.v_dname);
        v_dtype = findViewById(R.id.v_dtype);
        v_dsn = findViewById(R.id.v_dsn);
        v_smokeonline = findViewById(R.id.v_smokeonline);
        v_accessType = findViewById(R.id.v_accessType);
        v_owner = findViewById(R.id.v_owner);
        v_ownerphone = findViewById(R.id.v_ownerphone);
        v_dutyperson = findViewById(R.id.v_dutyperson);
        v_location = findViewById(R.id.v_location);
        v_updatetime = findViewById(R.id.v_updatetime);
        v_regtime = findViewById(R.id.v_regtime);
        t_dstatus = findViewById(R.id.t_dstatus);
        t_fire = findViewById(R.id.t_fire);
        t_lowPower = findViewById(R.id.t_lowPower);
        t_fault = findViewById(R.id.t_fault);
        v_smoke = findViewById(R.id.v_smoke);
        v_signals = findViewById(R.id.v_signals);
        v_battery = findViewById(R.id.v_battery);
    }

    private void initData() {
        _loadSmokeDetailFromRemote();
    }

    private void _loadSmokeDetailFromRemote() {
        // The id is appended directly to the mapped base path, giving a URL of the form base +
        // "/ifiresmokeservice/api/v1.0.0/smokes/getbyid/" + deviceId.
        String url = AppData.getReqUrl(SMOKE_DETAIL_URL) + deviceId;
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String result) {
                try {
                    Message msg = handler.obtainMessage();
                    // The field is assigned before the message is sent so that processData sees
                    // the new object; if parsing throws, the catch skips sending and the views
                    // keep their previous text.
                    smoke = JSON.parseObject(result, Smoke.class);
                    msg.what = GET_SMOKE_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        // The request carries the token header from AppData; doSucess runs only when the processor
        // reports success.
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_smoke_detail:
                finish();
                break;
            case R.id.b_installimg:
                Intent intent = new Intent(SmokeDetailActivity.this, InstallImgActivity.class);
                // Passes the device id and four remark/path pairs from the loaded smoke to
                // InstallImgActivity under matching extra keys.
                intent.putExtra("deviceId", smoke.getDeviceId());
                intent.putExtra("imgRemark1", smoke.getImgRemark1());
                intent.putExtra("imgRemark2", smoke.getImgRemark2());
                intent.putExtra("imgRemark3", smoke.getImgRemark3());
                intent.putExtra("imgRemark4", smoke.getImgRemark4());
                intent.putExtra("imgPath1", smoke.getImgPath1());
                intent.putExtra("imgPath2", smoke.getImgPath2());
                intent.putExtra("imgPath3", smoke.getImgPath3());
                intent.putExtra("imgPath4", smoke.getImgPath4());
                startActivity(intent);
                break;
        }
    }

    private void doShield() {
    }

    // 消音
    private void _doMute() {
        // Until the detail has loaded there is no device id, so no request is sent.
        if (smoke == null) return;
        // The endpoint is looked up by key in AppData's URL map, and the device id is appended to
        // it.
        String url = appData.getMapUrl("ELEC_MUTE") + smoke.getDeviceId();
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String result) {
                try {
                    Message msg = handler.obtainMessage();
                    // The response body is not parsed; any successful reply posts MUTE_SUCCESS,
                    // which shows the toast.
                    msg.what = MUTE_SUCCESS;
                    handler.sendMessage(msg);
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

    // 复位
    private void _doReset() {
        // Same guard as mute: without a loaded device, the method returns early.
        if (smoke == null) return;
        String url = appData.getMapUrl("ELEC_RESET") + smoke.getDeviceId();
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String result) {
                try {
                    Message msg = handler.obtainMessage();
                    // As with mute, any successful reply posts RESET_SUCCESS, and the handler
                    // shows the reset toast.
                    msg.what = RESET_SUCCESS;
                    handler.sendMessage(msg);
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

    private void processData() {
        // A failed parse leaves smoke null, and the views then keep their layout defaults.
        if (smoke == null) return; // 数据为空直接不处理
        Log.e("processData", smoke.toString());

        v_imei.setText(smoke.getImei());
        v_devid.setText(smoke.getDeviceId());
        v_dname.setText(smoke.getDeviceName());
        v_dtype.setText(smoke.getSmokeType());
        v_dsn.setText(smoke.getDeviceSN());
        // Online state, access type, smoke level, signal and battery are turned into display text
        // by SmokeConstants, and the status and alarm flags are styled on their TextViews in
        // place.
        v_smokeonline.setText(SmokeConstants.formatHtmlOnline(smoke.getOnline()));
        v_accessType.setText(SmokeConstants.parseAccessType(smoke.getAccessType()));
        v_owner.setText(smoke.getOwner());
        v_ownerphone.setText(smoke.getOwnerPhone());
        v_dutyperson.setText(smoke.getDutyPerson());
        v_location.setText(smoke.getDeviceLocation());
        v_updatetime.setText(smoke.getUpdateTime());
        v_regtime.setText(smoke.getRegisterTime());
        SmokeConstants.formatDstatusTextView(this, t_dstatus, smoke.getdStatus());
        SmokeConstants.formatErrorTextView(this, t_fire, smoke.getFire());
        SmokeConstants.formatErrorTextView(this, t_fault, smoke.getFault());
        SmokeConstants.formatErrorTextView(this, t_lowPower, smoke.getLowPower());
        v_smoke.setText(SmokeConstants.parseSmoke(smoke.getSmoke()));
        v_signals.setText(SmokeConstants.formatHtmlSignals(smoke.getSignals()));
        v_battery.setText(SmokeConstants.formatHtmlBattery(smoke.getBattery()));
    }

}
