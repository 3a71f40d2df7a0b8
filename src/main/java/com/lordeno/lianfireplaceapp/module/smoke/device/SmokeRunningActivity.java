/*
 * Shows one smoke detector's current readings and four line charts of its recent history. onCreate
 * reads a Smoke object from the intent and stops early when it is missing. Otherwise it fills the
 * status views from that object and starts two independent GET requests through the inherited
 * doGetUrl. The alarm query's JSON array feeds both the alarm chart and the heartbeat chart, and
 * the parameter query's array feeds the battery and signal charts, each wrapped in a
 * SmokeMessageStatChart. Taps on the back, forward and command buttons close the screen or open
 * the detail or command screens, passing the device id as the "deviceId" extra.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.smoke.chart.SmokeMessageStatChart;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.SmokeAlarmSum;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.SmokeParamTimeStat;
import com.lordeno.lianfireplaceapp.module.smoke.device.constants.SmokeConstants;
import com.lordeno.lianfireplaceapp.module.smoke.device.domain.Smoke;
import com.lordeno.lianfireplaceapp.utils.MyTimeUtil;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SmokeRunningActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "SmokeRunningActivity";
    /**
     * Relative service paths; AppData.getReqUrl turns them into the request URL before a query
     * string is appended.
     */
    private static final String ALARM_STAT_URL = "/ifiresmokeservice/api/v1.0.0/smokes/alarms/stattimemessage";
    private static final String HEART_STAT_URL = "/ifiresmokeservice/api/v1.0.0/smokes/traps/stat/heart";
    private static final String PARAM_STAT_URL = "/ifiresmokeservice/api/v1.0.0/smokes/traps/stat/param";
    private LineChart chart_alarm, chart_heart, chart_battery, chart_signals;
    /**
     * Each wrapper drives the LineChart declared at the same position above; the alarm and heart
     * wrappers are filled from one response, the battery and signals wrappers from the other.
     */
    private SmokeMessageStatChart smokeAlarmStatChart, heartChart, batteryChart, signalsChart;
    private TextView t_deviceName, tv_fire, tv_fault, tv_lowpower, tv_battery, tv_signals, tv_smoke;
    private ImageView mv_fire, mv_fault, mv_lowpower;
    private ImageButton back_smoke_run;
    private ImageView smoke_forward,b_smoke_command;
    private TextView smoke_updatetime,smoke_status;
    /**
     * Set only by initParam; later methods read it without a null check, which holds because
     * onCreate returns before initView and loadData when it is null.
     */
    private Smoke smoke;
    /**
     * Raw bodies of the last successful responses, stored before they are parsed.
     */
    private String alarmStatJson;
    private String paramStatJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_running);
        initParam();
        // 没有设备数据时界面已关闭
        if (smoke == null) {
            return;
        }
        initView();
        loadData();
    }

    /**
     * 初始化参数
     */
    private void initParam() {
        Intent intent = getIntent();
        // The device arrives under the extra name "key"; the cast below assumes it is a Smoke.
        Serializable smokeExtra = intent.getSerializableExtra("key");
        if (smokeExtra == null) {
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        smoke = (Smoke) smokeExtra;

        Log.i("Running:",smoke.toString());
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 标题
        t_deviceName = (TextView) findViewById(R.id.t_deviceName);
        smoke_updatetime = (TextView)findViewById(R.id.smoke_updatetime);
        smoke_status  = (TextView)findViewById(R.id.smoke_status);
        back_smoke_run  = (ImageButton) findViewById(R.id.back_smoke_run);
        back_smoke_run.setOnClickListener(this);
        smoke_forward = (ImageView)findViewById(R.id.smoke_forward);
        smoke_forward.setOnClickListener(this);

        // 复合图
        chart_alarm = findViewById(R.id.chart_alarm);
        smokeAlarmStatChart = new SmokeMessageStatChart(chart_alarm);
        chart_heart = findViewById(R.id.chart_heart);
        heartChart = new SmokeMessageStatChart(chart_heart);
        chart_battery = findViewById(R.id.chart_battery);
        batteryChart = new SmokeMessageStatChart(chart_battery);
        chart_signals = findViewById(R.id.chart_signals);
        signalsChart = new SmokeMessageStatChart(chart_signals);
        // 参数详情
        mv_fire      = (ImageView)findViewById(R.id.mv_fire);
        mv_fault    = (ImageView)findViewById(R.id.mv_fault);
        mv_lowpower  = (ImageView)findViewById(R.id.mv_lowpower);
        b_smoke_command = (ImageView)findViewById(R.id.b_smoke_command);
        b_smoke_command.setOnClickListener(this);
        tv_fire      = (TextView)findViewById(R.id.tv_fire);
        tv_fault    = (TextView)findViewById(R.id.tv_fault);
        tv_lowpower  = (TextView)findViewById(R.id.tv_lowpower);
        tv_battery   = (TextView) findViewById(R.id.tv_battery);
        tv_signals   = (TextView) findViewById(R.id.tv_signals);
        tv_smoke     = (TextView) findViewById(R.id.tv_smoke);

        t_deviceName.setText(smoke.getDeviceName());
        smoke_updatetime.setText(smoke.getUpdateTime());

        // Only the value 1 means online; any other value, 0 included, shows the gray offline text.
        if (smoke.getOnline() == 1) {
            smoke_status.setText("在线");
            smoke_status.setTextColor(getResources().getColor(R.color.green_complete));
        } else {
            smoke_status.setText("离线");
            smoke_status.setTextColor(getResources().getColor(R.color.mdtp_light_gray));
        }

        int fire = smoke.getFire();
        int fault = smoke.getFault();
        int lowPower = smoke.getLowPower();
        smoke.getOpen();
        // Fire, fault and low power use the same rule: exactly 1 shows the warning icon with
        // orange text, and any other value shows the normal icon with dark gray text.
        if(fire == 1){
            mv_fire.setImageResource(R.mipmap.fire);
            tv_fire.setText("有火警");
            tv_fire.setTextColor(getResources().getColor(R.color.color_orange));
        }else{
            mv_fire.setImageResource(R.mipmap.normal);
            tv_fire.setText("无火警");
            tv_fire.setTextColor(getResources().getColor(R.color.mdtp_dark_gray));
        }
        if(fault == 1){
            mv_fault.setImageResource(R.mipmap.fault);
            tv_fault.setText("有故障");
            tv_fault.setTextColor(getResources().getColor(R.color.color_orange));
        }else{
            mv_fault.setImageResource(R.mipmap.normal);
            tv_fault.setText("无故障");
            tv_fault.setTextColor(getResources().getColor(R.color.mdtp_dark_gray));
        }
        if(lowPower == 1){
            mv_lowpower.setImageResource(R.mipmap.batteryl);
            tv_lowpower.setText("有低电");
            tv_lowpower.setTextColor(getResources().getColor(R.color.color_orange));
        }else {
            mv_lowpower.setImageResource(R.mipmap.normal);
            tv_lowpower.setText("无低电");
            tv_lowpower.setTextColor(getResources().getColor(R.color.mdtp_dark_gray));
        }
        int battery = smoke.getBattery();
        // Raw integer readings are turned into display text by the SmokeConstants parse helpers.
        tv_battery.setText(SmokeConstants.parseBattery(battery));
        int signals = smoke.getSignals();
        tv_signals.setText(SmokeConstants.parseSignals(signals));
        // This local shadows the field, so the field must be reached as this.smoke from here on.
        int smoke = this.smoke.getSmoke();
        tv_smoke.setText(SmokeConstants.parseSmoke(smoke));
    }

    /**
     * 加载数据,复合图的数据
     */
    private void loadData() {
        // The two queries do not depend on each other, so their responses can arrive in either
        // order; each fills only its own pair of charts.
        String deviceId = smoke.getDeviceId();
        _queryAlarmStatDataFromRemote(deviceId);
        _queryParamStatDataFromRemote(deviceId);
    }

    /**
     * 从远程服务器获取一段时间的报警数据和定时心跳数据
     */
    private void _queryAlarmStatDataFromRemote(String deviceId) {
        String reqUrl = AppData.getReqUrl(ALARM_STAT_URL);
        // 拼接定位 URL
        String url = reqUrl + "?";
        if (StringUtils.isNotBlank(deviceId)) {
            url = url + "deviceId=" + deviceId;
        }

        // 拼接时间
        String[] timePeriod = MyTimeUtil.getTimePeriod(30);
        String start = timePeriod[0];
        String end = timePeriod[1];
        if(StringUtils.isNotBlank(start)) {
            url = url + "&begin=" + start;
        }

        if(StringUtils.isNotBlank(end)) {
            url = url + "&end=" + end;
        }

        // 创建响应处理类
        ResponseProcessor processor = new ResponseProcessor(context) {
            @Override
            public void onSuccess(String data) {
                try {
                    alarmStatJson = data;

                    // 填充数据到图表
                    if (!StringUtils.isBlank(alarmStatJson)) {
                        try {
                            // One parsed list feeds both the alarm chart and the heartbeat chart;
                            // a parse or chart error is logged and the remaining chart calls are
                            // skipped.
                            List<SmokeAlarmSum> sums = JSON.parseArray(alarmStatJson, SmokeAlarmSum.class);
                            // Draws the alarm series with an empty label and the primary color
                            // resource.
                            smokeAlarmStatChart.addAlarmStat(sums,"", R.color.colorPrimary);
                            heartChart.addHeartStat(sums);
                        } catch (Exception e) {
                            Log.e(TAG, "_updateAlarmStatChart error:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        };

        // 设置响应处理器
        doGetUrl(url, processor);
    }


    /**
     * 从远程服务器获取一段时间参数统计数据
     */
    private void _queryParamStatDataFromRemote(String deviceId) {
        String reqUrl = AppData.getReqUrl(PARAM_STAT_URL);
        // 拼接定位 URL
        String url = reqUrl + "?";
        if (StringUtils.isNotBlank(deviceId)) {
            url = url + "deviceId=" + deviceId;
        }

        // 拼接时间
        String[] timePeriod  = MyTimeUtil.getTimePeriod(30);
        // Time of day is appended so the range runs from midnight of the start day to the last
        // second of the end day, e.g. a start of D becomes "D 00:00:00". With the suffix these
        // strings are never blank, so both parameters are always added.
        String start = timePeriod[0]+" 00:00:00";
        String end = timePeriod[1]+" 23:59:59";
        if(StringUtils.isNotBlank(start)) {
            url = url + "&begin=" + start;
        }

        if(StringUtils.isNotBlank(end)) {
            url = url + "&end=" + end;
        }

        // 创建响应处理类
        ResponseProcessor processor = new ResponseProcessor(context) {
            @Override
            public void onSuccess(String data) {
                try {
                    paramStatJson = data;
                    // Logs the whole response body at error level.
                    Log.e(TAG,"paramStatJson:"+paramStatJson);

                    // 填充数据到图表
                    if (!StringUtils.isBlank(paramStatJson)) {
                        try {
                            List<SmokeParamTimeStat> paramStats = JSON.parseArray(paramStatJson, SmokeParamTimeStat.class);
                            // Both charts read the same list of parameter snapshots; an exception
                            // in either call is caught below and logged.
                            batteryChart.addBatteryStat(paramStats);
                            signalsChart.addSignalsStat(paramStats);
                        } catch (Exception e) {
                            Log.e(TAG, "_updateParamStatChart error:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        };

        // 设置响应处理器
        doGetUrl(url, processor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the tapped view id; only the three buttons registered in initView reach a
        // case.
        switch (id) {
            case R.id.back_smoke_run: {
                finish();
                break;
            }
            case R.id.smoke_forward:{
                // The detail screen is started with request code 50 and gets only the device id,
                // not the whole Smoke.
                Intent intent = new Intent(this,SmokeDetailActivity.class);
                intent.putExtra("deviceId", smoke.getDeviceId());
                startActivityForResult(intent, 50);
                break;
            }
            case R.id.b_smoke_command:{
                // The command screen reads this "deviceId" extra and closes itself when it is
                // blank.
                Intent intent = new Intent(this,SmokeOperatorActivity.class);
                intent.putExtra("deviceId", smoke.getDeviceId());
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
