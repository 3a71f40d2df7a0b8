// Stand-in for PictureSelector's RxPermissions (com.luck.picture.lib.permissions): reports each permission's current grant; asks the user nothing.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.fromArray(permissions).map(name -> new Permission(name,
                ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
    }
}
