package com.lordeno.lianfireplaceapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The place list view type the place screens declare.
 */
public class PlaceListView extends RecyclerView {

    public PlaceListView(Context context) {
        super(context);
    }

    public PlaceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
