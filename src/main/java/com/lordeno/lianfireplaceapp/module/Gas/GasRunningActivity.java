/*
 * Draws four line charts from one gas device's track records: gas concentration, CO concentration,
 * battery voltage and signal strength. The device arrives in the "key" extra. onCreate reads it,
 * binds the views and then requests up to 100 records from the device track path of the gas
 * service. On success the items become Device records, and updateChar fills each chart using a
 * getter passed as a GetGasValues lambda. Parse errors are only printed and request failures are
 * ignored, so the charts stay empty in those cases.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.obrolio.mylibrary.Chart.LineChartManage;
import com.obrolio.mylibrary.Tool.JTimeTool;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.Device;
import com.lordeno.lianfireplaceapp.utils.MyTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GasRunningActivity extends TopTitleActivity {
    /**
     * The device id is appended right after the trailing slash, followed by the query string.
     */
    private static final String GasDeviceUrl = "/api/v1.0.0/gas/traps/device/";
    /**
     * alarmStatJson keeps the raw body of the last reply.
     */
    private String alarmStatJson, paramStatJson;

    private LineChart chart_alarm, chart_heart, chart_battery, chart_signals;
    private Device device;
    private TextView t_deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because initView and loadData both dereference device. initParam leaves
        // it null only when it has already called finish().
        initParam();
        // No device was passed; the activity is already finishing
        if (device == null) {
            return;
        }
        initView();
        loadData();
    }

    @Override
    public int TopTitBodyId() {
        title.setText("燃气设备报警统计");
        return R.layout.activity_gas_running;
    }

    private void initParam() {
        // A missing extra finishes the activity and shows a "数据获取失败" (data fetch failed) toast.
        Serializable serializable = getIntent().getSerializableExtra("key");

        if (serializable == null) {
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Throws ClassCastException if the extra holds any Serializable other than a Device.
        device = (Device) serializable;
        Log.i("Running:", device.toString());
    }

    private void initView() {
        t_deviceName = findViewById(R.id.t_deviceName);
        t_deviceName.setText(device.getDeviceName());

        chart_alarm = findViewById(R.id.chart_alarm);
        chart_heart = findViewById(R.id.chart_heart);
        chart_battery = findViewById(R.id.chart_battery);
        chart_signals = findViewById(R.id.chart_signals);
    }

    private void loadData() {
        String deviceId = device.getDeviceId();
        _queryAlarmStatDataFromRemote(deviceId);
    }

    private void _queryAlarmStatDataFromRemote(String deviceId) {
        String url = AppData.getReqUrl("/ifiregasservice");
        // With the two lines below, the URL ends as ".../device/ID?&start=0&limit=100", a single
        // fixed page of at most 100 records.
        url = url + GasDeviceUrl + deviceId+"?";
        String[] times = MyTimeUtil.getTimePeriod(30);
        url=url+"&start=0";
        url=url+"&limit=100";
        ResponseProcessor responseProcessor = new ResponseProcessor(context) {
            @Override
            public void onSuccess(String data) {
                try {
                    alarmStatJson = data;

                    // A blank body skips parsing, and the charts keep whatever they showed before.
                    if (!StringUtils.isBlank(alarmStatJson)) {
                        try {
                            loginData = new JSONObject(data);
                            JSONArray jar = loginData.getJSONArray("items");
                            String json = jar.toString();

                            // Each item must map onto Device fields, including trackTime and the
                            // four readings charted below.
                            List<Device> devices = JSON.parseArray(json, Device.class);
                            updateChar(devices,"燃气浓度(lel)",chart_alarm,gas -> {

                                return gas.getGas();
                            });
                            updateChar(devices,"一氧浓度(ppm)",chart_signals,gas ->{return gas.getCo();});
                            updateChar(devices,"电压强度(v)",chart_heart,gas -> {return gas.getBattery();});
                            updateChar(devices,"信号强度(dbm)",chart_battery,gas -> {
                                return gas.getSignals();
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int state) {

            }
        };

        doGetUrl(url, responseProcessor);
    }

    /**
     * Builds one data set per chart. The x value is 0 for the first record; for each later record
     * it is JTimeTool.differentDaysByMillisecond between the first record's trackTime and that
     * record's. The y value comes from getGasValues. Records are plotted in the order the server
     * sends them.
     */
    private void updateChar(List<Device> list, String title, LineChart chart, GetGasValues getGasValues) {
        LineChartManage manage = new LineChartManage(chart);

        List<ArrayList<Entry>> dataSets = new ArrayList<>();
        ArrayList<String> dayTitles = new ArrayList<>();

        ArrayList<Entry> values = new ArrayList<Entry>();

        Date date1 = null;
        int count = 0;
        Date date2;
        for (int i = 0; i < list.size(); i++) {
            Device record = list.get(i);
            // trackTime must match "yyyy-MM-dd HH:mm:ss" to be parsed here.
            date2 = JTimeTool.fromDateStringToData(record.getTrackTime(), "yyyy-MM-dd HH:mm:ss");
            if (i == 0) {
                date1 = date2;
            } else {
                count = JTimeTool.differentDaysByMillisecond(date1, date2);
            }
            // The int reading is widened to the float that Entry stores.
            values.add(new Entry(count, getGasValues.getValues(record)));
            // Label keys are the record's x value, so records sharing one x show the last one's time.
            manage.xAxisLabel.put(count + "", record.getTrackTime());
        }
        // A single legend title for the single data set.
        dayTitles.add(title);

        // Shows at most about three x labels at the bottom, rotated by -45 degrees.
        manage.xAxis.setLabelCount(3);
        manage.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        manage.xAxis.setLabelRotationAngle(-45);

        dataSets.add(values);
        manage.updateData(dataSets, dayTitles);
    }
}
