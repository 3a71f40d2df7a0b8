// Stand-in for the AMap SDK class Marker (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
