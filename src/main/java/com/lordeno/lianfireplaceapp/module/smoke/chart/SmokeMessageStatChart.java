/*
 * Plots smoke-detector statistics as lines on an MPAndroidChart LineChart with a date-labelled X
 * axis. The constructor sets up the chart, X axis, left Y axis and legend once. Each add...Stat
 * method then replaces the chart's data: it turns a list into entries whose x value is the list
 * index, writes an index-to-date label into the shared xAxisLabel map that the X axis formatter
 * reads, styles one LineDataSet per series and redraws. A null or empty list clears the chart and
 * shows a no-data message instead. The methods here only add or overwrite keys in the label map.
 */
package com.lordeno.lianfireplaceapp.module.smoke.chart;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.DateXAxisFormatter;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.SmokeAlarmSum;
import com.lordeno.lianfireplaceapp.module.smoke.chart.domain.SmokeParamTimeStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 消息统计折线图
 */
public class SmokeMessageStatChart {
    /**
     * The single view every method draws into; it is assigned once in the constructor and reused
     * for all later data.
     */
    private LineChart lineChart;


    private XAxis mXAxis;       //X轴
    private YAxis mLeftYAxis;
    /**
     * Holds the data from the most recent add call; each call builds a new LineData and replaces
     * the previous one as a whole.
     */
    private LineData lineChartData;

    /**
     * Stores the last alarm list passed in, including null, because it is assigned before the
     * empty check.
     */
    private List<SmokeAlarmSum> alarmList;    // 报警统计
    private List<SmokeParamTimeStat> paramList;    // 电量、信号

    /**
     * Keys are list indexes as decimal strings ("0", "1", ...) and values are the items'
     * getDateTime() results. The same map instance goes to DateXAxisFormatter, so labels put here
     * show up on the next redraw without setting the formatter again.
     */
    private Map<String,String> xAxisLabel = new HashMap<String, String>();

    /**
     * Configuration runs right away, so the chart is styled before any add...Stat call sets data.
     */
    public SmokeMessageStatChart(LineChart mlineChart) {
        lineChart = mlineChart;
        initChart();
    }


    /**
     * 初始化图表
     */
    public void initChart() {
        /***图表设置***/
        //是否展示网格背景
        lineChart.setDrawGridBackground(true);
        // Scaling and dragging are both off, so the whole series stays in view; touch itself stays
        // enabled.
        lineChart.setScaleEnabled(false);
        //是否显示边界
        lineChart.setDrawBorders(false);
        //是否可以拖动
        lineChart.setDragEnabled(false);
        //是否有触摸事件
        lineChart.setTouchEnabled(true);
        // Hides the library's description text in the chart corner.
        lineChart.getDescription().setEnabled(false);

        //设置Y轴动画
        lineChart.animateY(2500);

        //设置X轴动画
        lineChart.animateX(1500);

        /***XY轴的设置***/

        //----------------------X轴 start-------------------------------
        mXAxis = lineChart.getXAxis();
        // Also attaches the date formatter that reads xAxisLabel.
        _setXAxis(mXAxis);

        //----------------------X轴 end----------------------------------


        //--------左边Y轴 start----------
        mLeftYAxis = lineChart.getAxisLeft();
        // Y values are drawn from 0 upward; the right axis is not set up here, so it keeps the
        // library defaults.
        mLeftYAxis.setAxisMinimum(0f);
        /***折线图例 标签 设置***/
        //图例对象
        Legend legend = lineChart.getLegend();
        // Legend entries come from the labels given to each LineDataSet in the add methods.
        _setLegend(legend);
    }

    /**
     * 设置X轴属性
     */
    private void _setXAxis(XAxis xAxis) {
        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //X轴字体颜色
        xAxis.setTextColor(Color.DKGRAY);
        //X轴的大小
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setGranularityEnabled(false);
        // X starts at 0 to match the first list index used for entries.
        xAxis.setAxisMinimum(0f);
        // In MPAndroidChart, setGranularity also turns granularity on, so after this line labels
        // step by whole indexes and line up with the "0", "1", ... keys, even though the line
        // before turned it off.
        xAxis.setGranularity(1f); // 每个刻度间隔为1
        //横轴标题位置对齐。
        xAxis.setAvoidFirstLastClipping(true);

        // Tilts the date labels so neighbouring dates overlap less on a narrow axis.
        xAxis.setLabelRotationAngle(-45);
        // 按下标显示对应的日期标签
        ValueFormatter formatter = new DateXAxisFormatter(xAxisLabel);
        xAxis.setValueFormatter(formatter);
    }

