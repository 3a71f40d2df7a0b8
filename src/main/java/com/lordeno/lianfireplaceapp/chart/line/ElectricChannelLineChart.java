/*
 * Wraps an MPAndroidChart LineChart to plot electric-device readings over time. The constructor
 * applies fixed chart, axis and legend settings, and each add method turns a list of
 * ElectricTimeValue readings into line data sets. Every reading becomes one point per channel
 * series plus one point on a red threshold series, all at x equal to the reading's list index.
 * Each add method also stores the reading's trap time in xAxisLabel under that index, and the
 * TimeXAxisFormatter on the x axis reads the same map to print times instead of indices.
 */
package com.lordeno.lianfireplaceapp.chart.line;

import android.graphics.Color;
import android.graphics.Typeface;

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
import com.lordeno.lianfireplaceapp.domain.electric.ElectricTimeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElectricChannelLineChart {
    private static final String TAG = "ElectricChannelLine";

    private LineChart lineChart;
    private XAxis mXAxis;               //折线图x轴
    private YAxis mLeftYAxis;           //折线图左边y轴
    /**
     * Holds the LineData most recently handed to the chart by an add method.
     */
    private LineData lineChartData;
    /**
     * Holds the list passed to the most recent add call; it is stored before the empty check, so
     * it can be null or empty.
     */
    private List<ElectricTimeValue> dataList;

    /**
     * Index-to-time labels: the key is the x index as a decimal string ("0", "1", ...) and the
     * value is that reading's trap time. The same map object is given to TimeXAxisFormatter, so
     * labels written by the add methods reach the axis without reinstalling the formatter.
     */
    private Map<String, String> xAxisLabel = new HashMap<>();

    /**
     * Configuration runs here, so the chart is set up before any add call supplies data.
     */
    public ElectricChannelLineChart(LineChart line){
        this.lineChart = line;
        initChart();
    }

    /**
     * 初始化折线图的相关配置
     */
    public void initChart(){
        //不可双指缩放
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(true);
        lineChart.setDrawBorders(false);

        // Dragging and pinch scaling are off while touch stays enabled, so the view stays fixed on
        // the whole data range but still receives touch input.
        lineChart.setDragEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);

        // Both animations start here at setup time: Y over 2500 ms and X over 1500 ms.
        lineChart.animateY(2500);
        lineChart.animateX(1500);

        this.mXAxis = lineChart.getXAxis();
        _setXAxis(mXAxis);

        this.mLeftYAxis = lineChart.getAxisLeft();
        // The left axis starts at 0, so readings and thresholds are drawn from a zero baseline
        // rather than from the smallest value.
        mLeftYAxis.setAxisMinimum(0f);

        Legend legend = lineChart.getLegend();
        _setLegend(legend);
    }

    /**
     * 设置折线图X轴的基本参数
     * @param xAxis
     */
    private void _setXAxis(XAxis xAxis){
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.DKGRAY);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        // In this library, setGranularity on the next line switches granularity back on. The net
        // effect is a step of 1, so labels fall on whole x values that match the integer index
        // keys in xAxisLabel.
        xAxis.setGranularityEnabled(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(true);
        // Time labels are tilted 45 degrees so that long strings can sit between neighbouring
        // points.
        xAxis.setLabelRotationAngle(-45);
        // The formatter keeps a reference to xAxisLabel rather than a snapshot, so it reads
        // whatever the add methods last wrote.
        ValueFormatter formatter = new TimeXAxisFormatter(xAxisLabel);

        xAxis.setValueFormatter(formatter);
    }

    /**
     * 左下角备注，即每个线对应的数据集名称
     * @param legend
     */
    private void _setLegend(Legend legend){
        //设置文字显示大小
        legend.setTextSize(12.0f);
        //设置文字颜色
        legend.setTextColor(lineChart.getResources().getColor(R.color.colorAccent));
        //设置文字字体
        legend.setTypeface(Typeface.DEFAULT);
        //设置文字显示的小方块的大小
        legend.setFormSize(8f);
        //当备注位置不够时，自动换行将备注显示
        legend.setWordWrapEnabled(true);
        legend.setFormLineWidth(0f);
        //设置形态
        legend.setForm(Legend.LegendForm.CIRCLE);
        //设置备注显示的位置垂直居下，水平居左
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //设置备注位置方向 水平排列
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //是否绘制在图表里面
        legend.setDrawInside(false);
    }

    /**
     * Builds a LimitLine at the given value and label, with the line and its text in one red
     * colour parsed from a hex string.
     */
    private LimitLine _setLimitLine(float limit, String label){
        LimitLine ll = new LimitLine(limit, label);

        int color = Color.parseColor("#f31818");

        ll.setLineColor(color);
        ll.setLineWidth(1f);
        ll.setTextColor(color);
        return ll;
    }


    /**
     * Applies the shared look for one series: a 1-pixel line in the given colour, no point
     * circles, a filled area under the line and size-10 value text. drawValue decides whether
     * point values are printed. A null mode falls back to CUBIC_BEZIER, and every caller in this
     * class passes LINEAR.
     */
    private void styleLineDataSet(LineDataSet lineDataSet, int color, int circleColor, boolean drawValue, LineDataSet.Mode mode){
        //设置折线的样式
        lineDataSet.setColor(color);//折线的颜色
        lineDataSet.setCircleColor(circleColor);    //折线上点的颜色
        lineDataSet.setLineWidth(1f);//线宽
        lineDataSet.setDrawCircles(false);//不绘制折线点的圆
        lineDataSet.setDrawCircleHole(false);//去掉圆点中间的空心
        lineDataSet.setValueTextSize(10f);//数据点字体大小

        lineDataSet.setDrawFilled(true);//折线覆盖区域
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        //是否显示数据点的值
        lineDataSet.setDrawValues(drawValue);

        //编辑显示样式，未指定时使用立方风格
        // LINEAR  //直线
        // STEPPED //直方风格
        // CUBIC_BEZIER    // 立方风格
        // HORIZONTAL_BEZIER   // 水平风格
        if(mode == null){
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        }else{
            lineDataSet.setMode(mode);
        }
    }

    /**
     * 漏电折线图显示
     * @param list
     * @param label
     */
    public void addLeakageSerial2LineChart(List<ElectricTimeValue> list, String label, int color){
        // dataList is replaced before the empty check, so after a null or empty call it holds that
        // null or empty list.
        this.dataList = list;

        // Null or empty input: clear() drops any earlier data so the no-data text shows instead,
        // and the method returns without touching xAxisLabel.
        if(list == null || list.isEmpty()){
            lineChart.clear();
            lineChart.setNoDataText("暂时没有漏电数据");
            lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
            return;
        }

        //折线实时的数据点数据
        List<Entry> dtataEntries = new ArrayList<>();
        //折现阀值的数据点数据
        List<Entry> dataLimitEntries = new ArrayList<>();

        // Example: three readings give points at x = 0, 1 and 2 in both series, and xAxisLabel
        // gets {"0": t0, "1": t1, "2": t2}.
        for(int i=0; i<dataList.size(); i++){
            ElectricTimeValue data = dataList.get(i);

            // turn your data into Entry objects
            Entry dataentry = new Entry(i, (float)data.getDeviceParam());
            dtataEntries.add(dataentry);

            // The threshold is read from each reading, so the red limit series can change from
            // point to point rather than being one flat line.
            Entry datalimitentry = new Entry(i, (float)data.getDeviceParamLimit());
            dataLimitEntries.add(datalimitentry);

            // The key must match how TimeXAxisFormatter builds its lookup key, which is the
            // truncated x value as a decimal string.
            xAxisLabel.put(""+i, data.getTrapTime());
        }

        //装载数据集合
        List<ILineDataSet> dataSets = new ArrayList<>();

        //组装折线实时的数据
        LineDataSet dataSet = new LineDataSet(dtataEntries, label);

        // Readings are drawn in teal and the threshold in red, both linear and without value
        // labels. Each data set's label becomes its legend text.
        styleLineDataSet(dataSet, Color.rgb(0, 197, 205), Color.rgb(0, 197, 205), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataSet); // add the data sets

        //组装阀值的数据
        LineDataSet dataLimitSet = new LineDataSet(dataLimitEntries,"阈值上限");

        styleLineDataSet(dataLimitSet, Color.rgb(238, 99, 99), Color.rgb(238, 99, 99), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataLimitSet);

        // The order in dataSets sets the legend order: readings first, threshold last.
        LineData data = new LineData(dataSets);

        // set data
        lineChartData = data;

        // setData replaces whatever the chart showed before, and invalidate requests a redraw so
        // the new series appear.
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * 温度折线图显示
     * @param list
     * @param label
     */
    public void addTempSerial2LineChart(List<ElectricTimeValue> list, String label, int color){
        this.dataList = list;

        if(list == null || list.isEmpty()){
            lineChart.clear();
            lineChart.setNoDataText("暂时没有温度数据");
            lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
            return;
        }

        //折线实时的数据点数据
        List<Entry> dtataEntries1 = new ArrayList<>();
        List<Entry> dtataEntries2 = new ArrayList<>();
        List<Entry> dtataEntries3 = new ArrayList<>();
        List<Entry> dtataEntries4 = new ArrayList<>();
        //折现阀值的数据点数据
        List<Entry> dataLimitEntries = new ArrayList<>();

        // This uses the same index and label scheme as the leakage chart. Each reading feeds four
        // temperature channels (getDeviceParam1 to getDeviceParam4), and the threshold comes from
        // getDeviceParamLimit1.
        for(int i=0; i<dataList.size(); i++){
            ElectricTimeValue data = dataList.get(i);

            // turn your data into Entry objects
            Entry dataentry1 = new Entry(i, (float)data.getDeviceParam1());
            dtataEntries1.add(dataentry1);
            Entry dataentry2 = new Entry(i, (float)data.getDeviceParam2());
            dtataEntries2.add(dataentry2);
            Entry dataentry3 = new Entry(i, (float)data.getDeviceParam3());
            dtataEntries3.add(dataentry3);
            Entry dataentry4 = new Entry(i, (float)data.getDeviceParam4());
            dtataEntries4.add(dataentry4);

            Entry datalimitentry = new Entry(i, (float)data.getDeviceParamLimit1());
            dataLimitEntries.add(datalimitentry);

            xAxisLabel.put(""+i, data.getTrapTime());
        }

        //装载数据集合
        List<ILineDataSet> dataSets = new ArrayList<>();

        //组装折线实时的数据
        LineDataSet dataSet1 = new LineDataSet(dtataEntries1, "温度通道1(℃)");
        LineDataSet dataSet2 = new LineDataSet(dtataEntries2, "温度通道2(℃)");
        LineDataSet dataSet3 = new LineDataSet(dtataEntries3, "温度通道3(℃)");
        LineDataSet dataSet4 = new LineDataSet(dtataEntries4, "温度通道4(℃)");


        //configure line dataSet
        styleLineDataSet(dataSet1, Color.rgb(0, 197, 205), Color.rgb(0, 197, 205), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataSet1); // add the data sets

        // Each temperature channel gets its own colour so the four lines can be told apart, and
        // the threshold stays red.
        styleLineDataSet(dataSet2, Color.rgb(127, 255, 212), Color.rgb(127, 255, 212), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataSet2); // add the data sets

        styleLineDataSet(dataSet3, Color.rgb(0, 238, 238), Color.rgb(0, 238, 238), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataSet3); // add the data sets

        styleLineDataSet(dataSet4, Color.rgb(67, 205, 128), Color.rgb(67, 205, 128), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataSet4); // add the data sets

        //组装阀值的数据
        LineDataSet dataLimitSet = new LineDataSet(dataLimitEntries,"阈值上限");

        styleLineDataSet(dataLimitSet, Color.rgb(238, 99, 99), Color.rgb(238, 99, 99), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataLimitSet);

        LineData data = new LineData(dataSets);

        // set data
        lineChartData = data;

        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * 电流折线图显示
     * @param list
     * @param label
     */
    public void addFlowSerial2LineChart(List<ElectricTimeValue> list, String label, int color){
        this.dataList = list;

        if(list == null || list.isEmpty()){
            lineChart.clear();
            lineChart.setNoDataText("暂时没有电流数据");
            lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
            return;
        }

        //折线实时的数据点数据
        List<Entry> dtataEntries1 = new ArrayList<>();
        List<Entry> dtataEntries2 = new ArrayList<>();
        List<Entry> dtataEntries3 = new ArrayList<>();
        //折现阀值的数据点数据
        List<Entry> dataLimitEntries = new ArrayList<>();

        // The current chart reads three channels (getDeviceParam1 to getDeviceParam3) plus the
        // getDeviceParamLimit1 threshold, with the same x index and label scheme.
        for(int i=0; i<dataList.size(); i++){
            ElectricTimeValue data = dataList.get(i);

            // turn your data into Entry objects
            Entry dataentry1 = new Entry(i, (float)data.getDeviceParam1());
            dtataEntries1.add(dataentry1);
            Entry dataentry2 = new Entry(i, (float)data.getDeviceParam2());
            dtataEntries2.add(dataentry2);
            Entry dataentry3 = new Entry(i, (float)data.getDeviceParam3());
            dtataEntries3.add(dataentry3);

            Entry datalimitentry = new Entry(i, (float)data.getDeviceParamLimit1());
            dataLimitEntries.add(datalimitentry);

            xAxisLabel.put(""+i, data.getTrapTime());
        }

        //装载数据集合
        List<ILineDataSet> dataSets = new ArrayList<>();

        //组装折线实时的数据
        LineDataSet dataSet1 = new LineDataSet(dtataEntries1, "电流通道1(A)");
        LineDataSet dataSet2 = new LineDataSet(dtataEntries2, "电流通道2(A)");
        LineDataSet dataSet3 = new LineDataSet(dtataEntries3, "电流通道3(A)");


        //configure line dataSet
        styleLineDataSet(dataSet1, Color.rgb(0, 197, 205), Color.rgb(0, 197, 205), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataSet1); // add the data sets

        // All three current channels share the teal colour used for channel 1; only the threshold
        // series differs, in red.
        styleLineDataSet(dataSet2, Color.rgb(0, 197, 205), Color.rgb(0, 197, 205), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataSet2); // add the data sets

        styleLineDataSet(dataSet3, Color.rgb(0, 197, 205), Color.rgb(0, 197, 205), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataSet3); // add the data sets


        //组装阀值的数据
        LineDataSet dataLimitSet = new LineDataSet(dataLimitEntries,"阈值上限");

        styleLineDataSet(dataLimitSet, Color.rgb(238, 99, 99), Color.rgb(238, 99, 99), false, LineDataSet.Mode.LINEAR);
        dataSets.add(dataLimitSet);

        LineData data = new LineData(dataSets);

        // set data
        lineChartData = data;

        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * 电压折线图显示
     * @param list
     * @param label
     */
    public void addVoltSerial2LineChart(List<ElectricTimeValue> list, String label, int color){
        lineChart.setNoDataText("暂时没有电压数据");
        lineChart.setNoDataTextColor(R.color.colorPrimaryDark);
    }
}
