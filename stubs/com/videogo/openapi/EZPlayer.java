// Stand-in for EZOpenSDK's player (com.videogo.openapi.EZPlayer): reports through its Handler that the camera can't be reached.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        return true;
    }

    /** Posts MSG_REALPLAY_PLAY_FAIL with an ErrorInfo: no camera is reachable. */
    public boolean startRealPlay() {
        if (handler != null) {
            ErrorInfo info = new ErrorInfo(EZOpenSDK.ERROR_NOT_REACHABLE, "realplay",
                    EZOpenSDK.describeUnreachable(deviceSerial) + " (camera " + cameraNo + ")",
                    "check the network and the device");
            handler.obtainMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, info).sendToTarget();
        }
        return false;
    }

    public boolean stopRealPlay() {
        return true;
    }

    /** No frame has been received, so nothing is written. */
    public int capturePicture(String path) {
        return -1;
    }

    public boolean release() {
        handler = null;
        return true;
    }
}
