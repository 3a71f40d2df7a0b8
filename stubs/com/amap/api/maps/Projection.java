// Stand-in for the AMap SDK class Projection (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Web Mercator around the camera target, which sits at the centre of the view. */
public class Projection {
    private final double worldSize, centerX, centerY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.width = width;
        this.height = height;
        worldSize = 256 * Math.pow(2, camera.zoom);
        centerX = x(camera.target.longitude);
        centerY = y(camera.target.latitude);
    }

    private double x(double lng) {
        return (lng + 180) / 360 * worldSize;
    }

    private double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) - centerX + width / 2.0),
                (int) Math.round(y(latLng.latitude) - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = point.x - width / 2.0 + centerX;
        double wy = point.y - height / 2.0 + centerY;
        double lng = wx / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        return new LatLng(lat, lng);
    }
}
