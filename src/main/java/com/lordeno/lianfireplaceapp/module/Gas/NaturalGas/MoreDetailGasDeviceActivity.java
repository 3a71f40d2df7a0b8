/*
 * Shows the stored details, live status and alarm statistics of one gas device, identified by the
 * id passed in the launching intent. onCreate binds the views, wires the alarm-list, mute, chart,
 * modify and unbind buttons, links the three tabs to the ViewFlipper pages, and sends two
 * statistics requests whose responses fill a pie chart and a line chart. Each onResume requests
 * the device record by id. Its success handler stores the result in fireDate and calls updateView
 * to fill the fields and status badges. The chart and modify buttons also read fireDate, which
 * stays null until the first record arrives.
 */
package com.lordeno.lianfireplaceapp.module.Gas.NaturalGas;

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
import com.lordeno.lianfireplaceapp.module.Gas.PieType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 设备详情
 */
public class MoreDetailGasDeviceActivity extends TopTitleActivity {
    /**
     * Base device path. The unbind request appends deviceId to it.
     */
    protected String queryUrl = "/api/v1.0.0/gas/";
    /**
     * Statistics path for alarms grouped by type; getUrl() supplies the query string.
     */
    protected String queryUrl2 = "/api/v1.0.0/gas/alarms/stat/dev/alarmtype";
    /**
     * Statistics path for gas-leak alarm counts; getUrl() supplies the same query string.
     */
    protected String queryUrl3 = "/api/v1.0.0/gas/alarms/stat/dev/gasleak";
    /**
     * Mute command path. deviceId is appended and the request is posted with an empty parameter
     * map.
     */
    protected String muteUrl = "/api/v1.0.0/gas/commands/mute/";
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
    protected TextView tv;
    protected TextView tv2;
    protected TextView tv3;
    protected TextView time;
    protected TextView time2;
    protected TextView modify;
    protected TextView delete;
    protected JCustomWidget qx;
    protected JCustomWidget qx2;
    protected JCustomWidget qx3;
    protected JCustomWidget qx4;
    protected JCustomWidget qx5;
    protected JCustomWidget qx6;
    protected JCustomWidget qx7;
    TextView tempBt;
    ViewFlipper viewFlipper;
    TabLayout tab;
    TextView chart;
    TextView fault;
    TextView lowPower;
    TextView temp;
    TextView open;
    TextView gas;
    TextView co;
    TextView online;
    TextView dStatus;
    TextView test;
    TextView mute;
    TextView alarms;
    TextView mute2;
    TextView normal;
    LineChart lineChart;
    protected String latlng;
    protected String address;
    /**
     * Latest device record from the getbyid request. It is null until the first success, and each
     * later success replaces it.
     */
    protected Device fireDate;
    /**
     * Read from the intent extra "Modify". Every request URL in this screen is built from it.
     */
    protected String deviceId;
    /**
     * One processor shared by every resume. A success replaces fireDate and redraws the views; a
     * failure is ignored, so the previous values stay on screen.
     */
    ResponseProcessor responseProcessor = new ResponseProcessor(context) {
        @Override
        public void onFailure(int code) {
        }

        @Override
        public void onSuccess(String data) {
            fireDate = solveJson(data, Device.class);
            updateView();
        }
    };
    private PieChart pieChart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any listener or request is set up, because every URL below concatenates it.
        // A missing extra leaves it null, which string concatenation writes as "null".
        deviceId = getIntent().getStringExtra("Modify");
        custimage = findViewById(R.id.cm);
        custimage2 = findViewById(R.id.cm2);
        custimage3 = findViewById(R.id.cm3);
        custimage4 = findViewById(R.id.cm4);
        custimage5 = findViewById(R.id.cm5);
        custimage6 = findViewById(R.id.cm6);
        custimage7 = findViewById(R.id.cm7);
        custimage8 = findViewById(R.id.cm8);
        custimage9 = findViewById(R.id.cm9);
        custimage10 = findViewById(R.id.cm10);
        custimage11 = findViewById(R.id.cm11);
        pieChart = findViewById(R.id.pie);
        lineChart = findViewById(R.id.lineChart);
        chart = findViewById(R.id.chart);
        tempBt = findViewById(R.id.temp_bt);
        tv = findViewById(R.id.tv);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        time = findViewById(R.id.time);
        time2 = findViewById(R.id.time2);
        modify = findViewById(R.id.modify);
        delete = findViewById(R.id.delete);
        qx = findViewById(R.id.qx);
        qx2 = findViewById(R.id.qx2);
        qx3 = findViewById(R.id.qx3);
        qx4 = findViewById(R.id.qx4);
        qx5 = findViewById(R.id.qx5);
        qx6 = findViewById(R.id.qx6);
        qx7 = findViewById(R.id.qx7);
        mute2 = findViewById(R.id.mute2);
        alarms = findViewById(R.id.alarms);
        // Opens the alarm sub-list for this device, passing only the id.
        alarms.setOnClickListener((view) -> {
            startActivity(GasAlarmSubListActivity.class, deviceId);
        });
        mute2.setOnClickListener((view) -> {
            // A new processor is made on each tap, so every mute request reports its own success
            // or failure toast.
            ResponseProcessor muteProcessor = new ResponseProcessor(context) {
                @Override
                public void onSuccess(String data) {

                    ToastUtils.showLong("消音成功");
                }

                @Override
                public void onFailure(int code) {
                    ToastUtils.showLong("消音失败");
                }
            };
            // The map is empty: the device is identified only by the id in the path.
            Map<String, String> map = new HashMap<>();
            doPostUrl(map, AppData.getReqUrl("/ifiregasservice") + muteUrl + deviceId, muteProcessor);
        });
        chart.setOnClickListener((view) -> {
            // Passes fireDate as it stands at tap time. Before the first getbyid success that is
            // null.
            startActivity(GasRunningActivity.class, fireDate);
        });
        viewFlipper = findViewById(R.id.viewFlipper);
        tab = findViewById(R.id.tab);
        tab.addTab(tab.newTab().setText("设备信息"));
        tab.addTab(tab.newTab().setText("参数信息"));
        tab.addTab(tab.newTab().setText("数据统计"));
        // Tab positions 0–2 match the order the tabs were added and map one-to-one onto flipper
        // children. Any other position leaves the page unchanged.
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
        modify.setOnClickListener(view -> {
            // Passes the fireDate loaded by the last successful detail request; until one has
            // arrived there is nothing to edit, and the tap does nothing.
            if (fireDate != null) startActivity(ModifyGasActivity.class, "Modify", fireDate);
        });
        delete.setOnClickListener(v -> {
            android.app.AlertDialog.Builder dg = new android.app.AlertDialog.Builder(context);
            //set 方式来设置显示的标题，图标，属性 dialog等等
            dg.setTitle("警告")
                    .setIcon(R.drawable.ic_alarm4)
                    .setMessage("是否确定解绑设备?此操作不可逆")
                    .setCancelable(false);
            //set 一个确定按钮来对 Dialog 附加事件
            dg.setPositiveButton("确定", (dialog, which) -> {
                // Runs only after the confirm button in the dialog is pressed; cancelling sends
                // nothing.
                ResponseProcessor deleteProcessor = new ResponseProcessor(context) {

                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showLong("解绑成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int code) {

                    }
                };
                // The unbind uses the device id from the intent, so it works whether or not the
                // getbyid request has succeeded. The screen closes only on a successful unbind; a
                // failure leaves it open with no message.
                doDeleteUrl(AppData.getReqUrl("/ifiregasservice"), queryUrl + deviceId, deleteProcessor);
            });
            dg.setNegativeButton("取消", (dialog, which) -> {
            });
            dg.show();
        });
        fault = findViewById(R.id.fault);
        lowPower = findViewById(R.id.lowPower);
        gas = findViewById(R.id.gas);
        co = findViewById(R.id.co);
        open = findViewById(R.id.open);
        online = findViewById(R.id.online);
        dStatus = findViewById(R.id.dStatus);
        test = findViewById(R.id.test);
        mute = findViewById(R.id.mute);
        temp = findViewById(R.id.temp);
        normal = findViewById(R.id.normal);
        // These views are disabled before any data arrives. updateView still writes their text
        // afterwards.
        tv.setEnabled(false);
        tv.setEnabled(false);
        tv.setEnabled(false);
        custimage8.et.setEnabled(false);
        custimage9.et.setEnabled(false);
        time.setEnabled(false);
        time2.setEnabled(false);

