/*
 * Shows one hand-held gas device, chosen by the "Modify" intent extra, on three tabs held in a
 * ViewFlipper: device info, parameters and statistics. onCreate binds the views and wires the
 * alarm-list, mute, running-chart, modify and unbind actions. It also sends two statistics
 * requests over the same date window, one for the pie chart and one for the line chart. onResume
 * fetches the device record again on every resume. Its callback stores the record in fireDate and
 * calls updateView, which copies the fields into the widgets. The modify and chart actions read
 * fireDate, so before the first successful lookup they see null.
 */
package com.lordeno.lianfireplaceapp.module.Handel.Data;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.tabs.TabLayout;
import com.obrolio.mylibrary.Chart.LineChartManage;
import com.obrolio.mylibrary.Chart.PieChartManage;
import com.obrolio.mylibrary.JBaseActivity;
import com.obrolio.mylibrary.Tool.JDrawable;
import com.obrolio.mylibrary.Tool.JTimeTool;
import com.obrolio.mylibrary.Tool.L;
import com.obrolio.mylibrary.Widget.JCustomWidget;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmSubListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.GasRunningActivity;
import com.lordeno.lianfireplaceapp.module.Gas.GetGasValues2;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.Device;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.GasAlarmType;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.ModifyGasActivity;
import com.lordeno.lianfireplaceapp.module.Gas.PieType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MoreDetailHandDeviceActivity extends TopTitleActivity {

    TabLayout tab;
    ViewFlipper viewFlipper;

    protected JCustomWidget custimage;
    protected JCustomWidget custimage2;
    protected JCustomWidget custimage3;
    protected JCustomWidget custimage4;
    protected JCustomWidget custimage5;
    protected JCustomWidget custimage6;
    protected JCustomWidget custimage7;
    protected JCustomWidget custimage8;
    protected JCustomWidget custimage9;
    protected JCustomWidget custimage10;
    protected JCustomWidget custimage11;

    protected TextView delete;
    protected TextView modify;

    /**
     * Base path for the unbind request, which appends deviceId to it; queryUrl2 and queryUrl3
     * instead take the query string built by getUrl.
     */
    protected String queryUrl = "/api/v1.0.0/gas/";
    protected String queryUrl2 = "/api/v1.0.0/gas/alarms/stat/dev/alarmtype";
    protected String queryUrl3 = "/api/v1.0.0/gas/alarms/stat/dev/gasleak";
    protected String muteUrl = "/api/v1.0.0/gas/commands/mute/";
    /**
     * Unlike the other paths, this one is resolved against the hand service in onResume rather
     * than the gas service.
     */
    public static final String gasGetById = "/api/v1.0.0/hands/getbyid/";

    /**
     * Latest device record from the lookup in onResume; it stays null until the first successful
     * response and is replaced on each later one.
     */
    protected Device fireDate;

    protected TextView tv;
    protected TextView tv2;
    protected TextView tv3;
    protected TextView time;
    protected TextView time2;
    private PieChart pieChart;

    LineChart lineChart;
    TextView chart;
    TextView tempBt;
    protected JCustomWidget qx;
    protected JCustomWidget qx2;
    protected JCustomWidget qx3;
    protected JCustomWidget qx4;
    protected JCustomWidget qx5;
    protected JCustomWidget qx6;
    protected JCustomWidget qx7;

    TextView mute2;
    TextView alarms;

    /**
     * address and latlng are set only by onActivityResult, when the result code is 5.
     */
    protected String address;
    protected String latlng;
    /**
     * Taken from the "Modify" extra and appended to every request path and query string below.
     */
    protected String deviceId;

    TextView fault;
    TextView lowPower;
    TextView open;
    TextView co;
    TextView gas;
    TextView normal;

    TextView online;
    TextView dStatus;
    TextView test;
    TextView mute;
    TextView temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any listener or request is set up, because all of them concatenate this id
        // into URLs or pass it on.
        deviceId = getIntent().getStringExtra("Modify");

        custimage = (JCustomWidget) findViewById(R.id.cm);
        custimage2 = (JCustomWidget) findViewById(R.id.cm2);
        custimage3 = (JCustomWidget) findViewById(R.id.cm3);
        custimage4 = (JCustomWidget) findViewById(R.id.cm4);
        custimage5 = (JCustomWidget) findViewById(R.id.cm5);
        custimage6 = (JCustomWidget) findViewById(R.id.cm6);
        custimage7 = (JCustomWidget) findViewById(R.id.cm7);
        custimage8 = (JCustomWidget) findViewById(R.id.cm8);
        custimage9 = (JCustomWidget) findViewById(R.id.cm9);
        custimage10 = (JCustomWidget) findViewById(R.id.cm10);
        custimage11 = (JCustomWidget) findViewById(R.id.cm11);
        pieChart = (PieChart) findViewById(R.id.pie);
        lineChart = (LineChart) findViewById(R.id.lineChart);

        chart = (TextView) findViewById(R.id.chart);
        tempBt = (TextView) findViewById(R.id.temp_bt);


        tv = (TextView) findViewById(R.id.tv);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        time = (TextView) findViewById(R.id.time);
        time2 = (TextView) findViewById(R.id.time2);

        modify = (TextView) findViewById(R.id.modify);
        delete = (TextView) findViewById(R.id.delete);

        qx = (JCustomWidget) findViewById(R.id.qx);
        qx2 = (JCustomWidget) findViewById(R.id.qx2);
        qx3 = (JCustomWidget) findViewById(R.id.qx3);
        qx4 = (JCustomWidget) findViewById(R.id.qx4);
        qx5 = (JCustomWidget) findViewById(R.id.qx5);
        qx6 = (JCustomWidget) findViewById(R.id.qx6);
        qx7 = (JCustomWidget) findViewById(R.id.qx7);

        mute2 = (TextView) findViewById(R.id.mute2);
        alarms = (TextView) findViewById(R.id.alarms);

        // Opens the alarm sub-list for this device, passing only the id, so it works before the
        // device lookup returns.
        alarms.setOnClickListener(v -> {
            startActivity(GasAlarmSubListActivity.class, deviceId);
        });

        // Sends the mute command as a POST with an empty parameter map to the gas service. The
        // result only shows a success or failure toast, and no view is refreshed.
        mute2.setOnClickListener(v -> {
            ResponseProcessor responseProcessor1 = new ResponseProcessor(context) {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.showLong("消音成功");
                }

                @Override
                public void onFailure(int errorCode) {
                    ToastUtils.showLong("消音失败");
                }
            };
            Map<String, String> map = new HashMap<>();
            doPostUrl(map, AppData.getReqUrl("/ifiregasservice") + muteUrl + deviceId, responseProcessor1);
        });

        // Passes whatever fireDate holds at the moment of the click, which is null until the
        // lookup in onResume has succeeded.
        chart.setOnClickListener(v -> startActivity(GasRunningActivity.class, fireDate));
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        // Tabs are added in the same order as the flipper's children, so a tab's position is used
        // directly as the child index; adding a tab needs a matching child and case.
        tab = (TabLayout) findViewById(R.id.tab);
        tab.addTab(tab.newTab().setText("设备信息"));
        tab.addTab(tab.newTab().setText("参数信息"));
        tab.addTab(tab.newTab().setText("数据统计"));

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int s = tab.getPosition();
                switch (s) {
                    case 0:
                        viewFlipper.setDisplayedChild(0);
                        break;
                    case 1:
                        viewFlipper.setDisplayedChild(1);
                        break;
                    case 2:
                        viewFlipper.setDisplayedChild(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Does nothing until fireDate is loaded, so the edit screen always gets a full record.
        modify.setOnClickListener(view -> {
            if (fireDate != null) startActivity(ModifyGasActivity.class, "Modify", fireDate);
        });

        delete.setOnClickListener(v -> {
            // The dialog is not cancelable, so only the two buttons can close it.
            AlertDialog.Builder dg = new AlertDialog.Builder(context);
            dg.setTitle("警告").setIcon(R.drawable.ic_alarm4)
                    .setMessage("是否确定解绑设备?此操作不可逆")
                    .setCancelable(false);
            dg.setPositiveButton("确定", (dialog1, which) -> {
                //网络删除
                ResponseProcessor responseProcessor1 = new ResponseProcessor(context) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showLong("解绑成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode) {

                    }
                };
                // The unbind uses the intent extra's id, so it does not wait for the lookup. The
                // screen closes only on success. A failure is silent and leaves the screen open.
                doDeleteUrl(AppData.getReqUrl("/ifiregasservice"), queryUrl + deviceId, responseProcessor1);
            });
            // Cancel only dismisses the dialog; nothing is sent.
            dg.setNegativeButton("取消", (dialog12, which) -> {

            });
            dg.show();
        });

        fault = (TextView) findViewById(R.id.fault);
        lowPower = (TextView) findViewById(R.id.lowPower);
        gas = (TextView) findViewById(R.id.gas);
        co = (TextView) findViewById(R.id.co);
        open = (TextView) findViewById(R.id.open);

        online = (TextView) findViewById(R.id.online);
        dStatus = (TextView) findViewById(R.id.dStatus);
        test = (TextView) findViewById(R.id.test);
        mute = (TextView) findViewById(R.id.mute);
        temp = (TextView) findViewById(R.id.temp);
        normal = (TextView) findViewById(R.id.normal);

        // These views only display values, so they are disabled to keep the user from editing
        // them.
        tv.setEnabled(false);
        tv.setEnabled(false);
        tv.setEnabled(false);
        custimage8.et.setEnabled(false);
        custimage9.et.setEnabled(false);
        time.setEnabled(false);
        time2.setEnabled(false);

        //饼图模块网络
        ResponseProcessor responseProcessor = new ResponseProcessor(context) {
            @Override
            public void onSuccess(String data) {
                // The response is parsed into PieType, and each count below becomes one slice, in
                // a fixed order with a fixed label.
                PieType pieType = JBaseActivity.solveJson(data, PieType.class);

                PieChartManage pieChartManage = new PieChartManage(context, pieChart);
                ArrayList<PieEntry> entries = new ArrayList<>();
                entries.add(new PieEntry(pieType.getAlarmCount(), "报警", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getGasLeakAlarms(), "燃气泄漏", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getFaultAlarms(), "故障", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getCoLeakAlarms(), "一氧泄漏", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getLowPowerAlarms(), "低电", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getOpenAlarms(), "打开", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getTempAlarms(), "高温", getResources().getDrawable(R.drawable.star)));

                // Four colors are supplied for seven slices; PieChartManage.setData decides how
                // they are assigned.
                ArrayList<Integer> colors = new ArrayList<Integer>();
                colors.add(ColorTemplate.getHoloBlue());
                colors.add(Color.RED);
                colors.add(Color.GREEN);
                colors.add(Color.YELLOW);
                pieChartManage.chart.setCenterText(generateCenterSpannableText());
                pieChartManage.setData(entries, colors);

            }

            // A failed statistics request leaves the pie chart without data.
            @Override
            public void onFailure(int errorCode) {
            }
        };

        // Both statistics requests go to the gas service and share the date window from getUrl;
        // they run once per onCreate, not on resume.
        doGetUrl(AppData.getReqUrl("/ifiregasservice") + queryUrl2 + getUrl(), responseProcessor);

        ResponseProcessor responseProcessor2 = new ResponseProcessor(context) {
            @Override
            public void onSuccess(String data) {
                // The body is parsed as an org.json array and serialized again before fastjson
                // maps it. A non-array body throws here, and the catch below logs it and leaves
                // the line chart untouched. The same catch also covers errors thrown while
                // drawing.
                JSONArray jar = null;
                try {
                    jar = new JSONArray(data);
                    String json = jar.toString();
                    List<GasAlarmType> gases = JSON.parseArray(json, GasAlarmType.class);
                    // Plots the gas-leak count of each day; the lambda picks the y value, so
                    // another series needs only a different getter.
                    updateChar(gases, "报警数量(sum)", lineChart, gas -> gas.getGasLeaks());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        };

        doGetUrl(AppData.getReqUrl("/ifiregasservice") + queryUrl3 + getUrl(), responseProcessor2);
    }

    /**
     * The span offsets are fixed for this exact text: its length is 16, so s.length() - 5 is 11.
     * Characters 0–4 are enlarged 1.7×, 4–11 are gray, normal and 0.8×, and 11–16 are italic holo
     * blue. Changing the text means recomputing these offsets.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("报警分布 \n更加详细的分布描述 ");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 4, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 4, s.length() - 5, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 4, s.length() - 5, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 4, s.length() - 5, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 5, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 5, s.length(), 0);
        return s;
    }

    /**
     * Turns one day-by-day list into a single line series. The x value is the number of days since
     * the first item's date, and the y value comes from getGasValues. An empty list gives an empty
     * series, which is still passed to updateData.
     */
    private void updateChar(List<GasAlarmType> list, String title, LineChart chartAlarm, GetGasValues2 getGasValues) {

        LineChartManage lineChartManage = new LineChartManage(chartAlarm);
        List<ArrayList<Entry>> arrayLists = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        int i, dayOffset;

        ArrayList<Entry> entryArrayList = new ArrayList<>();

        // dayOffset starts at 0 and is never set for the first item, so the series always begins
        // at x = 0.
        Date firstDate = null;
        dayOffset = 0;

        for (i = 0; i < list.size(); i++) {
            GasAlarmType gas = list.get(i);
            Date time = new Date();
            // Only month and day are parsed ("MM月dd日"). They are copied onto today's date, so
            // every point takes the current year. For example, 05月01日 and 05月04日 give x = 0 and x
            // = 3.
            Date time2 = JTimeTool.fromDateStringToData(gas.getDateTime(), "MM月dd日");

            time.setMonth(time2.getMonth());
            time.setDate(time2.getDate());

            if (i == 0) {
                firstDate = time;
            } else {
                dayOffset = JTimeTool.differentDaysByMillisecond(firstDate, time);
            }

            entryArrayList.add(new Entry(dayOffset, getGasValues.getValues(gas)));
            // Labels are keyed by the list index as a string and hold the raw date text, while the
            // entry x values above are day offsets.
            lineChartManage.xAxisLabel.put("" + i, gas.getDateTime());
        }

        titles.add(title);
        //向Chat添加数据
        lineChartManage.xAxis.setLabelCount(3);
        lineChartManage.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChartManage.xAxis.setLabelRotationAngle(-45);

        arrayLists.add(entryArrayList);

        lineChartManage.updateData(arrayLists, titles);
    }

    /**
     * Builds the query "?deviceId=<id>&begin=<date>&end=<today>", with both dates formatted as
     * yyyy-MM-dd. The begin date is JTimeTool.getData(now, -1).
     */
    String getUrl() {
        String end = "end";
        String begin = "begin";
        String time = JTimeTool.getTime(JTimeTool.getData(new Date(), -1), "yyyy-MM-dd");
        return "?deviceId=" + deviceId
                + "&" + begin + "=" + time
                + "&" + end + "=" + JTimeTool.getTime(new Date(), "yyyy-MM-dd");
    }


    /**
     * Besides returning the body layout, this sets the title text, so title must already be bound
     * when it is called.
     */
    @Override
    public int TopTitBodyId() {
        title.setText("设备详细");
        return R.layout.activity_detail_device;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 is handled, and it expects both extras in data; other results are
        // ignored.
        if (resultCode == 5) {
            latlng = data.getStringExtra("latlng");
            address = data.getStringExtra("address");
        }
    }

    /**
     * Fills fireDate from the hand-device lookup in onResume and then redraws the detail views.
     * Until the first success, fireDate stays null, and the modify and chart handlers read
     * whatever this callback last stored (modify does nothing while it is null). Failures are
     * ignored, so the previous values stay on screen.
     */
    ResponseProcessor responseProcessor = new ResponseProcessor(context) {
        @Override
        public void onSuccess(String data) {
            // updateView runs immediately after the assignment and reads fireDate without a null
            // check.
            fireDate = JBaseActivity.solveJson(data, Device.class);
            updateView();
        }

        @Override
        public void onFailure(int errorCode) {

        }
    };

    /**
     * Copies every displayed field from fireDate into the widgets and sets the status badges. It
     * must only run after fireDate is assigned, as the lookup callback does.
     */
    protected void updateView() {
        String text = fireDate.getDeviceName();
        custimage.et.setText(text);

        text = fireDate.getImei();
        L.d("DeviceImei:" + text);
        custimage2.et.setText(text);

        text = fireDate.getDeviceLocation();
        custimage3.et.setText(text);

        text = fireDate.getRegisterTime();
        custimage4.et.setText(text);

        text = fireDate.getImsi();
        custimage5.et.setText(text);

        text = fireDate.getHardVersion();
        custimage6.et.setText(text);

        text = fireDate.getSoftVersion();
        custimage7.et.setText(text);

        text = fireDate.getIotDeviceId() + "";
        L.d("Device物联网id:" + text);
        custimage8.et.setText(text);


        if (fireDate.getICCID() == null)
            text = "";
        else text = fireDate.getICCID();
        custimage9.et.setText(text);

        custimage10.et.setText(fireDate.getDeviceSN());
        L.d("Device序列号:" + fireDate.getDeviceSN());

        custimage11.et.setText(fireDate.getGasType());
        // The same getGas value drives the gas badge further down, so any non-zero reading also
        // shows that badge.
        text = fireDate.getGas() + "%LEL";
        tv.setText(text);

        text = fireDate.getSignals() + " dBm";
        tv2.setText(text);

        // The battery value is in tenths of a volt; a raw 36 shows as "3.6V".
        float battery = fireDate.getBattery() / 10f;
        text = battery + "V";
        tv3.setText(text);

        text = fireDate.getUpdateTime() + "";
        time.setText(text);

        // Status 0 shows red and 1 shows green. For any other value, text still holds the
        // update-time string from just above, and the color stays as it was.
        int status = fireDate.getdStatus();
        if (status == 0) {
            text = "未激活";
            time2.setTextColor(Color.RED);
        } else if (status == 1) {
            text = "以激活";
            time2.setTextColor(getResources().getColor(R.color.green_dack));
        }
        time2.setText(text);

        //单位信息
        text = fireDate.getUnitName() + "";
        qx.et.setText(text);

        text = fireDate.getOwner() + "";
        qx2.et.setText(text);

        text = fireDate.getOwnerPhone() + "";
        qx3.et.setText(text);

        text = fireDate.getPlaceName() + "";
        qx4.et.setText(text);

        text = fireDate.getPlaceLocation() + "";
        qx5.et.setText(text);

        text = fireDate.getContact() + "";
        qx6.et.setText(text);

        qx7.et.setText(fireDate.getContactPhone());

        // The getter name is used as spelled on Device.
        tempBt.setText(fireDate.getTemperatrue() + "℃");

        //状态
        int faultState = fireDate.getFault();
        if (faultState == 0)
            fault.setVisibility(View.GONE);
        else fault.setVisibility(View.VISIBLE);

        int lowPowerState = fireDate.getLowPower();
        if (lowPowerState == 0)
            lowPower.setVisibility(View.GONE);
        else lowPower.setVisibility(View.VISIBLE);

        int openState = fireDate.getOpen();
        if (openState == 0)
            open.setVisibility(View.GONE);
        else open.setVisibility(View.VISIBLE);

        int coState = fireDate.getCo();
        if (coState == 0)
            co.setVisibility(View.GONE);
        else co.setVisibility(View.VISIBLE);

        int gasState = fireDate.getGas();
        if (gasState == 0)
            gas.setVisibility(View.GONE);
        else gas.setVisibility(View.VISIBLE);

        // The "normal" badge is shown only when all five flags are 0, so it never appears
        // alongside an alarm badge.
        if (faultState == 0 && lowPowerState == 0 && openState == 0 && coState == 0 && gasState == 0)
            normal.setVisibility(View.VISIBLE);
        else normal.setVisibility(View.GONE);

        // The four indicators get a shape from JDrawable.getShape with argument 3f: gray when the
        // flag is 0, green for any other value.
        if (fireDate.getOnline() == 0)
            online.setBackground(JDrawable.getShape(Color.GRAY, 3f));
        else
            online.setBackground(JDrawable.getShape(Color.GREEN, 3f));

        if (fireDate.getdStatus() == 0)
            dStatus.setBackground(JDrawable.getShape(Color.GRAY, 3f));
        else dStatus.setBackground(JDrawable.getShape(Color.GREEN, 3f));

        if (fireDate.getTest() == 0)
            test.setBackground(JDrawable.getShape(Color.GRAY, 3f));
        else test.setBackground(JDrawable.getShape(Color.GREEN, 3f));

        if (fireDate.getMute() == 0)
            mute.setBackground(JDrawable.getShape(Color.GRAY, 3f));
        else mute.setBackground(JDrawable.getShape(Color.GREEN, 3f));

    }

    /**
     * Runs after onCreate and again each time the screen returns, for example from
     * ModifyGasActivity, so the views show the latest record. A failed lookup keeps the values
     * already shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doGetUrl(AppData.getReqUrl("/ifirehandservice") + gasGetById + deviceId, responseProcessor);
    }
}
