/*
 * Dashboard view for hand alarm devices that inflates its own layout and uses the host
 * BaseActivity for HTTP requests and navigation. loadData fires four independent GET requests: an
 * alarm trend for the line chart, current alarm counts, historic alarm counts, and base device
 * counts. Each callback keeps the raw reply in a field, parses it with fastjson, and writes the
 * result into its own TextViews or the chart. Tapping a counter opens either HandListActivity or
 * HandAlarmListActivity. Request failures are ignored, so the affected views keep their previous
 * text.
 */
package com.lordeno.lianfireplaceapp.module.Handel;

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
import com.lordeno.lianfireplaceapp.module.Gas.GasAlarmTypeSum;
import com.lordeno.lianfireplaceapp.module.Handel.Alarms.HandAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeBaseSum;
import com.lordeno.lianfireplaceapp.module.smoke.chart.SmokeMessageStatChart;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.SmokeAlarmSum;
import com.lordeno.lianfireplaceapp.utils.MyTimeUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HandMainView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "GasMainActivity";

    public static final String gasServerUrl = "/ifirehandservice";
    public static final String gasUrl = "/api/v1.0.0/gas";
    /**
     * Resolves to /ifirehandservice/api/v1.0.0/gas/stat/basesum before being passed to
     * AppData.getReqUrl.
     */
    public static final String GAS_STAT_URL = gasServerUrl + gasUrl + "/stat/basesum";

    public static final String ALARM_STAT_URL = gasServerUrl + gasUrl + "/alarms/unit/stattimemessage";

    /**
     * The current and historic alarm endpoints return the same shape, which is parsed as
     * GasAlarmTypeSum, but they fill different rows of counters.
     */
    public static final String currentUrl = gasServerUrl + "/api/v1.0.0/hands/alarms/stat/current";

    public static final String hisUrl = gasServerUrl + "/api/v1.0.0/hands/alarms/stat/his";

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
    /**
     * Last raw replies. curAlarmStatJson is written by both the current and historic callbacks, so
     * it holds whichever reply arrived last.
     */
    private String smokeStatJson;
    private String alarmStatJson;
    private String curAlarmStatJson;


    private LineChart chart_smoke_alarm;
    private SmokeMessageStatChart smokeAlarmChart;

    TextView gasList;

    /**
     * Taken from the constructor context and used for every request, callback and screen change in
     * this view.
     */
    BaseActivity baseActivity;

    public HandMainView(Context context) {
        super(context);
        initView(context);
    }

    public HandMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HandMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HandMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true makes the layout's children children of this view, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.activity_hand_view, this, true);
        // The context must be a BaseActivity, otherwise this cast throws during construction.
        baseActivity = (BaseActivity) context;
        t_total = (TextView) findViewById(R.id.t_total);
        t_actives = (TextView) findViewById(R.id.t_actives);
        t_onlines = (TextView) findViewById(R.id.t_onlines);
        t_alarms = (TextView) findViewById(R.id.t_alarms);

        gasList = (TextView) findViewById(R.id.gasList);

        t_total.setOnClickListener(this);
        t_actives.setOnClickListener(this);
        t_onlines.setOnClickListener(this);
        t_alarms.setOnClickListener(this);

        gasList.setOnClickListener(this);

        // The first row (t_firecount...) shows current alarm counts and the second row (...2)
        // shows historic ones. Only the first row is wired to onClick.
        t_firecount = (TextView) findViewById(R.id.t_firecount);
        t_faultcount = (TextView) findViewById(R.id.t_faultcount);
        t_lowpowercount = (TextView) findViewById(R.id.t_lowpowercount);

        t_firecount2 = (TextView) findViewById(R.id.t_firecount2);
        t_faultcount2 = (TextView) findViewById(R.id.t_faultcount2);
        t_lowpowercount2 = (TextView) findViewById(R.id.t_lowpowercount2);

        t_firecount.setOnClickListener(this);
        t_faultcount.setOnClickListener(this);
        t_lowpowercount.setOnClickListener(this);


        gasHist = (TextView) findViewById(R.id.gasHist);
        gasHist.setOnClickListener((v)->baseActivity.startActivity(HandAlarmListActivity.class));

        chart_smoke_alarm = (LineChart) findViewById(R.id.chart_smoke_alarm);
        // The wrapper receives the trend data in _updateAlarmStatChart and draws it on this
        // LineChart.
        smokeAlarmChart = new SmokeMessageStatChart(chart_smoke_alarm);

    }

    private void _queryAlarmStatDataFromRemote() {
        // The ? is added before getReqUrl so the time parameters can follow. With both values set,
        // the URL ends in stattimemessage?begin=B&end=E.
        String url = AppData.getReqUrl(ALARM_STAT_URL + "?");
        String beginTime = "";
        String endTime = "";
        // getTimePeriod(30) supplies the window: element 0 is used as begin and element 1 as end.
        // A blank value is left out of the URL.
        String[] timer = MyTimeUtil.getTimePeriod(30);
        beginTime = timer[0];
        endTime = timer[1];

        if (StringUtils.isNotBlank(beginTime)) {
            url = url + "begin=" + beginTime;
        }
        if (StringUtils.isNotBlank(endTime)) {
            url = url + "&end=" + endTime;
        }

        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {

            @Override
            public void onSuccess(String s) {
                try {
                    // A blank reply is stored but not drawn, so the chart keeps what it had.
                    alarmStatJson = s;
                    // 更新
                    if (!StringUtils.isBlank(alarmStatJson)) {
                        _updateAlarmStatChart(alarmStatJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i) {

            }
        };
        baseActivity.doGetUrl(url, responseProcessor);
    }

    private void _updateAlarmStatChart(String alarmStatJson) {
        try {
            // Expects a JSON array of SmokeAlarmSum, added as one series with an empty label in
            // colorPrimary. A parse error is only logged under TAG.
            List<SmokeAlarmSum> list = JSON.parseArray(alarmStatJson, SmokeAlarmSum.class);
            smokeAlarmChart.addUnitAlarmStat(list, "", R.color.colorPrimary);
        } catch (Exception e) {
            Log.e(TAG, "_updateAlarmStatChart error:" + e.getMessage());
        }
    }

    private void _queryCurAlarmCurrentFromRemote() {
        // Current alarm counts, shown in the first row of counters.
        String url = AppData.getReqUrl(currentUrl);
        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String s) {
                try {
                    curAlarmStatJson = s;
                    // 更新
                    if (!StringUtils.isBlank(curAlarmStatJson)) {
                        _updateCurAlarmStatChart(curAlarmStatJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i) {

            }
        };
        baseActivity.doGetUrl(url, responseProcessor);
    }

    private void _queryCurAlarmHisFromRemote() {
        // Historic alarm counts, shown in the second row of counters through
        // _updateCurAlarmStatChart2.
        String url = AppData.getReqUrl(hisUrl);
        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String s) {
                try {
                    curAlarmStatJson = s;
                    // 更新
                    if (!StringUtils.isBlank(curAlarmStatJson)) {
                        _updateCurAlarmStatChart2(curAlarmStatJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i) {

            }
        };
        baseActivity.doGetUrl(url, responseProcessor);
    }

    private void _updateCurAlarmStatChart(String curAlarmStatJson) {
        try {
            GasAlarmTypeSum sum = JSON.parseObject(curAlarmStatJson, GasAlarmTypeSum.class);
            if (sum != null) {
                // Prefixing "" forces a string, so setText treats the value as text and never as a
                // resource id.
                t_firecount.setText("" + sum.getFireAlarms());
                t_faultcount.setText("" + sum.getFaultAlarms());
                t_lowpowercount.setText("" + sum.getLowPowerAlarms());
            }


        } catch (Exception e) {
            Log.e(TAG, "_updateCurAlarmStatChart error:" + e.getMessage());
        }
    }

    private void _updateCurAlarmStatChart2(String curAlarmStatJson) {
        try {
            GasAlarmTypeSum sum = JSON.parseObject(curAlarmStatJson, GasAlarmTypeSum.class);
            if (sum != null) {
                // Reads the same three fields as _updateCurAlarmStatChart, but writes them to the
                // second row.
                t_firecount2.setText("" + sum.getFireAlarms());
                t_faultcount2.setText("" + sum.getFaultAlarms());
                t_lowpowercount2.setText("" + sum.getLowPowerAlarms());
            }


        } catch (Exception e) {
            Log.e(TAG, "_updateCurAlarmStatChart error:" + e.getMessage());
        }
    }

    private void _querySmokeStatDataFromRemote() {
        String url = AppData.getReqUrl(GAS_STAT_URL);
        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {

            @Override
            public void onSuccess(String s) {
                try {
                    smokeStatJson = s;
                    // 更新
                    if (!StringUtils.isBlank(smokeStatJson)) {
                        _updateSmokeStat(smokeStatJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i) {

            }
        };
        baseActivity.doGetUrl(url, responseProcessor);
    }

    private void _updateSmokeStat(String smokeStatJson) {
        try {
            // Fills the four top counters from getTotal, getActives, getOnlines and getAlarms. A
            // null parse result leaves them unchanged.
            SmokeBaseSum sum = JSON.parseObject(smokeStatJson, SmokeBaseSum.class);
            if (sum != null) {
                t_total.setText("" + sum.getTotal());
                t_actives.setText("" + sum.getActives());
                t_onlines.setText("" + sum.getOnlines());
                t_alarms.setText("" + sum.getAlarms());
            }


        } catch (Exception e) {
            Log.e(TAG, "_updateSmokeStat error:" + e.getMessage());
        }
    }

    public void loadData() {
        // The four requests are sent one after another without waiting for replies, so replies can
        // arrive in any order. This is harmless because each callback touches only its own views.
        _queryAlarmStatDataFromRemote();
        _queryCurAlarmCurrentFromRemote();
        _querySmokeStatDataFromRemote();
        _queryCurAlarmHisFromRemote();


    }

    @Override
    public void onClick(View v) {
        // The four top counters and gasList open the device list, and the three current alarm
        // counters open the alarm list. gasHist has its own listener, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.t_total:
            case R.id.t_actives:
            case R.id.t_onlines:
            case R.id.t_alarms:
            case R.id.gasList:
                Intent listIntent = new Intent(baseActivity, HandListActivity.class);
                baseActivity.startActivity(listIntent);
                break;
            case R.id.t_firecount:
            case R.id.t_faultcount:
            case R.id.t_lowpowercount:
                Intent alarmIntent = new Intent(baseActivity, HandAlarmListActivity.class);
                baseActivity.startActivity(alarmIntent);
                break;
            default:
                break;
        }
    }
}
