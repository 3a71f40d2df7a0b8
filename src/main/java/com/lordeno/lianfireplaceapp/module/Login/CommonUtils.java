package com.lordeno.lianfireplaceapp.module.Login;

import android.content.Context;

/**
 * Helpers of the login screens.
 */
public class CommonUtils {

    /** The text of an asset file, read as UTF-8. */
    public static String initAssets(Context context, String fileName) {
        return com.lordeno.lianfireplaceapp.utils.CommonUtils.initAssets(context, fileName);
    }
}
