// Stand-in for the AMap SDK class CameraUpdate (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
