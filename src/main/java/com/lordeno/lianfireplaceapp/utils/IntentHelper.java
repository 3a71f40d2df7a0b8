package com.lordeno.lianfireplaceapp.utils;

import android.app.Activity;
import android.content.Intent;

public class IntentHelper {

    /** Starts the screen cls from the activity. */
    public static void doAction(Activity from, Class<?> cls) {
        from.startActivity(new Intent(from, cls));
    }
}
