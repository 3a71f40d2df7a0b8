/*
 * Shrinks a picture before upload in two decode passes. The first pass reads only the size; the
 * second decodes at a power-of-two sample so the longer side ends near or below 1280 px, then
 * re-encodes the result as JPEG.
 */
package com.lordeno.lianfireplaceapp.utils.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PicCompressor {

    private static final int MAX_SIDE = 1280;

    /**
     * A compressed JPEG copy of the picture at path, in the cache directory (the caller deletes
     * it after the upload). A file that doesn't decode is copied as it is.
     */
    public static File initCompressorIOFile(Context context, String path) {
        File out = new File(context.getCacheDir(), "cmp_" + System.nanoTime() + ".jpg");
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most 1280; for example,
        // 4000x3000 gives 4000/2 = 2000, then 4000/4 = 1000, so the sample is 4.
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        try (OutputStream os = new FileOutputStream(out)) {
            if (bitmap != null) {
                // Encodes as JPEG at quality 80, and recycle frees the pixels at once because the
                // bitmap is not used again.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                bitmap.recycle();
            } else {
                try (InputStream in = new FileInputStream(path)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is returned even if writing threw, so it may be empty or only partly written.
        return out;
    }
}
