/*
 * Callback for a tap on a whole list row, given the view and its adapter position.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device.adapter;

import android.view.View;

public interface SmokeOnItemClickListener {
    void onItemClick(View view, int position);
}
