/*
 * Callback a city row uses to report a click and its adapter position.
 */
package com.lordeno.lianfireplaceapp.adapter.citylist;

import android.view.View;

public interface CityOnItemClickListener {
    public void onItemClick(View view, int position);
}
