// Stand-in for MPAndroidChart's ILineDataSet (a renderer not served here), keeping the data the app hands it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
