// Stand-in for MPAndroidChart's ColorTemplate (a renderer not served here), keeping the data the app hands it.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
