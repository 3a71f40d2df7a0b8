/*
 * Shows a fixed-title alert dialog on the given Context, which must be able to host a dialog
 * window, such as a running Activity.
 */
package com.lordeno.lianfireplaceapp.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DiaLogHelper {

    /** A message dialog with one OK button. */
    public static void showSimple(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
