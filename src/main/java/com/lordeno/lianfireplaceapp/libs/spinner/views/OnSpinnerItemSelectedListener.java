/*
 * Callback that a NiceSpinner invokes with the chosen row's view, position and id.
 */
package com.lordeno.lianfireplaceapp.libs.spinner.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {

  void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
