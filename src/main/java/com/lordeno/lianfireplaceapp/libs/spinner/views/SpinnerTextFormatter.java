/*
 * Contract for turning a spinner item of type T into styled display text.
 */
package com.lordeno.lianfireplaceapp.libs.spinner.views;

import android.text.Spannable;

public interface SpinnerTextFormatter<T> {
    Spannable format(T item);
}