  /**
   * 设置图例信息
   */
  private void _setLegend(Legend legend) {
    //设置图例Legend的显示
    legend.setEnabled(true);
    //字体大小
    legend.setTextSize(12f);
    //字体颜色
    legend.setTextColor(lineChart.getResources().getColor(R.color.colorAccent));
    //字体样式
    legend.setTypeface(Typeface.DEFAULT);

    //图例符号的大小
    legend.setFormSize(8f);
    //图例自动换行
    legend.setWordWrapEnabled(true);
    //图例线条宽度
    legend.setFormLineWidth(0);
    //设置图例在统计图中的呈现形式
    legend.setForm(Legend.LegendForm.CIRCLE);
    //设置对齐方式--垂直方向
    legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    //设置对齐方式--水平方向
    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
    //图例排列方向
    legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
    // The legend is drawn outside the plot area, below it and left-aligned, wrapping onto more
    // rows if needed.
    legend.setDrawInside(false);
  }

  /**
   * 设置限制线条
   */
  private LimitLine _setLimitLine(float limit, String label) {
    // Builds a horizontal marker at the given Y value with its text label; line and text use the
    // same red.
    LimitLine limitLine = new LimitLine(limit, label);
    int color = Color.parseColor("#f31818");
    limitLine.setLineColor(color);
    limitLine.setLineWidth(1f);
    limitLine.setTextColor(color);
    return limitLine;
  }

  /**
   * 设置折线的属性
   */
  private void styleLineDataSet(LineDataSet lineDataSet, int color, int circleColor, boolean drawValues,LineDataSet.Mode mode) {
    //设置点圈的颜色
    lineDataSet.setCircleColor(circleColor);
      // 设置颜色
    lineDataSet.setColor(color);
    //设置线宽
    lineDataSet.setLineWidth(1f);
      // 设置不显示定位点
      lineDataSet.setDrawCircles(false);
      // 设置定位点不绘制空心
      lineDataSet.setDrawCircleHole(false);
    //设置字体大小
    lineDataSet.setValueTextSize(10f);
    // Area fill is always on; drawValues switches the value labels on the points.
    lineDataSet.setDrawFilled(true);
    //图标线的宽度
    lineDataSet.setFormLineWidth(1f);
    //图标的大小
    lineDataSet.setFormSize(15.f);
      // 设置是否显示折线上的 数值
      lineDataSet.setDrawValues(drawValues);
    // 设置折线的样式，未指定时为曲线（CUBIC_BEZIER）
    if(mode == null){
        // A null mode falls back to a smooth curve; every call in this class passes LINEAR, so the
        // else branch is the one taken.
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }else {
        lineDataSet.setMode(mode);
    }
  }

