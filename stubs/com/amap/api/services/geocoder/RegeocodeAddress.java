// Stand-in for the AMap SDK class RegeocodeAddress (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.services.geocoder;

import android.location.Address;

/** An address found by Android's Geocoder, under AMap's names. */
public class RegeocodeAddress {
    private final Address a;

    RegeocodeAddress(Address a) {
        this.a = a;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getProvince() {
        return text(a.getAdminArea());
    }

    public String getCity() {
        return text(a.getLocality());
    }

    public String getDistrict() {
        return text(a.getSubLocality());
    }

    public String getTownship() {
        return text(a.getThoroughfare());
    }

    public String getAdCode() {
        return text(a.getPostalCode());
    }

    public String getFormatAddress() {
        return a.getMaxAddressLineIndex() >= 0 ? text(a.getAddressLine(0))
                : getProvince() + getCity() + getDistrict() + getTownship();
    }
}
