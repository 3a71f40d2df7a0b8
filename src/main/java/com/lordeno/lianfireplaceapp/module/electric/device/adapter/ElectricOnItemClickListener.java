/*
 * Callback that reports a whole-row click with the row view and its adapter position.
 */
package com.lordeno.lianfireplaceapp.module.electric.device.adapter;

import android.view.View;

public interface ElectricOnItemClickListener {
	void onItemClick(View itemView, int position);
}
