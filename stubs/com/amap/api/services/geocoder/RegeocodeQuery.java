// Stand-in for the AMap SDK class RegeocodeQuery (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String type) {
        this.point = point;
    }
}
