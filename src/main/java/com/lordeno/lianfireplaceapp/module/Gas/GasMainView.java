/*
 * Dashboard view that inflates the gas statistics layout, fetches four statistics from the gas
 * service with HTTP GET, and writes the results into text views and a line chart. loadData fires
 * all four requests. Each request has its own ResponseProcessor whose onSuccess parses the JSON
 * with fastjson and updates only its own views. Failures and parse errors are swallowed, leaving
 * the previous text in place. The view casts its Context to BaseActivity for both networking and
 * navigation, and onClick routes taps on summary counts to the device list and taps on alarm
 * counts to the alarm list.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.GasListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeBaseSum;
import com.lordeno.lianfireplaceapp.module.smoke.chart.SmokeMessageStatChart;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.SmokeAlarmSum;
import com.lordeno.lianfireplaceapp.utils.MyTimeUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GasMainView extends LinearLayout implements View.OnClickListener {

    /**
     * Queried with begin and end parameters taken from MyTimeUtil.getTimePeriod(30); its response
     * feeds the line chart.
     */
    public static final String ALARM_STAT_URL = "/ifiregasservice/api/v1.0.0/gas/alarms/unit/stattimemessage";
    public static final String GAS_STAT_URL = "/ifiregasservice/api/v1.0.0/gas/stat/basesum";
    public static final String TAG = "GasMainActivity";
    /**
     * t_total through t_alarms show the device base sums; t_firecount, t_faultcount and
     * t_lowpowercount show current alarm counts, and the fields ending in 2 show the historical
     * counts.
     */
    private TextView t_total;
    private TextView t_actives;
    private TextView t_onlines;
    private TextView t_alarms;
    private TextView t_firecount;
    private TextView t_faultcount;
    private TextView t_lowpowercount;
    private TextView t_firecount2;
    private TextView t_faultcount2;
    private TextView t_lowpowercount2;


    private TextView gasHist;
    public static final String gasUrl = "/api/v1.0.0/gas";

    /**
     * Raw body of the last chart response, overwritten by every successful chart query.
     */
    private String alarmStatJson;

    private LineChart chart_smoke_alarm;

    /**
     * Wraps chart_smoke_alarm; built once in initView and reused by every chart refresh.
     */
    private SmokeMessageStatChart smokeAlarmChart;
    TextView current_alarm;
    TextView current_alarm_detail;
    TextView current_fault_detail;
    TextView current_lowPower_detail;
    TextView current_sms_detail;
    TextView his_alarm;
    TextView his_alarm_detail;
    TextView his_fault_detail;
    TextView his_lowPower_detail;
    TextView his_sms_detail;

    /**
     * Every constructor ends in initView, so the view works the same whether created in code or
     * inflated from XML.
     */
    public GasMainView(Context context) {
        super(context);
        initView(context);
    }
    public GasMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GasMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GasMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    TextView alarm_title;
    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which is
     * why the findViewById calls below find them. The host context must be a BaseActivity, or the
     * cast throws ClassCastException.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_gas_view, this, true);
        baseActivity = (BaseActivity) context;
        t_total = (TextView) findViewById(R.id.t_total);
        t_actives = (TextView) findViewById(R.id.t_actives);
        t_onlines = (TextView) findViewById(R.id.t_onlines);
        t_alarms = (TextView) findViewById(R.id.t_alarms);
        gasList = (TextView) findViewById(R.id.gasList);
        // These five views share this object as their listener; onClick sends each of them to the
        // device list.
        t_total.setOnClickListener( this);
        t_actives.setOnClickListener( this);
        t_onlines.setOnClickListener( this);
        t_alarms.setOnClickListener( this);
        gasList.setOnClickListener( this);
        t_firecount = (TextView) findViewById(R.id.t_firecount);
        t_faultcount = (TextView) findViewById(R.id.t_faultcount);
        t_lowpowercount = (TextView) findViewById(R.id.t_lowpowercount);
        t_firecount2 = (TextView) findViewById(R.id.t_firecount2);
        t_faultcount2 = (TextView) findViewById(R.id.t_faultcount2);
        t_lowpowercount2 = (TextView) findViewById(R.id.t_lowpowercount2);
        // Only the current-count views get the listener; the historical views ending in 2 are
        // display-only.
        t_firecount.setOnClickListener( this);
        t_faultcount.setOnClickListener( this);
        t_lowpowercount.setOnClickListener( this);

        alarm_title = (TextView) findViewById(R.id.alarm_title);

        sum_all = (TextView) findViewById(R.id.sum_all);
        sum_act = (TextView) findViewById(R.id.sum_act);
        sum_online = (TextView) findViewById(R.id.sum_online);
        sum_alarm = (TextView) findViewById(R.id.sum_alarm);
        current_alarm = (TextView) findViewById(R.id.current_alarm);
        current_alarm_detail = (TextView) findViewById(R.id.current_alarm_detail);
        current_fault_detail = (TextView) findViewById(R.id.current_fault_detail);
        current_lowPower_detail = (TextView) findViewById(R.id.current_lowPower_detail);
        current_sms_detail = (TextView) findViewById(R.id.current_sms_detail);

        his_alarm = (TextView) findViewById(R.id.his_alarm);
        his_alarm_detail = (TextView) findViewById(R.id.his_alarm_detail);
        his_fault_detail = (TextView) findViewById(R.id.his_fault_detail);
        his_lowPower_detail = (TextView) findViewById(R.id.his_lowPower_detail);
        his_sms_detail = (TextView) findViewById(R.id.his_sms_detail);

        gasHist = (TextView) findViewById(R.id.gasHist);

        // Uses BaseActivity's class-taking startActivity overload, unlike onClick, which builds an
        // Intent.
        gasHist.setOnClickListener(
                v -> {
                    baseActivity.startActivity(GasAlarmListActivity.class);
                }
        );

        chart_smoke_alarm = (LineChart) findViewById(R.id.chart_smoke_alarm);
        smokeAlarmChart = new SmokeMessageStatChart(chart_smoke_alarm);

    }

    /**
     * Builds the chart URL and adds each query part only when it is non-blank. For example, begin
     * "A" and end "B" give ALARM_STAT_URL followed by "?begin=A&end=B", resolved through
     * AppData.getReqUrl.
     */
    private void _queryAlarmStatDataFromRemote() {
        String url = AppData.getReqUrl(ALARM_STAT_URL + "?");
        // Element 0 is used as the period start and element 1 as its end.
        String[] timer = MyTimeUtil.getTimePeriod(30);
        String begin =timer[0];
        String end =timer[1];
        if (StringUtils.isNotBlank(begin)) {
            url += "begin=" + begin;
        }
        if (StringUtils.isNotBlank(end)) {
            url += "&end=" + end;
        }
        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String data) {
                try {
                    alarmStatJson = data;
                    if (!StringUtils.isBlank(alarmStatJson)) {
                        try {
                            List<SmokeAlarmSum> list = JSON.parseArray(alarmStatJson, SmokeAlarmSum.class);
                            smokeAlarmChart.addUnitAlarmStat(list, "", R.color.colorPrimary);
                        } catch (Exception e) {
                            Log.e(TAG, "_updateAlarmStatChart error:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {

            }
        };
        baseActivity.doGetUrl(url, responseProcessor);
    }

    public static final String currentUrl = "/ifiregasservice/api/v1.0.0/gas/alarms/stat/current";
    private String curAlarmStatJson;
    /**
     * Fetches the current alarm type counts and writes them to the first row of counters.
     */
    private void _queryCurAlarmCurrentFromRemote() {
        String url = AppData.getReqUrl(currentUrl);

        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String data) {
                try {
                    // This field is shared with the historical query and ends up holding whichever
                    // response arrived last; each callback uses only its own local parse result,
                    // so the views are unaffected.
                    curAlarmStatJson = data;
                    if (!StringUtils.isBlank(curAlarmStatJson)) {
                        try {
                            GasAlarmTypeSum alarmTypeSum = JSON.parseObject(curAlarmStatJson, GasAlarmTypeSum.class);
                            if (alarmTypeSum != null) {
                                // Appending "" turns the int into text; passing the bare int to
                                // setText would make Android treat it as a string resource id.
                                t_firecount.setText(alarmTypeSum.getFireAlarms()+"");
                                t_faultcount.setText(alarmTypeSum.getFaultAlarms()+"");
                                t_lowpowercount.setText(alarmTypeSum.getLowPowerAlarms()+"");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "_updateCurAlarmStatChart error:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {

            }
        };
        baseActivity.doGetUrl(url, responseProcessor);
    }
    public static final String hisUrl = "/ifiregasservice/api/v1.0.0/gas/alarms/stat/his";
    /**
     * Same flow as the current query, but against hisUrl and writing to the counters ending in 2.
     */
    private void _queryCurAlarmHisFromRemote() {
        AppData appData = BaseActivity.appData;
        String url = AppData.getReqUrl(hisUrl);

        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String data) {
                try {
                    curAlarmStatJson = data;
                    if (!StringUtils.isBlank(curAlarmStatJson)) {
                        try {
                            GasAlarmTypeSum alarmTypeSum = JSON.parseObject(curAlarmStatJson, GasAlarmTypeSum.class);
                            if (alarmTypeSum != null) {
                                t_firecount2.setText(alarmTypeSum.getFireAlarms()+"");
                                t_faultcount2.setText(alarmTypeSum.getFaultAlarms()+"");
                                t_lowpowercount2.setText(alarmTypeSum.getLowPowerAlarms()+"");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "_updateCurAlarmStatChart error:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {

            }
        };
        baseActivity.doGetUrl(url, responseProcessor);

    }

    private String smokeStatJson;
    /**
     * Fetches the device base sums, parses them with the smoke module's SmokeBaseSum type, and
     * fills the four top counters.
     */
    private void _querySmokeStatDataFromRemote() {
        AppData appData = BaseActivity.appData;
        String url = AppData.getReqUrl(GAS_STAT_URL);

        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String data) {
                try {
                    smokeStatJson = data;
                    if (!StringUtils.isBlank(smokeStatJson)) {
                        try {
                            SmokeBaseSum ss = JSON.parseObject(smokeStatJson, SmokeBaseSum.class);
                            if (ss != null) {
                                // Each count is converted to text with +"" for the same reason as
                                // in the current-alarm callback.
                                t_total.setText(ss.getTotal()+"");
                                t_actives.setText(ss.getActives()+"");
                                t_onlines.setText(ss.getOnlines()+"");
                                t_alarms.setText(ss.getAlarms()+"");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "_updateSmokeStat error:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {

            }
        };
        baseActivity.doGetUrl(url, responseProcessor);
    }

    /**
     * Starts four independent requests. Nothing here orders their replies, and each reply updates
     * a separate set of views, so they can finish in any order. GasMainActivity calls this from
     * onResume.
     */
    public void loadData() {
        _queryAlarmStatDataFromRemote();
        _queryCurAlarmCurrentFromRemote();
        _querySmokeStatDataFromRemote();
        _queryCurAlarmHisFromRemote();
    }

    /**
     * Set in initView from the constructor's context; used as the Intent context, the navigator
     * and the HTTP client for every request.
     */
    BaseActivity baseActivity ;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.t_total:
            case R.id.t_actives:
            case R.id.t_onlines:
            case R.id.t_alarms:
            case R.id.gasList:
                Intent intent = new Intent(baseActivity, GasListActivity.class);
                baseActivity.startActivity(intent);
                break;
            case R.id.t_firecount:
            case R.id.t_faultcount:
            case R.id.t_lowpowercount:
                intent = new Intent(baseActivity, GasAlarmListActivity.class);
                baseActivity.startActivity(intent);
                break;
        }
    }

    TextView sum_all;
    TextView sum_act;
    TextView sum_online;
    TextView sum_alarm;
    /**
     * The device-list entry view, wired to onClick in initView.
     */
    TextView gasList;
}
