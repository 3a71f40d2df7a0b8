/*
 * A dashboard panel that inflates its own layout, binds device counters, alarm counters and a line
 * chart, and fills them from four HTTP GET requests. loadData issues the four requests in turn.
 * Each request goes through the hosting BaseActivity's doGetUrl with a ResponseProcessor whose
 * onSuccess stores the raw body, parses it with fastjson and writes the values into its own
 * widgets. Failures are ignored and parse errors are logged under TAG. Taps on the device counters
 * open ElectricListActivity, taps on the current alarm counters open SmokeAlarmListActivity, and
 * gasHist opens HandAlarmListActivity.
 */
package com.lordeno.lianfireplaceapp.module.electric;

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
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeBaseSum;
import com.lordeno.lianfireplaceapp.module.smoke.chart.SmokeMessageStatChart;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.SmokeAlarmSum;
import com.lordeno.lianfireplaceapp.utils.MyTimeUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ElectricMainView extends LinearLayout implements View.OnClickListener {
    public static final String TAG ="GasMainActivity";
    /**
     * Every endpoint path starts with this prefix, and each path is passed through
     * AppData.getReqUrl before it is requested.
     */
    public static final String gasServerUrl ="/ifirehandservice";
    public static final String gasUrl ="/api/v1.0.0/gas";
    /**
     * This resolves to /ifirehandservice/api/v1.0.0/hands/alarms/stat/current. It uses a hands
     * segment instead of gasUrl, unlike the two gas constants below.
     */
    public static final String currentUrl =gasServerUrl+"/api/v1.0.0/hands/alarms/stat/current";
    public static final String hisUrl =gasServerUrl+"/api/v1.0.0/hands/alarms/stat/his";
    /**
     * The first four device counters open the device list. t_firecount, t_faultcount and
     * t_lowpowercount show current alarms and open the alarm list.
     */
    private TextView t_total,t_actives,t_onlines,t_alarms,t_firecount,t_faultcount,t_lowpowercount;
    /**
     * These history counters are filled by the hisUrl callback and have no click listener.
     */
    private TextView t_firecount2,t_faultcount2,t_lowpowercount2;
    TextView gasList;
    BaseActivity baseActivity;

    /**
     * This resolves to /ifirehandservice/api/v1.0.0/gas/stat/basesum, and its result feeds the
     * four device counters.
     */
    public static final String GAS_STAT_URL = gasServerUrl+gasUrl+"/stat/basesum";
    /**
     * This resolves to /ifirehandservice/api/v1.0.0/gas/alarms/unit/stattimemessage and takes
     * optional begin and end query parameters.
     */
    public static final String ALARM_STAT_URL=gasServerUrl+gasUrl+"/alarms/unit/stattimemessage";

    private LineChart chart_smoke_alarm;
    private SmokeMessageStatChart smokeAlarmChart;

    /**
     * Each callback assigns the raw body it received to one of these fields before parsing it. The
     * current and history callbacks both write curAlarmStatJson, and each parses the value it has
     * just stored, so the two results never mix.
     */
    private String smokeStatJson;
    private String alarmStatJson;
    private String curAlarmStatJson;
    private TextView gasHist;
    public ElectricMainView(Context context) {
        super(context);

        initView(context);
    }

    public ElectricMainView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public ElectricMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public ElectricMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }
    /**
     * Every constructor calls this. Inflating with attachToRoot true makes the layout's children
     * part of this view, so the findViewById calls below resolve. The cast requires the host
     * context to be a BaseActivity; any other context throws ClassCastException while the view is
     * being constructed.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.activity_electric_view, this, true);

        baseActivity = (BaseActivity)context;
        t_total = (TextView) findViewById(R.id.t_total);
        t_actives = (TextView) findViewById(R.id.t_actives);
        t_onlines = (TextView) findViewById(R.id.t_onlines);
        t_alarms = (TextView) findViewById(R.id.t_alarms);

        gasList= (TextView) findViewById(R.id.gasList);

        t_total.setOnClickListener(this);
        t_actives.setOnClickListener(this);
        t_onlines.setOnClickListener(this);
        t_alarms.setOnClickListener(this);
        gasList.setOnClickListener(this);



        t_firecount = (TextView) findViewById(R.id.t_firecount);
        t_faultcount = (TextView) findViewById(R.id.t_faultcount);
        t_lowpowercount = (TextView) findViewById(R.id.t_lowpowercount);

        t_firecount2 = (TextView) findViewById(R.id.t_firecount2);
        t_faultcount2 = (TextView) findViewById(R.id.t_faultcount2);
        t_lowpowercount2 = (TextView) findViewById(R.id.t_lowpowercount2);

        t_firecount.setOnClickListener(this);
        t_faultcount.setOnClickListener(this);
        t_lowpowercount.setOnClickListener(this);

        gasHist=findViewById(R.id.gasHist);
        // gasHist gets its own listener here instead of going through onClick.
        gasHist.setOnClickListener(v -> {
            baseActivity.startActivity(HandAlarmListActivity.class);
        });

        chart_smoke_alarm = (LineChart) findViewById(R.id.chart_smoke_alarm);
        // The chart wrapper is built once, and the alarm statistics callback later passes data to
        // it through addUnitAlarmStat.
        smokeAlarmChart = new SmokeMessageStatChart(chart_smoke_alarm);
    }
    /*
     * 燃气单位消息统计
     */
    private void _queryAlarmStatDataFromRemote(){
        // A '?' is appended before resolving so the query can be concatenated. For example, begin
        // B and end E produce the resolved path followed by ?begin=B&end=E.
        String url = AppData.getReqUrl(ALARM_STAT_URL + "?");
        // timer[0] is used as the start and timer[1] as the end of the period returned for 30.
        // Each is added to the query only if it is not blank.
        String[] timer = MyTimeUtil.getTimePeriod(30);
        String begin = timer[0];
        String end = timer[1];
        if (StringUtils.isNotBlank(begin)) {
            url += "begin=" + begin;
        }
        if (StringUtils.isNotBlank(end)) {
            url += "&end=" + end;
        }

        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String data) {
                // The inner catch logs parse and chart errors under TAG, so a malformed body is
                // logged instead of thrown. The outer catch prints anything else that is raised.
                try {
                    alarmStatJson = data;
                    if (!StringUtils.isBlank(alarmStatJson)) {
                        try {
                            List<SmokeAlarmSum> smokeAlarmSums = JSON.parseArray(alarmStatJson, SmokeAlarmSum.class);
                            // The parsed list is passed with an empty label and colorPrimary. A
                            // body of [] parses to an empty list and still reaches the chart.
                            smokeAlarmChart.addUnitAlarmStat(smokeAlarmSums, "",R.color.colorPrimary);
                        } catch (Exception e) {
                            Log.e(TAG, "_updateAlarmStatChart error:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int error) {
            }
        };
        baseActivity.doGetUrl(url, responseProcessor);
    }

    /*
     * 当前报警统计
     */
    private void _queryCurAlarmCurrentFromRemote() {
        // This is the static form of the getReqUrl call that the other queries reach through
        // BaseActivity.appData.
        String reqUrl = AppData.getReqUrl(currentUrl);

        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String data) {
                try {
                    curAlarmStatJson = data;
                    if (!StringUtils.isBlank(curAlarmStatJson)) {
                        try {
                            GasAlarmTypeSum gasAlarmTypeSum = JSON.parseObject(curAlarmStatJson, GasAlarmTypeSum.class);
                            // A body of the literal null parses to null and skips the update.
                            if(gasAlarmTypeSum!=null) {
                                // The empty-string concatenation makes setText take a
                                // CharSequence; passing a bare int would pick the resource-id
                                // overload.
                                t_firecount.setText(""+gasAlarmTypeSum.getFireAlarms());
                                t_faultcount.setText(""+gasAlarmTypeSum.getFaultAlarms());
                                t_lowpowercount.setText(""+gasAlarmTypeSum.getLowPowerAlarms());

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
            public void onFailure(int error) {}
        };

        baseActivity.doGetUrl(reqUrl, responseProcessor);
    }
    /*
     * 历史报警统计
     */
    private void _queryCurAlarmHisFromRemote() {
        AppData appData = BaseActivity.appData;
        // The resolution is the same as for the current query but uses hisUrl, so these counts go
        // to the second set of views.
        String reqUrl = appData.getReqUrl(hisUrl);

        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String data) {
                try {
                    curAlarmStatJson = data;
                    if (!StringUtils.isBlank(curAlarmStatJson)) {
                        try {
                            GasAlarmTypeSum gasAlarmTypeSum = JSON.parseObject(curAlarmStatJson, GasAlarmTypeSum.class);
                            if(gasAlarmTypeSum!=null) {
                                // Like the current counter above, history shows the fire alarms.
                                t_firecount2.setText(""+gasAlarmTypeSum.getFireAlarms());
                                t_faultcount2.setText(""+gasAlarmTypeSum.getFaultAlarms());
                                t_lowpowercount2.setText(""+gasAlarmTypeSum.getLowPowerAlarms());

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
            public void onFailure(int error) {}
        };

        baseActivity.doGetUrl(reqUrl, responseProcessor);
    }
    /*
     * 设备统计信息
     */
    private void _querySmokeStatDataFromRemote() {

        AppData appData = BaseActivity.appData;
        // This requests the device totals behind the four clickable counters.
        String reqUrl = appData.getReqUrl(GAS_STAT_URL);

        ResponseProcessor responseProcessor = new ResponseProcessor(baseActivity) {
            @Override
            public void onSuccess(String data) {
                try {
                    smokeStatJson = data;
                    if (!StringUtils.isBlank(smokeStatJson)) {
                        try {
                            SmokeBaseSum smokeBaseSum = JSON.parseObject(smokeStatJson, SmokeBaseSum.class);
                            if (smokeBaseSum != null) {
                                // The trailing "" keeps setText on the CharSequence overload
                                // rather than treating the number as a resource id.
                                t_total.setText(smokeBaseSum.getTotal() + "");
                                t_actives.setText(smokeBaseSum.getActives() + "");
                                t_onlines.setText(smokeBaseSum.getOnlines() + "");
                                t_alarms.setText(smokeBaseSum.getAlarms() + "");
                            }
                        } catch (Exception e1) {
                            Log.e(TAG, "_updateSmokeStat error:" + e1.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int error) {}
        };

        // Like the other queries, this returns right after handing the request to doGetUrl, and
        // the widgets change only when onSuccess runs.
        baseActivity.doGetUrl(reqUrl, responseProcessor);
    }

    /**
     * The host calls this from onResume. It starts the four queries in a fixed order, and no
     * callback depends on another. A repeated call reissues all four requests, and their responses
     * overwrite the same widgets.
     */
    public void loadData() {
        this._queryAlarmStatDataFromRemote();
        this._queryCurAlarmCurrentFromRemote();
        this._querySmokeStatDataFromRemote();
        this._queryCurAlarmHisFromRemote();

    }

    @Override
    public void onClick(View v) {
        // Routing is by view id, and the braces give each case its own Intent variable. The
        // history counters never reach this method because they have no listener.
        switch (v.getId()){
            case R.id.t_total:
            case R.id.t_actives:
            case R.id.t_onlines:
            case R.id.t_alarms:
            // The four device counters and gasList all lead to the same device list screen.
            case R.id.gasList:{
                Intent intent = new Intent(baseActivity, ElectricListActivity.class);
                baseActivity.startActivity(intent);
            }
            break;
            // Only the three current alarm counters lead to the alarm list.
            case R.id.t_firecount:
            case R.id.t_faultcount:
            case R.id.t_lowpowercount:
            {
                Intent intent = new Intent(baseActivity, SmokeAlarmListActivity.class);
                baseActivity.startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
}
