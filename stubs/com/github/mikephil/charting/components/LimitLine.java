// Stand-in for MPAndroidChart's LimitLine (a renderer not served here), keeping the data the app hands it.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * setLineWidth stores any width, where MPAndroidChart clamps it to 0.2–12 and converts dp to
 * pixels.
 */
public class LimitLine extends ComponentBase {
    private final float mLimit;
    private final String mLabel;
    private int mLineColor = Color.RED;
    private float mLineWidth = 2f;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
