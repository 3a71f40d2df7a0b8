// Stand-in for the AMap SDK class AMapLocationListener (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
