// Stand-in for EZOpenSDK (com.videogo.openapi): a video cloud in memory. With an access token set, its cameras
// play, take PTZ commands and video levels, which it keeps (getPTZCommands, getVideoLevel); without one they can't be reached.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EZOpenSDK {

    /** Error code for "the video cloud / device can't be reached". */
    static final int ERROR_NOT_REACHABLE = 400031;

    private static EZOpenSDK instance;
    private String accessToken;
    private final Map<String, Integer> videoLevels = new ConcurrentHashMap<>();
    private final List<String> ptzCommands = new CopyOnWriteArrayList<>();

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
        if (!reachable(deviceSerial)) throw unreachable(deviceSerial);
        ptzCommands.add(deviceSerial + " " + command + " " + action);
        return true;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        if (!reachable(deviceSerial)) throw unreachable(deviceSerial);
        videoLevels.put(deviceSerial, videoLevel);
        return true;
    }

    /** The PTZ commands the cameras took, as "serial command action". */
    public List<String> getPTZCommands() {
        return ptzCommands;
    }

    public Integer getVideoLevel(String deviceSerial) {
        return videoLevels.get(deviceSerial);
    }

    boolean reachable(String deviceSerial) {
        return accessToken != null && !accessToken.isEmpty() && deviceSerial != null;
    }

    static String describeUnreachable(String deviceSerial) {
        return "device " + deviceSerial + " is not reachable: no access token";
    }

    private static BaseException unreachable(String deviceSerial) {
        return new BaseException(describeUnreachable(deviceSerial), ERROR_NOT_REACHABLE);
    }
}