        // Builds seven pie slices in a fixed order, one per counter in PieType, each with a label
        // and the same icon. Only four colours are passed to PieChartManage.
        ResponseProcessor alarmTypeProcessor = new ResponseProcessor(context) {
            @Override
            public void onSuccess(String data) {
                PieType pieType = solveJson(data, PieType.class);
                PieChartManage pieChartManage = new PieChartManage(MoreDetailGasDeviceActivity.this.context, pieChart);
                ArrayList<PieEntry> entries = new ArrayList<>();
                entries.add(new PieEntry(pieType.getAlarmCount(), "报警", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getGasLeakAlarms(), "燃气泄漏", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getFaultAlarms(), "故障", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getCoLeakAlarms(), "一氧泄漏", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getLowPowerAlarms(), "低电", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getOpenAlarms(), "打开", getResources().getDrawable(R.drawable.star)));
                entries.add(new PieEntry(pieType.getTempAlarms(), "高温", getResources().getDrawable(R.drawable.star)));

                ArrayList<Integer> colors = new ArrayList<>();
                colors.add(ColorTemplate.getHoloBlue());
                colors.add(Color.RED);
                colors.add(Color.GREEN);
                colors.add(Color.YELLOW);
                // The centre text is set on the chart before setData hands over the entries and
                // colours.
                pieChartManage.chart.setCenterText(generateCenterSpannableText());
                pieChartManage.setData(entries, colors);
            }

            @Override
            public void onFailure(int code) {

            }
        };
        // Sent once in onCreate, not on resume, so the pie chart is not refreshed when the screen
        // returns.
        doGetUrl(AppData.getReqUrl("/ifiregasservice") + queryUrl2 + getUrl(), alarmTypeProcessor);
        // The body is parsed as an org.json array, turned back into text and parsed again with
        // fastjson into GasAlarmType objects. A body that is not a JSON array throws, the
        // exception is printed, and the line chart is left unchanged. Only getGasLeaks is plotted.
        ResponseProcessor gasLeakProcessor = new ResponseProcessor(context) {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONArray jar = new JSONArray(data);
                    String json = jar.toString();
                    List<GasAlarmType> gases = JSON.parseArray(json, GasAlarmType.class);
                    updateChar(gases, "报警数量(sum)", lineChart, gas -> {
                        return gas.getGasLeaks();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code) {

            }
        };
        doGetUrl(AppData.getReqUrl("/ifiregasservice") + queryUrl3 + getUrl(), gasLeakProcessor);
    }

