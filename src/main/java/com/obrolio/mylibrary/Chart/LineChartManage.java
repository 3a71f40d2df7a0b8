/*
 * Wraps an MPAndroidChart LineChart, styling its legend and axes once in the constructor and then
 * rebuilding its line data on each updateData call. X labels come from the public xAxisLabel map,
 * which the chart's formatter reads by reference, so callers fill it with integer-x keys before
 * drawing. updateData pairs each label in legendList with the entry list at the same index and
 * styles a set for it. An optional SetDataListen can adjust each set after the default styling is
 * applied. Tapping a point is routed back to this class, which animates the view to centre on that
 * point.
 */
package com.obrolio.mylibrary.Chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChartManage implements OnChartValueSelectedListener {

    private LineChart lineChart;
    /**
     * The same map instance goes to DateXAxisFormatter below, so entries added or changed here
     * later show up on the next redraw. Keys are integer x values written as decimal strings, for
     * example "5".
     */
    public Map<String, String> xAxisLabel = new HashMap<>();
    public XAxis xAxis;
    public YAxis leftAxis, rightAxis ;
    public Legend legend;
    private SetDataListen setDataListen;

    //颜色数组，有需要可以自己添加
    int[] colors = new int[]{
            Color.BLUE,
            Color.GREEN,
            Color.YELLOW,
            Color.DKGRAY,
            Color.GRAY,
            Color.LTGRAY,
            Color.RED,
            Color.BLACK,
            Color.CYAN,
            Color.MAGENTA,
            Color.TRANSPARENT };

    public LineChartManage(LineChart lineChart) {
        this.lineChart = lineChart;
        lineChart.setOnChartGestureListener(null);
        // This registers the instance itself, so onValueSelected and onNothingSelected receive the
        // chart's tap events.
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDrawGridBackground(false);
        // no description text
        lineChart.getDescription().setEnabled(false);
        // enable touch gestures, scaling and dragging
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        //惯性滑动
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        //可选中
        lineChart.setHighlightPerDragEnabled(true);
        //背景色
        lineChart.setBackgroundColor(Color.WHITE);
        //动画
        lineChart.animateX(1500);
        // This leaves extra room at the bottom, where the legend is drawn inside the chart.
        lineChart.setExtraBottomOffset(20f);
        //获取此图表的图例
        legend = lineChart.getLegend();
        //右面小标题显示
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(11f);
        //字体颜色
        legend.setTextColor(Color.BLACK);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(true);
        legend.setTypeface(Typeface.DEFAULT);
        legend.setFormSize(8f);
        //换行
        legend.setWordWrapEnabled(true);
        // A line width only affects LINE forms, and the next line switches the form to CIRCLE,
        // replacing the LINE set earlier.
        legend.setFormLineWidth(0f);
        legend.setForm(Legend.LegendForm.CIRCLE);
        xAxis = lineChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.parseColor("#880000"));
        //x坐标轴线
        xAxis.setDrawGridLines(false);
        //x轴底部线
        xAxis.setDrawAxisLine(false);
        // The formatter holds this object's map, not a snapshot of it.
        ValueFormatter formatter = new DateXAxisFormatter(xAxisLabel);
        xAxis.setValueFormatter(formatter);
        // The left axis starts at zero and has grid lines. The right axis below also starts at
        // zero, but its labels and grid are hidden.
        leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.RED);
        //保证左轴最低是零
        leftAxis.setAxisMinimum(0f);
        //左轴线
        leftAxis.setDrawGridLines(true);
        //细粒度的
        leftAxis.setGranularityEnabled(true);
        rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(Color.RED);
        //保证右轴最低是零
        rightAxis.setAxisMinimum(0f);
        //右轴线
        rightAxis.setDrawGridLines(false);
        //细粒度的
        rightAxis.setGranularityEnabled(false);
        //隐藏右轴标题
        rightAxis.setDrawLabels(false);
    }

    /**
     * legendList.size() sets how many lines are built, and set i takes listDatas.get(i). listDatas
     * therefore needs at least as many lists as there are labels, or get(i) throws. Any extra
     * lists are ignored, and an empty legendList leaves the chart with empty LineData.
     */
    public void updateData(List<ArrayList<Entry>> listDatas, ArrayList<String> legendList) {
        List<ILineDataSet> sets = new ArrayList<>();
        // Data the chart already holds is dropped first, so every call builds its sets from the
        // new lists.
        lineChart.clear();
        // Because clear() has just removed the data, this test passes on every call, and the sets
        // are always rebuilt.
        if (lineChart.getData() == null ||
                lineChart.getData().getDataSetCount() <= 0) {
            for (int i = 0; i < legendList.size(); i++) {
                String label = legendList.get(i);
                //主要用于设置数据
                LineDataSet set = new LineDataSet(listDatas.get(i), label);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                //颜色
                set.setColor(colors[i % colors.length]);
                //线宽
                set.setLineWidth(2f);
                //点大小
                set.setCircleRadius(1f);
                //填充透明度
                set.setFillAlpha(65);
                //填充颜色
                set.setFillColor(colors[i % colors.length]);
                //高亮颜色
                set.setHighLightColor(Color.rgb(244, 117, 117));
                //设置点为空心点
                set.setDrawCircleHole(true);
                //设置显示值的字体大小
                set.setValueTextSize(9f);
                //关闭填充
                set.setDrawFilled(false);
                set.setFormLineWidth(1f);
                //设置小标题虚线样式
                set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                set.setFormSize(15.f);
                //默认样式设置完后交给监听再做调整
                if (null != setDataListen) {
                    setDataListen.call(set);
                }
                sets.add(set);
            }
            //创建数据集
            LineData data = new LineData(sets);
            //数值颜色
            data.setValueTextColor(Color.BLACK);
            //折点上的字体大小
            data.setValueTextSize(9f);
            //设置数据
            lineChart.setData(data);
        }
        //刷新
        lineChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        // The animation lasts 500 ms. It centres on the entry using the axis dependency of the set
        // that was tapped, which a SetDataListen may have changed from LEFT.
        lineChart.centerViewToAnimated(e.getX(),e.getY(), lineChart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(),500);
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    public SetDataListen getSetDataListen() {
        return setDataListen;
    }

    /**
     * The listener is read only while updateData builds sets, so it must be set before that call
     * to take effect.
     */
    public void setSetDataListen(SetDataListen setDataListen) {
        this.setDataListen = setDataListen;
    }
}
