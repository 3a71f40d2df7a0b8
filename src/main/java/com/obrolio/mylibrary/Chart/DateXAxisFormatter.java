/*
 * Maps an x-axis float to a label by truncating it to an int, using that number's decimal text as
 * a key into a shared map, and returning "" when no label exists.
 */
package com.obrolio.mylibrary.Chart;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.obrolio.mylibrary.Tool.L;

import java.util.Map;

public class DateXAxisFormatter extends ValueFormatter {

    private Map<String, String> xAxisLabel;

    public DateXAxisFormatter(Map<String, String> xAxisLabel) {
        this.xAxisLabel = xAxisLabel;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 3.0 and 3.9 both look up key "3".
        String key = ""+(int)value;
        String timeValue = xAxisLabel.get(key);
        if (null == timeValue) {
            timeValue = "";
        }
        L.d("DateXAxisFormatter:"+timeValue);
        return timeValue;
    }
}
