/*
 * Shows four time-series line charts for one electric device (leakage, temperature, current and
 * voltage) over a date range. On start it reads the device id and type from the launching intent.
 * It sets the range to one month back through today and fires four GET requests. Each response is
 * parsed into its own JSONObject field, and a message to the handler redraws only the matching
 * chart from that field. The begin and end pickers only change the stored dates; a new fetch
 * starts only when the query button is tapped.
 */
package com.lordeno.lianfireplaceapp.module.electric.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.chart.line.ElectricChannelLineChart;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricTimeValue;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ElectricSingleStatChartActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG="ElectricSingleStatChart";
    /**
     * Message codes posted by the response callbacks; each value picks which chart the handler
     * redraws, so the four must stay distinct.
     */
    private static final int GET_LEAKAGE_SUCCESS = 0x0001;
    private static final int GET_TEMP_SUCCESS = 0x0002;
    private static final int GET_FLOW_SUCCESS = 0x0003;
    private static final int GET_VOLT_SUCCESS = 0x0004;

    private Button timequery_begin;
    private Button timequery_end;
    private Button b_querytrap;
    /**
     * Range bounds as year-month-day text with two-digit month and day, built by _formatDate, set
     * in initView and by the pickers, and read by queryDataFromRemote.
     */
    private String begin_date="";
    private String end_date="";
    private ImageButton back_electricchart;

    private LineChart lineChart_leakage;
    private LineChart lineChart_temp;
    private LineChart lineChart_flow;
    private LineChart lineChart_volt;
    private ElectricChannelLineChart leakageChart;
    private ElectricChannelLineChart tempChart;
    private ElectricChannelLineChart flowChart;
    private ElectricChannelLineChart voltChart;

    private String deviceId;
    private String electricType;
    private AppData appData;
    /**
     * Latest parsed response for each series, written by its request callback and read by the
     * matching update method when the handler delivers the message; a later response replaces an
     * earlier one.
     */
    private JSONObject leakageDataJson;
    private JSONObject tempDataJson;
    private JSONObject flowDataJson;
    private JSONObject voltDataJson;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * binds to the main looper and the update methods run where chart views may be touched.
     */
    public Handler handler=new Handler( ){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than these four are ignored.
            switch (msg.what) {
                case GET_LEAKAGE_SUCCESS:
                    updateLeakageChart();
                    break;
                case GET_TEMP_SUCCESS:
                    updateTempChart();
                    break;
                case GET_FLOW_SUCCESS:
                    updateFlowChart();
                    break;
                case GET_VOLT_SUCCESS:
                    updateVoltChart();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_single_stat_chart);
        initView();
    }


    private void initView(){
        appData=(AppData)getApplicationContext();
        timequery_begin=(Button)findViewById(R.id.timequery_begin);
        timequery_end=(Button)findViewById(R.id.timequery_end);
        b_querytrap=(Button)findViewById(R.id.b_querytrap);
        back_electricchart=(ImageButton)findViewById(R.id.back_electricchart);
        back_electricchart.setOnClickListener(this);

        lineChart_leakage=findViewById(R.id.leakage_timechart);
        lineChart_temp=findViewById(R.id.temp_timechart);
        lineChart_flow=findViewById(R.id.flow_timechart);
        lineChart_volt=findViewById(R.id.volt_timechart);
        // Both extras must be present: a missing key gives null and toString then throws, ending
        // onCreate.
        deviceId = getIntent().getSerializableExtra("deviceId").toString();
        electricType = getIntent().getSerializableExtra("electricType").toString();
        timequery_begin.setOnClickListener(this);
        timequery_end.setOnClickListener(this);
        b_querytrap.setOnClickListener(this);

        // Each wrapper is bound to one LineChart view and is what the matching update method draws
        // into.
        leakageChart=new ElectricChannelLineChart(lineChart_leakage);
        tempChart=new ElectricChannelLineChart(lineChart_temp);
        flowChart=new ElectricChannelLineChart(lineChart_flow);
        voltChart=new ElectricChannelLineChart(lineChart_volt);

        //默认加载最近一个月的数据
        int[] lastMonthdatas= _getLastMonthYearMonthDay();
        // Calendar months are zero-based, hence the +1 before formatting; only the stored dates
        // get the default range, the button texts are left as they are.
        int[] datas= _getYearMonthDay();
        // When today's day number does not exist in the previous month, as on the 31st after a
        // 30-day month, Calendar clamps it, so the begin date becomes that month's last day.
        begin_date=_formatDate(lastMonthdatas[0],lastMonthdatas[1]+1,lastMonthdatas[2]);
        end_date=_formatDate(datas[0],datas[1]+1,datas[2]);
        queryDataFromRemote();
    }

    /**
     * Turns leakageDataJson into a list and draws it; the list stays null when success is false or
     * total is not above zero, and that null is still handed to the chart. Any exception, such as
     * a missing key making getBoolean throw, is printed and the chart call is skipped.
     */
    private void updateLeakageChart(){
        List<ElectricTimeValue> datas=null;
        try {
            boolean success= leakageDataJson.getBoolean("success");
            if(success){
                int totle= leakageDataJson.getInt("total");
                if(totle>0){
                    // The items array is re-serialised to text so fastjson can map each element
                    // onto ElectricTimeValue.
                    datas=JSON.parseArray(leakageDataJson.getJSONArray("items").toString(), ElectricTimeValue.class);
                    Log.i(TAG,"loadLeakageData:"+datas.size());
                }
            }
            leakageChart.addLeakageSerial2LineChart(datas, "漏电通道数据(mA)", R.color.colorPrimary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as updateLeakageChart, reading tempDataJson and drawing into the temperature
     * chart.
     */
    private void updateTempChart(){
        List<ElectricTimeValue> datas=null;
        try {
            boolean success= tempDataJson.getBoolean("success");
            if(success){
                int totle= tempDataJson.getInt("total");
                if(totle>0){
                    datas=JSON.parseArray(tempDataJson.getJSONArray("items").toString(), ElectricTimeValue.class);
                    Log.i(TAG,"updateTempChart:"+datas.size());
                }
            }
            tempChart.addTempSerial2LineChart(datas, "温度通道数据(℃)", R.color.colorPrimary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as updateLeakageChart, reading flowDataJson and drawing into the current chart.
     */
    private void updateFlowChart(){
        List<ElectricTimeValue> datas=null;
        try {
            boolean success= flowDataJson.getBoolean("success");
            if(success){
                int totle= flowDataJson.getInt("total");
                if(totle>0){
                    datas=JSON.parseArray(flowDataJson.getJSONArray("items").toString(), ElectricTimeValue.class);
                    Log.i(TAG,"updateFlowChart:"+datas.size());
                }
            }
            flowChart.addFlowSerial2LineChart(datas, "电流通道数据(A)", R.color.colorPrimary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as updateLeakageChart, reading voltDataJson and drawing into the voltage chart.
     */
    private void updateVoltChart(){
        List<ElectricTimeValue> datas=null;
        try {
            boolean success= voltDataJson.getBoolean("success");
            if(success){
                int totle= voltDataJson.getInt("total");
                if(totle>0){
                    datas=JSON.parseArray(voltDataJson.getJSONArray("items").toString(), ElectricTimeValue.class);
                    Log.i(TAG,"updateFlowChart:"+datas.size());
                }
            }
            voltChart.addVoltSerial2LineChart(datas, "电压通道数据(V)", R.color.colorPrimary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the leakage endpoint under the key ELEC_STAT_LEAKAGE and appends deviceId,
     * electricType and the range by plain concatenation, so values go in exactly as stored. The
     * callback parses the body before posting GET_LEAKAGE_SUCCESS; a body that is not a JSON
     * object throws in the constructor, is printed, and no message is sent, so the chart keeps
     * what it showed.
     */
    private void queryLeakageDataFromRemote(String begin,String end){
        String url=appData.getMapUrl("ELEC_STAT_LEAKAGE");
        url+="?deviceId="+this.deviceId+"&electricType="+electricType+"&begin="+begin+"&end="+end;

        ResponseProcessor2 responseProcessor=new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    Message message=  handler.obtainMessage();
                    leakageDataJson = new JSONObject( data);
                    Log.i(TAG, JSON.toJSONString(leakageDataJson));
                    message.what = GET_LEAKAGE_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(this.handler);
        // The request carries the token header from appData and hands its response to the
        // processor built above.
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }

    /**
     * Same as queryLeakageDataFromRemote with key ELEC_STAT_TEMP, storing into tempDataJson and
     * posting GET_TEMP_SUCCESS.
     */
    private void queryTempDataFromRemote(String begin,String end){
        String url=appData.getMapUrl("ELEC_STAT_TEMP");
        url+="?deviceId="+this.deviceId+"&electricType="+electricType+"&begin="+begin+"&end="+end;

        ResponseProcessor2 responseProcessor=new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    Message message=  handler.obtainMessage();
                    tempDataJson = new JSONObject( data);
                    Log.i(TAG, JSON.toJSONString(tempDataJson));
                    message.what = GET_TEMP_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(this.handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }

    /**
     * Same as queryLeakageDataFromRemote with key ELEC_STAT_FLOW, storing into flowDataJson and
     * posting GET_FLOW_SUCCESS.
     */
    private void queryFlowDataFromRemote(String begin,String end){
        String url=appData.getMapUrl("ELEC_STAT_FLOW");
        url+="?deviceId="+this.deviceId+"&electricType="+electricType+"&begin="+begin+"&end="+end;

        ResponseProcessor2 responseProcessor=new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    Message message=  handler.obtainMessage();
                    flowDataJson = new JSONObject( data);
                    Log.i(TAG, JSON.toJSONString(flowDataJson));
                    message.what = GET_FLOW_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(this.handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }

    /**
     * Same as queryLeakageDataFromRemote with key ELEC_STAT_VOLT, storing into voltDataJson and
     * posting GET_VOLT_SUCCESS.
     */
    private void queryVoltDataFromRemote(String begin,String end){
        String url=appData.getMapUrl("ELEC_STAT_VOLT");
        url+="?deviceId="+this.deviceId+"&electricType="+electricType+"&begin="+begin+"&end="+end;

        ResponseProcessor2 responseProcessor=new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    Message message=  handler.obtainMessage();
                    voltDataJson = new JSONObject( data);
                    Log.i(TAG, JSON.toJSONString(voltDataJson));
                    message.what = GET_VOLT_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(this.handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Re-fetches all four series with whatever begin_date and end_date hold at this
            // moment.
            case R.id.b_querytrap:
                queryDataFromRemote();
                break;
            case R.id.back_electricchart:
                finish();
                break;
            case R.id.timequery_begin:
                // The picker always opens at one month before today, not at the begin date already
                // chosen; DatePickerDialog takes the zero-based month just as Calendar returns it.
                int[] lastMonthdatas= _getLastMonthYearMonthDay();
                DatePickerDialog dialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The listener receives a zero-based month, so +1 before formatting;
                        // picking only stores the date and updates the button text, it does not
                        // query.
                        String dateText=_formatDate(year,monthOfYear+1,dayOfMonth);
                        timequery_begin.setText(dateText);
                        begin_date=dateText;
                    }
                },
                        lastMonthdatas[0],
                        lastMonthdatas[1],
                        lastMonthdatas[2]);
                dialog2.show();
                break;
            case R.id.timequery_end:

                // The end picker always opens at today, whatever end_date currently holds.
                int[] datas= _getYearMonthDay();
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String dateText=_formatDate(year,monthOfYear+1,dayOfMonth);
                        timequery_end.setText(dateText);
                        end_date=dateText;
                    }
                },
                        datas[0],
                        datas[1],
                        datas[2]);
                dialog.show();
                break;
        }
    }

    /**
     * The four requests are started one after another without waiting on each other; each reports
     * back through its own message code, so each chart updates on its own when its response is
     * handled.
     */
    private void queryDataFromRemote(){
        queryLeakageDataFromRemote(begin_date,end_date);
        queryTempDataFromRemote(begin_date,end_date);
        queryFlowDataFromRemote(begin_date,end_date);
        queryVoltDataFromRemote(begin_date,end_date);
    }

    /**
     * Pads only values below 10: 3 becomes "03", while 12 stays "12".
     */
    private String _int2String(int i){
        if(i<10){
            return "0"+i;
        }else{
            return ""+i;
        }
    }

    /**
     * Expects a one-based month: month 2 and day 5 produce the year followed by "-02-05".
     */
    private String _formatDate(int year,int month,int date){
        return year+"-"+_int2String(month)+"-"+_int2String(date);
    }

    /**
     * 当前年月日（月份从0开始）
     * @return
     */
    private static   int[] _getYearMonthDay() {
        // Callers add 1 to the month only when turning it into text, and pass it unchanged to
        // DatePickerDialog.
        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int date=calendar.get(Calendar.DATE);
        int[] data={year,month,date};
        return data;
    }

    /**
     *==上个月年月日
     * @return
     */
    private static int[] _getLastMonthYearMonthDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the year when needed, so in January the result is December of the year
        // before, and a day past the end of the target month is clamped to its last day.
        calendar.add(Calendar.MONTH, -1);
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int date=calendar.get(Calendar.DATE);
        int[] data={year,month,date};
        return data;
    }

    /**
     * Prints today and one month back with the month still zero-based, in the form year-month+day.
     */
    public static void main(String[] args){
        int[] today= _getYearMonthDay();
        int[] lastMonth= _getLastMonthYearMonthDay();
        System.out.println(today[0]+"-"+today[1]+"+"+today[2]);
        System.out.println(lastMonth[0]+"-"+lastMonth[1]+"+"+lastMonth[2]);
    }
}
