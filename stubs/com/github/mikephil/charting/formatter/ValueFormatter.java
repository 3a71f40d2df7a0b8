// Stand-in for MPAndroidChart's ValueFormatter (a renderer not served here), keeping the data the app hands it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
