/*
 * Maps a chart X value to a label. The value is truncated to an int and its decimal text is used
 * as the key into the caller's map; missing keys give an empty label.
 */
package com.lordeno.lianfireplaceapp.module.smoke.chart.domain;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.obrolio.mylibrary.Tool.L;

import java.util.Map;

public class DateXAxisFormatter extends ValueFormatter {
    private Map<String, String> xAxisLabel = null;

    public DateXAxisFormatter(Map<String, String> xAxisLabel) {
        this.xAxisLabel = xAxisLabel;
    }

    @Override
    public String getFormattedValue(float value) {
        // Truncation toward zero means 3.0 and 3.9 both look up key "3".
        String index = "" + (int) value;
        String timeValue = xAxisLabel.get(index);
        if (timeValue == null) {
            timeValue = "";
        }
        L.d("DateXAxisFormatter:" + timeValue);
        return timeValue;
    }
}
