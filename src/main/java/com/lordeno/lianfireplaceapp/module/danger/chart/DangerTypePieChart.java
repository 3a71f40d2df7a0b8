/*
 * Builds a pie chart of how many hazards the current user has of each type. The constructor sets
 * up the chart and starts one GET for each type code in CommonConstants.dangerType1. Each response
 * stores its "total" in counts at that type's index and increments answered, and the last response
 * to arrive triggers draw. Only types with a count above zero become slices.
 */
package com.lordeno.lianfireplaceapp.module.danger.chart;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.obrolio.mylibrary.Chart.PieChartManage;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Pie of the user's hazards by type. It asks DANGER_MY once per type (limit 1) and takes each
 * answer's total; the pie is drawn when every type has answered. Types with no hazard are left out.
 */
public class DangerTypePieChart {

    /**
     * Colour i belongs to type i, so a type keeps the same colour whether or not other types are
     * left out.
     */
    private static final int[] COLORS = {0xFF1976D2, 0xFFFF6F00, 0xFF4CAF50, 0xFFF44336,
            0xFF9C27B0, 0xFF00BCD4, 0xFF795548, 0xFF607D8B};

    private final PieChartManage chartManage;
    /**
     * Indexed in step with dangerType1 and dangerType1T; responses fill it in any order.
     */
    private final int[] counts = new int[CommonConstants.dangerType1.length];
    private int answered = 0;

    public DangerTypePieChart(PieChart pieChart) {
        Context context = pieChart.getContext();
        chartManage = new PieChartManage(context, pieChart);
        chartManage.chart.setCenterText("隐患类型");
        load((AppData) context.getApplicationContext());
    }

    private void load(AppData appData) {
        for (int i = 0; i < counts.length; i++) {
            final int index = i;
            String url = appData.getMapUrl("DANGER_MY") + "?start=0&limit=1&dangerType=" + CommonConstants.dangerType1[i];
            ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
                @Override
                public void doSucess(String body) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // A body whose success is false, or one that fails to parse, counts as
                        // zero, so that type drops out of the pie.
                        counts[index] = json.getBoolean("success") ? json.getInt("total") : 0;
                    } catch (Exception e) {
                        counts[index] = 0;
                    }
                    answered++;
                    // This counts responses, not successes, so draw runs once every request has
                    // answered; with 8 types, the eighth reply draws the pie.
                    if (answered == counts.length) {
                        draw();
                    }
                }
            };
            responseProcessor.setAppData(appData);
            responseProcessor.setContext(appData);
            HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
        }
    }

    private void draw() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                // Example: counts {3, 0, 5, 0, ...} gives two slices, labelled dangerType1T[0] and
                // dangerType1T[2] and coloured COLORS[0] and COLORS[2].
                entries.add(new PieEntry(counts[i], CommonConstants.dangerType1T[i], (Drawable) null));
                colors.add(COLORS[i]);
            }
        }
        chartManage.setData(entries, colors);
    }
}
