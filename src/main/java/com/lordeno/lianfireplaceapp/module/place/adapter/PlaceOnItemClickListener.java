/*
 * Callback that receives the tapped row view and its adapter position.
 */
package com.lordeno.lianfireplaceapp.module.place.adapter;

import android.view.View;

public interface PlaceOnItemClickListener {
    public void onItemClick(View view , int position);
}