    /**
     * 生成饼形图的中间文本
     */
    private SpannableString generateCenterSpannableText() {

        // The string is 16 characters long, so length−5 is 11. Characters 0–4 are enlarged 1.7×,
        // characters 4–11 are grey, normal style and 0.8× size, and the last five (11–16) are
        // italic and holo blue.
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
     * Turns one record per day into a single line series. Each record's "MM月dd日" string is parsed,
     * and its month and day are copied onto the current date. The first record sets x = 0, and
     * each later record's x is the day offset from it computed by JTimeTool. X-axis labels are
     * stored under the index strings "0", "1", and so on, not under the offset. An empty list
     * skips the loop and sends one empty series.
     */
    private void updateChar(List<GasAlarmType> list, String title, LineChart chartAlarm, GetGasValues2 getGasValues) {
        LineChartManage lineChartManage = new LineChartManage(chartAlarm);
        List<ArrayList<Entry>> arrayLists = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Entry> entryArrayList = new ArrayList<>();
        Date firstDate = null;
        int dayOffset = 0;
        for (int i = 0; i < list.size(); i++) {
            GasAlarmType gas = list.get(i);
            // Starts from now, so the year and time of day come from the current clock. Every
            // point shares them, so only month and day affect the offset.
            Date time = new Date();
            Date time2 = JTimeTool.fromDateStringToData(gas.getDateTime(), "MM月dd日");
            time.setMonth(time2.getMonth());
            time.setDate(time2.getDate());
            // dayOffset starts at 0, so the anchor record is plotted at x = 0.
            if (i == 0) {
                firstDate = time;
            } else {
                dayOffset = JTimeTool.differentDaysByMillisecond(firstDate, time);
            }
            entryArrayList.add(new Entry(dayOffset, getGasValues.getValues(gas)));
            lineChartManage.xAxisLabel.put(i + "", gas.getDateTime());
        }
        titles.add(title);
        // Three labels at the bottom, rotated −45° so the date strings fit.
        lineChartManage.xAxis.setLabelCount(3);
        lineChartManage.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChartManage.xAxis.setLabelRotationAngle(-45);
        arrayLists.add(entryArrayList);
        lineChartManage.updateData(arrayLists, titles);
    }

    /**
     * Query shared by both statistics requests. begin is the date JTimeTool.getData derives from
     * now with offset −1, and end is today, both formatted as yyyy-MM-dd.
     */
    String getUrl() {
        String time = JTimeTool.getTime(JTimeTool.getData(new Date(), -1), "yyyy-MM-dd");
        return "?deviceId=" + deviceId + "&begin=" + time + "&end=" + JTimeTool.getTime(new Date(), "yyyy-MM-dd");
    }

    @Override
    public int TopTitBodyId() {
        // Sets the title text and returns the body layout for TopTitleActivity to use.
        title.setText("设备详细");
        return R.layout.activity_detail_device;
    }

    /**
     * Expects fireDate to be non-null; the only caller is the getbyid success handler. Fields
     * built with + "" show the text "null" when the value is missing. A missing ICCID becomes an
     * empty string, and the values passed straight to setText go through unchanged.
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
        if (fireDate.getICCID() == null) {
            text = "";
        } else {
            text = fireDate.getICCID();
        }
        custimage9.et.setText(text);
        custimage10.et.setText(fireDate.getDeviceSN());
        L.d("Device序列号:" + fireDate.getDeviceSN());
        custimage11.et.setText(fireDate.getGasType());
        // The gas value is shown with a %LEL suffix; the same number also drives the gas badge
        // below.
        text = fireDate.getGas() + "%LEL";
        tv.setText(text);
        text = fireDate.getSignals() + " dBm";
        tv2.setText(text);
        // The battery value is stored in tenths of a volt, so 36 becomes 3.6f and shows as "3.6V".
        float volts = fireDate.getBattery() / 10f;
        text = volts + "V";
        tv3.setText(text);

        text = fireDate.getUpdateTime() + "";
        time.setText(text);
        // Only 0 and 1 change the text and colour. For any other value, text still holds the
        // update-time string set just above, so time2 shows that string in its current colour.
        int dStatusValue = fireDate.getdStatus();
        if (dStatusValue == 0) {
            text = "未激活";
            time2.setTextColor(Color.RED);
        } else if (dStatusValue == 1) {
            text = "以激活";
            time2.setTextColor(getResources().getColor(R.color.green_dack));
        }
        time2.setText(text);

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

        tempBt.setText(fireDate.getTemperatrue() + "℃");

        // Each of the five flags shows its badge when non-zero. The "normal" badge is visible only
        // when all five are zero.
        int faultCode = fireDate.getFault();
        if (faultCode == 0)
            fault.setVisibility(View.GONE);
        else
            fault.setVisibility(View.VISIBLE);
        int lowPowerCode = fireDate.getLowPower();
        if (lowPowerCode == 0)
            lowPower.setVisibility(View.GONE);
        else
            lowPower.setVisibility(View.VISIBLE);
        int openCode = fireDate.getOpen();
        if (openCode == 0)
            open.setVisibility(View.GONE);
        else
            open.setVisibility(View.VISIBLE);
        int coCode = fireDate.getCo();
        if (coCode == 0)
            co.setVisibility(View.GONE);
        else
            co.setVisibility(View.VISIBLE);
        int gasCode = fireDate.getGas();
        if (gasCode == 0)
            gas.setVisibility(View.GONE);
        else
            gas.setVisibility(View.VISIBLE);
        if (faultCode == 0 && lowPowerCode == 0 && openCode == 0 && coCode == 0 && gasCode == 0)
            normal.setVisibility(View.VISIBLE);
        else
            normal.setVisibility(View.GONE);
        // Each of the four state labels gets a grey shape background when its value is 0, and a
        // green one for any other value.
        if (fireDate.getOnline() == 0)
            online.setBackground(JDrawable.getShape(Color.GRAY, 3f));
        else
            online.setBackground(JDrawable.getShape(Color.GREEN, 3f));
        if (fireDate.getdStatus() == 0)
            dStatus.setBackground(JDrawable.getShape(Color.GRAY, 3f));
        else
            dStatus.setBackground(JDrawable.getShape(Color.GREEN, 3f));
        if (fireDate.getTest() == 0)
            test.setBackground(JDrawable.getShape(Color.GRAY, 3f));
        else
            test.setBackground(JDrawable.getShape(Color.GREEN, 3f));
        if (fireDate.getMute() == 0)
            mute.setBackground(JDrawable.getShape(Color.GRAY, 3f));
        else
            mute.setBackground(JDrawable.getShape(Color.GREEN, 3f));
    }

    /**
     * 当activity只返回数据不跳转
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 5 carries a location back. When it matches, data must be non-null, because
        // both extras are read from it.
        super.onActivityResult(requestCode, resultCode, data);
        //返回地址
        if (resultCode == 5) {
            latlng = data.getStringExtra("latlng");
            address = data.getStringExtra("address");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first start after onCreate and each return from
        // another screen, so edits made elsewhere appear here. Each resume sends a new request,
        // and every response that arrives overwrites fireDate and redraws the views.
        doGetUrl(AppData.getReqUrl("/ifiregasservice"), "/api/v1.0.0/gas/getbyid/" + deviceId, responseProcessor);
    }
}
