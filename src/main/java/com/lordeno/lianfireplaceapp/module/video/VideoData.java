/*
 * A flat bean with no logic: six strings, each with a plain getter and setter, made Serializable
 * so a whole entry can be written out and read back through Java serialization.
 */
package com.lordeno.lianfireplaceapp.module.video;

import java.io.Serializable;

/**
 * One camera of the video cloud (camera list items): the cloud access token and serial used to play it,
 * and the texts the list shows.
 */
public class VideoData implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form readable after fields change, instead of
     * relying on a value derived from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as "", so getters return non-null text unless a setter was handed null;
     * accessToken is stored and returned exactly as given.
     */
    private String accessToken = "";
    private String deviceSerial = "";
    private String deviceName = "";
    private String company = "";
    private String placeName = "";
    private String cameraLocation = "";

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getCameraLocation() {
        return cameraLocation;
    }

    public void setCameraLocation(String cameraLocation) {
        this.cameraLocation = cameraLocation;
    }
}
