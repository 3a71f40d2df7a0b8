// Stand-in for EZOpenSDK (com.videogo.openapi): no video cloud is reachable here, so players and device calls report that.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;

public class EZOpenSDK {

    /** Error code for "the video cloud / device can't be reached". */
    static final int ERROR_NOT_REACHABLE = 400031;

    private static EZOpenSDK instance;
    private String accessToken;

    public static synchronized boolean initLib(Application application, String appKey) {
        if (instance == null) instance = new EZOpenSDK();
        return true;
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) instance = new EZOpenSDK();
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        throw unreachable(deviceSerial);
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        throw unreachable(deviceSerial);
    }

    static String describeUnreachable(String deviceSerial) {
        return "device " + deviceSerial + " is not reachable: no video cloud here";
    }

    private static BaseException unreachable(String deviceSerial) {
        return new BaseException(describeUnreachable(deviceSerial), ERROR_NOT_REACHABLE);
    }
}
