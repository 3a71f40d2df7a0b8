// Stand-in for the AMap SDK class CameraUpdateFactory (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
