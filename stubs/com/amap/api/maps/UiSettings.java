// Stand-in for the AMap SDK class UiSettings (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
