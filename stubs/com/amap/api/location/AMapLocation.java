// Stand-in for the AMap SDK class AMapLocation (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

/** A fix from Android's LocationManager; the address parts come from android.location.Geocoder. */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String address = "", country = "", province = "", city = "", district = "", street = "", streetNum = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Only 1 (GPS) or 5 is returned here. AMap also reports other types, such as 6 for a
     * base-station fix.
     */
    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    /**
     * Fixed empty here, as are the area code, AOI name, building and floor below. AMap fills them
     * from its own location data.
     */
    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    public String getBuildingId() {
        return "";
    }

    public String getFloor() {
        return "";
    }

    /**
     * Fixed 0 here. AMap reports whether the GPS signal is good, weak or unknown.
     */
    public int getGpsAccuracyStatus() {
        return 0;
    }
}
