/*
 * Callback that receives each styled chart data set before it is added.
 */
package com.obrolio.mylibrary.Chart;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public interface SetDataListen {
    public void call(IDataSet set);
}
