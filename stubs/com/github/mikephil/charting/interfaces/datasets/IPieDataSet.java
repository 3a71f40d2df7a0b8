// Stand-in for MPAndroidChart's IPieDataSet (a renderer not served here), keeping the data the app hands it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
