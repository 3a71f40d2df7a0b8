/*
 * Callback that reports a click on the list row at a given position.
 */
package com.lordeno.lianfireplaceapp.module.commons;

import android.view.View;

public interface ListOnItemClickListener
{
    void onItemClick(View v, int position);
}