    /**
     * 报警统计
     */
    public void addAlarmStat(final List<SmokeAlarmSum> alarmList,String label,int colorValue) {
        // The null-or-empty path below leaves xAxisLabel untouched and returns without building
        // any data set.
        this.alarmList = alarmList;
        if(this.alarmList == null || this.alarmList.isEmpty()){
          // clear() removes the current data so the no-data text can appear in place of the old
          // lines.
          lineChart.clear();
          lineChart.setNoDataText("暂时没有报警数据");
          lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
            return;
        }
        List<Entry> dtataEntriesTotal = new ArrayList<>(); // 消息总数
        List<Entry> dtataEntriesAlarm = new ArrayList<>(); //  报警消息
        List<Entry> dtataEntriesFire = new ArrayList<>(); // 火警
        List<Entry> dtataEntriesFault = new ArrayList<>(); //  故障
        List<Entry> dtataEntriesLow = new ArrayList<>(); // 低电
        List<Entry> dtataEntriesHeart = new ArrayList<>(); //  心跳
        List<Entry> dtataEntriesTest = new ArrayList<>(); //  测试
        SmokeAlarmSum data = null;
        // Each item gives one point per series at x = i; a list of three days yields x 0, 1, 2 for
        // all seven series, so the series share the same date positions.
        for (int i = 0; i < alarmList.size(); i++) {
            data = alarmList.get(i);
            Entry total = new Entry(i,data.getTotal());
            dtataEntriesTotal.add(total);

            Entry alarm = new Entry(i,data.getAlarms());
            dtataEntriesAlarm.add(alarm);

            Entry fire = new Entry(i,data.getFires());
            dtataEntriesFire.add(fire);

            Entry fault = new Entry(i,data.getFaults());
            dtataEntriesFault.add(fault);

            Entry low = new Entry(i,data.getLowPowers());
            dtataEntriesLow.add(low);

            Entry Heart = new Entry(i,data.getHearts());
            dtataEntriesHeart.add(Heart);

            Entry test = new Entry(i,data.getTests());
            dtataEntriesTest.add(test);
            // Overwrites labels for indexes 0..size-1 only; keys at higher indexes from an
            // earlier, longer list stay in the map.
            xAxisLabel.put(i+"",data.getDateTime());
        }

        // Seven series are added in a fixed order, which sets the legend order and the order in
        // which lines are drawn.
        List<ILineDataSet> dataSets = new ArrayList<>();

        // Each series uses one color for both line and circles; circles are turned off in
        // styleLineDataSet, so only the line color shows.
        int color1 = Color.rgb(30,144,255);
        // 消息总数
        LineDataSet lineDataSetTotal = new LineDataSet(dtataEntriesTotal,"消息总数");
        styleLineDataSet(lineDataSetTotal, color1,color1,false, LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetTotal);

        int color2 = Color.rgb(255,20,147);
        // 报警消息
        LineDataSet lineDataSetAlarm = new LineDataSet(dtataEntriesAlarm,"报警消息");
        styleLineDataSet(lineDataSetAlarm, color2,color2,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetAlarm);

        int color3 = Color.rgb(220,20,60);
        // 火警
        LineDataSet lineDataSetFire = new LineDataSet(dtataEntriesFire,"火警");
        styleLineDataSet(lineDataSetFire, color3,color3,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetFire);

        int color4 = Color.rgb(255,215,0);
        // 故障
        LineDataSet lineDataSetFault = new LineDataSet(dtataEntriesFault,"故障");
        styleLineDataSet(lineDataSetFault, color4,color4,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetFault);

        int color5 = Color.rgb(218,165,32);
        //低电
        LineDataSet lineDataSetLow = new LineDataSet(dtataEntriesLow,"低电");
        styleLineDataSet(lineDataSetLow, color5,color5,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetLow);

        int color6 = Color.rgb(0,250,154);
        //心跳
        LineDataSet lineDataSetHeart = new LineDataSet(dtataEntriesHeart,"心跳");
        styleLineDataSet(lineDataSetHeart, color6,color6,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetHeart);

        int color7 = Color.rgb(0,197,205);
        // 测试
        LineDataSet lineDataSetTest = new LineDataSet(dtataEntriesTest,"测试");
        styleLineDataSet(lineDataSetTest, color7,color7,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetTest);

        // Replaces whatever data the chart held before with these seven series.
        lineChartData = new LineData(dataSets);
      lineChart.setData(lineChartData);
      // Asks the view to redraw with the new data.
      lineChart.invalidate();
    }

    /**
     * 心跳统计
     */
    public void addHeartStat(final List<SmokeAlarmSum> alarmList) {
        // Same flow as addAlarmStat but with a single series built from getHearts().
        this.alarmList = alarmList;
        if(this.alarmList == null || this.alarmList.isEmpty()){
          lineChart.clear();
          lineChart.setNoDataText("暂时没有心跳数据");
          lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
            return;
        }
        List<Entry> dtataEntriesHeart = new ArrayList<>(); //  心跳
        SmokeAlarmSum data = null;
        for (int i = 0; i < alarmList.size(); i++) {
            data = alarmList.get(i);
            Entry Heart = new Entry(i,data.getHearts());
            dtataEntriesHeart.add(Heart);

            // Shares the index-to-date labelling used by every add method, so the X axis reads the
            // same way in each view.
            xAxisLabel.put(i+"",data.getDateTime());
        }

        List<ILineDataSet> dataSets = new ArrayList<>();

        int color6 = Color.rgb(0,250,154);
        //心跳
        LineDataSet lineDataSetHeart = new LineDataSet(dtataEntriesHeart,"心跳");
        styleLineDataSet(lineDataSetHeart, color6,color6,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetHeart);

        lineChartData = new LineData(dataSets);
      lineChart.setData(lineChartData);
      lineChart.invalidate();
    }

    /**
     * 电量统计
     */
    public void addBatteryStat(final List<SmokeParamTimeStat> paramStats) {
        // Battery and signal views use SmokeParamTimeStat items and store them in paramList
        // instead of alarmList.
        this.paramList = paramStats;
        if(this.paramList == null || this.paramList.isEmpty()){
          lineChart.clear();
          lineChart.setNoDataText("暂时没有电量数据");
          lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
            return;
        }
        List<Entry> dtataEntriesBattery = new ArrayList<>(); //  电量
        SmokeParamTimeStat data = null;
        for (int i = 0; i < paramList.size(); i++) {
            data = paramList.get(i);
            // One point per item with y taken from getBattery() and x from its position in the
            // list.
            Entry battery = new Entry(i,data.getBattery());
            dtataEntriesBattery.add(battery);

            xAxisLabel.put(i+"",data.getDateTime());
        }

        List<ILineDataSet> dataSets = new ArrayList<>();

        int color6 = Color.rgb(0,250,154);
        //电池电量
        LineDataSet lineDataSetBattery = new LineDataSet(dtataEntriesBattery,"电池电量");
        styleLineDataSet(lineDataSetBattery, color6,color6,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetBattery);

        lineChartData = new LineData(dataSets);
      lineChart.setData(lineChartData);
      lineChart.invalidate();
    }

