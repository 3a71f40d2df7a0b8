// Stand-in for MPAndroidChart's OnChartGestureListener (a renderer not served here); the app only ever passes null.
package com.github.mikephil.charting.listener;

public interface OnChartGestureListener {
}
