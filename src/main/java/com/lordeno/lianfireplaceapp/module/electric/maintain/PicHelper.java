package com.lordeno.lianfireplaceapp.module.electric.maintain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.utils.picture.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import com.lordeno.lianfireplaceapp.adapter.maintain.imggrid.MaintainImgGridViewAdapter;

import java.io.File;
import java.util.List;

/**
 * Picture picking shared by the maintenance and alarm-process screens.
 */
public class PicHelper {

    /**
     * Opens the image picker for up to maxSelectable images. The caller reads the picked Uris in
     * onActivityResult(requestCode) with Matisse.obtainResult.
     */
    public static void doGoPhotoAlbum(Activity activity, int requestCode, int maxSelectable) {
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "PhotoPicker"))
                .countable(true)
                .maxSelectable(maxSelectable)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new Glide4Engine())
                .forResult(requestCode);
    }

    /**
     * Starts a 1:1 crop of src written to outFileName in the app's cache folder, and returns the
     * Uri of that output file. The crop result comes back with requestCode.
     */
    public static Uri cropPhoto(Activity activity, Uri src, int requestCode, String outFileName) {
        File out = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), outFileName);
        Uri outUri = Uri.fromFile(out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return outUri;
    }

    /**
     * Applies a picker result (request 30: the picked Uris, up to MAXPICS in all) or a viewer
     * result (request 33: "dels", the positions deleted) to the grid of picked pictures.
     */
    public static void onPicturesResult(MaintainImgGridViewAdapter adapter, int requestCode, Intent data) {
        if (requestCode == 30) {
            List<Uri> selected = Matisse.obtainResult(data);
            if (selected != null) {
                for (Uri uri : selected) {
                    if (adapter.getItemTotal() >= MaintainImgGridViewAdapter.MAXPICS) {
                        break;
                    }
                    adapter.addItem(uri);
                }
            }
        } else if (requestCode == 33) {
            String dels = data.getStringExtra("dels");
            if (dels != null) {
                for (String item : dels.split(",")) {
                    if (!item.isEmpty()) {
                        adapter.removeItem(Integer.parseInt(item));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