    /**
     * 信号统计
     */
    public void addSignalsStat(final List<SmokeParamTimeStat> paramStats) {
        this.paramList = paramStats;
        if(this.paramList == null|| this.paramList.isEmpty()){
            lineChart.clear();
          lineChart.setNoDataText("暂时没有信号数据");
          lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
            return;
        }
        List<Entry> dtataEntriesSignals = new ArrayList<>(); //  信号
        SmokeParamTimeStat data = null;
        for (int i = 0; i < paramList.size(); i++) {
            data = paramList.get(i);
            // One point per item with y taken from getSignals() and x from its position in the
            // list.
            Entry signal = new Entry(i,data.getSignals());
            dtataEntriesSignals.add(signal);

            xAxisLabel.put(i+"",data.getDateTime());
        }
        // Logs the label map at info level after it has been filled.
        Log.i("xAxisLabelxAxisLabel",xAxisLabel.toString());
        List<ILineDataSet> dataSets = new ArrayList<>();

        int color6 = Color.rgb(0,250,154);
        //信号强度
        LineDataSet lineDataSetSignals = new LineDataSet(dtataEntriesSignals,"信号强度");
        styleLineDataSet(lineDataSetSignals, color6,color6,false,LineDataSet.Mode.LINEAR);
        dataSets.add(lineDataSetSignals);

        lineChartData = new LineData(dataSets);
      lineChart.setData(lineChartData);
      lineChart.invalidate();
    }

  /**
   * 单设备报警
   */
  public void addUnitAlarmStat(final List<SmokeAlarmSum> alarmList, String label, int color) {
    // Builds only the fire, fault and low-power series from the same SmokeAlarmSum fields
    // addAlarmStat uses.
    this.alarmList = alarmList;
    if(this.alarmList == null || this.alarmList.isEmpty()){
      lineChart.clear();
      lineChart.setNoDataText("暂时没有报警数据");
      lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
      return;
    }
    List<Entry> dtataEntriesFire = new ArrayList<>(); // 火警
    List<Entry> dtataEntriesFault = new ArrayList<>(); //  故障
    List<Entry> dtataEntriesLow = new ArrayList<>(); // 低电
    SmokeAlarmSum data = null;
    for (int i = 0; i < alarmList.size(); i++) {
      data = alarmList.get(i);

      Entry fire = new Entry(i, data.getFires());
      dtataEntriesFire.add(fire);

      Entry fault = new Entry(i, data.getFaults());
      dtataEntriesFault.add(fault);

      Entry low = new Entry(i, data.getLowPowers());
      dtataEntriesLow.add(low);

      // Labels are written under the same keys as in the other methods, so switching views reuses
      // and overwrites the same map entries.
      xAxisLabel.put(i + "", data.getDateTime());
    }

    List<ILineDataSet> dataSets = new ArrayList<>();

    int color1 = Color.rgb(30, 144, 255);
    int color2 = Color.rgb(255, 20, 147);
    // These three colors are the ones addAlarmStat gives to total, alarm and fire, so a category
    // such as fault is drawn in a different color here than in the full alarm view.
    int color3 = Color.rgb(220, 20, 60);

    // 火警
    LineDataSet lineDataSetFire = new LineDataSet(dtataEntriesFire, "火警");
    styleLineDataSet(lineDataSetFire, color1, color1, false, LineDataSet.Mode.LINEAR);
    dataSets.add(lineDataSetFire);

    // 故障
    LineDataSet lineDataSetFault = new LineDataSet(dtataEntriesFault, "故障");
    styleLineDataSet(lineDataSetFault, color2, color2, false, LineDataSet.Mode.LINEAR);
    dataSets.add(lineDataSetFault);

    //低电
    LineDataSet lineDataSetLow = new LineDataSet(dtataEntriesLow, "低电");
    styleLineDataSet(lineDataSetLow, color3, color3, false, LineDataSet.Mode.LINEAR);
    dataSets.add(lineDataSetLow);

    lineChartData = new LineData(dataSets);
    lineChart.setData(lineChartData);
    // Redraws with the three series as the chart's only data.
    lineChart.invalidate();
  }
}
