/*
 * Wraps an MPAndroidChart PieChart. The constructor hides the description and sets the empty-chart
 * text. setData replaces the chart's data with one unlabeled data set and redraws it.
 */
package com.obrolio.mylibrary.Chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

/**
 * Sets up a pie chart and fills it: one slice per entry, coloured in turn from the given colours.
 */
public class PieChartManage {

    public PieChart chart;
    public PieChartManage(Context context, PieChart chart) {
        this.chart = chart;
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("暂无数据");
    }

    public void setData(ArrayList<PieEntry> entries, ArrayList<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        // With fewer colours than entries, MPAndroidChart reuses them in order.
        dataSet.setColors(colors);
        dataSet.setValueTextSize(11f);
        PieData data = new PieData(dataSet);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        // The chart redraws only when invalidated after setData.
        chart.invalidate();
    }
}
