/*
 * A plain mutable bean holding four strings, each with a getter and setter and no other logic.
 * None of the fields has a default, so any field that is never set reads as null, unlike the ""
 * defaults used by the record classes below.
 */
package com.lordeno.lianfireplaceapp.module.place.domain;

/**
 * One row of the fuzzy place search (namefuzzy). Handed back to the caller as JSON under "PlaceSel".
 */
public class PlaceSel {

    private String placeId;
    private String placeName;
    private String placeClass;
    private String adminPath;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceClass() {
        return placeClass;
    }

    public void setPlaceClass(String placeClass) {
        this.placeClass = placeClass;
    }

    public String getAdminPath() {
        return adminPath;
    }

    public void setAdminPath(String adminPath) {
        this.adminPath = adminPath;
    }
}
