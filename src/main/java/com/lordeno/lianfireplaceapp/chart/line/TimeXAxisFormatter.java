/*
 * Converts an x-axis value to a time label by truncating it to an int, looking up that index in
 * the shared label map, and formatting the stored time with MyTimeUtil.formatDate.
 */
package com.lordeno.lianfireplaceapp.chart.line;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.lordeno.lianfireplaceapp.utils.MyTimeUtil;

import java.util.Map;

public class TimeXAxisFormatter extends ValueFormatter {
    private Map<String, String> xAxisLabel;

    public TimeXAxisFormatter(Map<String, String> labels){
        this.xAxisLabel = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 2.0 and 2.9 both look up key "2".
        String key = "" + (int)value;
        String timeValue = xAxisLabel.get(key);
        return MyTimeUtil.formatDate(timeValue);
    }


}
