/*
 * Holds one static helper that reads a whole asset file into a string.
 */
package com.lordeno.lianfireplaceapp.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CommonUtils {

    /** The text of an asset file, read as UTF-8; "" when it can't be read. */
    public static String initAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The bytes are gathered in a byte stream first, so the UTF-8 decode runs once over
            // the whole file and never splits a multi-byte character at a buffer boundary.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
