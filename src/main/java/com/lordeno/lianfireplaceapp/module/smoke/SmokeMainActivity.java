/*
 * Shows the smoke detector summary screen. loadData runs from both onCreate and onResume and sends
 * three GET requests: a base device count summary, a snapshot of current alarm type counts and an
 * alarm trend series. Each response callback stores the raw JSON in its own field and posts a
 * message whose what code selects the matching update method on the handler. That update method
 * parses the JSON with fastjson and writes the numbers into the labels or the line chart. initView
 * must run before loadData, because the update methods use the views and the chart wrapper it
 * creates.
 */
package com.lordeno.lianfireplaceapp.module.smoke;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarmTypeSum;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeBaseSum;
import com.lordeno.lianfireplaceapp.module.smoke.chart.SmokeMessageStatChart;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.SmokeAlarmSum;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeAddActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeListActivity;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.MyTimeUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import top.androidman.SuperButton;

/**
 * Smoke main screen activity.
 *
 * Displays base statistics (device total, actives, onlines, alarms) and current
 * alarm type summary (fire count, fault count, low power count).
 * Loads data from three remote API endpoints on create and on resume,
 * rendering them into the UI via a Handler.
 */
public class SmokeMainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SmokeMainActivity";

    /**
     * Each path goes through AppData.getReqUrl before use, and only the alarm trend path also gets
     * a query string appended.
     */
    private static final String SMOKE_STAT_URL="/ifiresmokeservice/api/v1.0.0/smokes/unit/basesum";//GET:url
    private static final String ALARM_STAT_URL="/ifiresmokeservice/api/v1.0.0/smokes/alarms/unit/stattimemessage";//GET
    private static final String ALARM_STAT_CUR_URL="/ifiresmokeservice/api/v1.0.0/smokes/alarms/unit/statcur";//GET

    /**
     * Message codes that tie each request to its update method in handleMessage, so they must stay
     * distinct. Because they are final ints set from literals, they count as constants and can
     * serve as case labels.
     */
    private final int GET_SUCCESS_ALARMSTAT=1;
    private final int GET_SUCCESS_CUR_ALARMSTAT=2;
    private final int GET_SUCCESS_CUR_BASESTAT=3;

    /**
     * Latest raw response bodies, written by the request callbacks and read by the update methods.
     * The handler parses whatever is stored when the message is handled, so a newer response that
     * arrives first replaces the older body.
     */
    private String alarmStatJson;
    private String curAlarmStatJson;
    private String smokeStatJson;

    //base statistics views
    private TextView t_total;
    private TextView t_actives;
    private TextView t_onlines;
    private TextView t_alarms;

    //alarm type summary views
    private TextView t_firecount;
    private TextView t_faultcount;
    private TextView t_lowpowercount;

    private ImageButton back_smoke_main;//back button
    private ImageButton b_smoke_list;//device list shortcut
    private SuperButton b_add_smoke;//add device button
    private LineChart chart_smoke_alarm;//alarm stat chart

    private AppData appData;

    private SmokeMessageStatChart smokeAlarmChart;

    /**
     * Handler that dispatches API response results to the UI thread.
     * what=1: alarm stat chart, what=2: current alarm type stats, what=3: base totals stats.
     */
    public Handler handler = new Handler() {
        // The handler is created while the activity object is constructed, which happens on the
        // main thread, so the no-argument Handler constructor binds it to the main looper and view
        // updates here run on the UI thread. Codes other than the three listed are ignored; the
        // same handler is also given to every ResponseProcessor2 through setHandler.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case GET_SUCCESS_ALARMSTAT:
                    _updateAlarmStatChart();
                    break;
                case GET_SUCCESS_CUR_ALARMSTAT:
                    _updateCurAlarmStat();
                    break;
                case GET_SUCCESS_CUR_BASESTAT:
                    _updateSmokeStat();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_main);
        // Order matters: appData must be set before the queries read its token header, and the
        // views and chart wrapper must exist before any response is drawn.
        initParam();
        initView();
        loadData();
    }

    private void initParam(){
        // The application object is cast to AppData, which supplies the token header sent with
        // each of the three requests.
        appData=(AppData)getApplicationContext();
    }

    /**
     * Binds all views, sets click listeners, and initializes the alarm stat chart.
     */
    private void initView(){
        //base statistics
        t_total=(TextView)findViewById(R.id.t_total);
        t_actives=(TextView)findViewById(R.id.t_actives);
        t_onlines=(TextView)findViewById(R.id.t_onlines);
        t_alarms=(TextView)findViewById(R.id.t_alarms);
        // All four totals lead to the same device list in onClick.
        t_total.setOnClickListener(this);
        t_actives.setOnClickListener(this);
        t_onlines.setOnClickListener(this);
        t_alarms.setOnClickListener(this);

        //current alarm type summary
        t_firecount=(TextView)findViewById(R.id.t_firecount);
        t_faultcount=(TextView)findViewById(R.id.t_faultcount);
        t_lowpowercount=(TextView)findViewById(R.id.t_lowpowercount);
        // All three alarm type labels lead to the alarm list in onClick.
        t_firecount.setOnClickListener(this);
        t_faultcount.setOnClickListener(this);
        t_lowpowercount.setOnClickListener(this);

        //control buttons
        back_smoke_main=(ImageButton)findViewById(R.id.back_smoke_main);
        back_smoke_main.setOnClickListener(this);
        b_smoke_list=(ImageButton) findViewById(R.id.b_smoke_list);
        b_smoke_list.setOnClickListener(this);
        b_add_smoke=(SuperButton)findViewById(R.id.b_add_smoke);
        b_add_smoke.setOnClickListener(this);

        //chart
        chart_smoke_alarm=(LineChart) findViewById(R.id.chart_smoke_alarm);
        // The wrapper is created once per activity, and every later chart update goes through it
        // rather than through the raw LineChart.
        smokeAlarmChart=new SmokeMessageStatChart(chart_smoke_alarm);
    }

    /**
     * Fetches alarm trend data for the period given by MyTimeUtil.getTimePeriod(30) from the remote API.
     */
    private void _queryAlarmStatDataFromRemote(){
        // The URL is built as path + "?" + "begin=" + begin + "&end=" + end. With begin B and end
        // E it becomes .../stattimemessage?begin=B&end=E, and a blank part is simply omitted.
        String url= AppData.getReqUrl(ALARM_STAT_URL+"?");
        // getTimePeriod(30) must return at least two entries: index 0 is used as begin and index 1
        // as end.
        String[] paramArr=MyTimeUtil.getTimePeriod(30);
        final String begin=paramArr[0];
        String end=paramArr[1];
        if (StringUtils.isNotBlank(begin)) {
            url += ("begin=" + begin);
        }
        if (StringUtils.isNotBlank(end)){
            url+=("&end="+end);
        }
        ResponseProcessor2 responseProcessor=new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    // The message is sent only after the JSON field is written, so the handler
                    // finds the new body when it runs.
                    Message message=handler.obtainMessage();
                    alarmStatJson=data;
                    Log.e(TAG,"alarmStatJson:"+alarmStatJson);
                    message.what=GET_SUCCESS_ALARMSTAT;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // App data, context and handler are set before doGet, so the processor holds them by the
        // time a response is delivered.
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url,appData.getTokenHeader(),responseProcessor);
    }

    /**
     * Fetches the current snapshot of alarm type counts (fire, fault, low power) from the remote API.
     */
    private void _queryCurAlarmStatDataFromRemote(){
        // No query parameters are added, so this snapshot is not limited to the period used by the
        // trend request.
        String url= AppData.getReqUrl(ALARM_STAT_CUR_URL);
        ResponseProcessor2 responseProcessor=new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    Message message=handler.obtainMessage();
                    curAlarmStatJson=data;
                    Log.e(TAG,"curAlarmStatJson:"+curAlarmStatJson);
                    message.what=GET_SUCCESS_CUR_ALARMSTAT;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url,appData.getTokenHeader(),responseProcessor);
    }

    /**
     * Fetches overall device totals (total, actives, onlines, alarms) from the remote API.
     */
    private void _querySmokeStatDataFromRemote(){
        String url= AppData.getReqUrl(SMOKE_STAT_URL);
        ResponseProcessor2 responseProcessor=new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    Message message=handler.obtainMessage();
                    smokeStatJson=data;
                    Log.e(TAG,"smokeStatJson:"+smokeStatJson);
                    message.what=GET_SUCCESS_CUR_BASESTAT;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url,appData.getTokenHeader(),responseProcessor);
    }

    /**
     * The three requests are independent and their responses can arrive in any order. Each one
     * updates only its own part of the screen, so a failed request leaves the other two parts
     * intact.
     */
    private void loadData() {
        _queryAlarmStatDataFromRemote();
        _queryCurAlarmStatDataFromRemote();
        _querySmokeStatDataFromRemote();
    }

    @Override
    public void onClick(View v) {
        // Routing is by view id; an id not listed here matches no case and nothing happens.
        switch (v.getId()) {
            //add device button
            case R.id.b_add_smoke:
                Intent addIntent=new Intent(this,SmokeAddActivity.class);
                this.startActivity(addIntent);
                break;
            //device list shortcut
            case R.id.b_smoke_list:
                Intent listIntent=new Intent(this,SmokeListActivity.class);
                this.startActivity(listIntent);
                break;
            //back button
            case R.id.back_smoke_main:
                finish();
                break;
            //base statistics: any of the four labels opens the device list
            case R.id.t_actives:
            case R.id.t_alarms:
            case R.id.t_onlines:
            case R.id.t_total:
                Intent smokeListIntent = new Intent(this, SmokeListActivity.class);
                startActivity(smokeListIntent);
                break;
            //alarm type labels: open the alarm list
            case R.id.t_faultcount:
            case R.id.t_firecount:
            case R.id.t_lowpowercount:
                Intent alarmListIntent = new Intent(this, SmokeAlarmListActivity.class);
                startActivity(alarmListIntent);
                break;
        }
    }

    /**
     * Parses alarm stat JSON into SmokeAlarmSum list and adds it as a unit line to the chart.
     */
    private void _updateAlarmStatChart(){
        // A null, empty or whitespace-only body leaves the chart untouched, and a parse or chart
        // exception is logged and also leaves it as it was.
        if (!StringUtils.isBlank(alarmStatJson)) {
            try {
                List<SmokeAlarmSum> smoke_alarm_sums = JSON.parseArray(alarmStatJson, SmokeAlarmSum.class);
                // The parsed list is handed to the wrapper with an empty label string and the
                // primary color resource id.
                smokeAlarmChart.addUnitAlarmStat(smoke_alarm_sums,"",R.color.colorPrimary);
            }catch (Exception ex){
                Log.e(TAG,"_updateAlarmStatChart error:"+ex.getMessage());
            }
        }
    }

    /**
     * Updates the fire/fault/low-power count labels from the parsed SmokeAlarmTypeSum JSON.
     */
    private void _updateCurAlarmStat(){
        if (!StringUtils.isBlank(curAlarmStatJson)) {
            try {
                SmokeAlarmTypeSum smoke_alarm_type_sum = JSON.parseObject(curAlarmStatJson, SmokeAlarmTypeSum.class);
                // The null check covers a body that fastjson parses to no object; in that case the
                // three labels keep their previous text.
                if (smoke_alarm_type_sum!=null){
                    // Concatenating with "" turns each value into a String, so setText shows it as
                    // text. An int passed alone would pick the resource-id overload of setText
                    // instead.
                    t_firecount.setText(""+smoke_alarm_type_sum.getFireAlarms());
                    t_faultcount.setText(""+smoke_alarm_type_sum.getFaultAlarms());
                    t_lowpowercount.setText(""+smoke_alarm_type_sum.getLowPowerAlarms());
                }
            }catch (Exception ex){
                Log.e(TAG,"_updateCurAlarmStatChart error:"+ex.getMessage());
            }
        }
    }

    /**
     * Updates the base device totals labels from the parsed SmokeBaseSum JSON.
     */
    private void _updateSmokeStat(){
        if (!StringUtils.isBlank(smokeStatJson)) {
            try {
                SmokeBaseSum smoke_base_sum = JSON.parseObject(smokeStatJson, SmokeBaseSum.class);
                if (smoke_base_sum!=null){
                    // Same string conversion as the alarm type labels. A getter that returns a
                    // null object would make its label read null.
                    t_total.setText(""+smoke_base_sum.getTotal());
                    t_actives.setText(""+smoke_base_sum.getActives());
                    t_onlines.setText(""+smoke_base_sum.getOnlines());
                    t_alarms.setText(""+smoke_base_sum.getAlarms());
                }
            }catch (Exception ex){
                Log.e(TAG,"_updateSmokeStat error:"+ex.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume after onCreate as well, so loadData also runs here on first
        // start. Returning from the list or add screens then fetches fresh counts and a fresh
        // chart series.
        loadData();
    }
}
