// Stand-in for MPAndroidChart's Description (a renderer not served here), keeping the data the app hands it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
