package com.lordeno.lianfireplaceapp.module.place.domain;

import java.io.Serializable;

/**
 * A place offered by the place picker.
 */
public class PlaceSelect implements Serializable {
    private String placeId;
    private String placeName;

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }
}
