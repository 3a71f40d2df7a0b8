package com.lordeno.lianfireplaceapp.domain;

/**
 * One city of the city list.
 */
public class CityInfo {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
