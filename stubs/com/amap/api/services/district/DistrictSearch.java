// Stand-in for the AMap SDK class DistrictSearch (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.services.district;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
