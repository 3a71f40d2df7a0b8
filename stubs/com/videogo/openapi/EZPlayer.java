// Stand-in for EZOpenSDK's player (com.videogo.openapi.EZPlayer): plays a reachable camera (isPlaying) and keeps the
// pictures it is asked to capture; an unreachable one is reported through its Handler.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class EZPlayer {

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private boolean playing;
    private final List<String> pictures = new ArrayList<>();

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

    /** Plays when the camera is reachable; otherwise posts MSG_REALPLAY_PLAY_FAIL with an ErrorInfo. */
    public boolean startRealPlay() {
        playing = EZOpenSDK.getInstance().reachable(deviceSerial);
        if (!playing && handler != null) {
            ErrorInfo info = new ErrorInfo(EZOpenSDK.ERROR_NOT_REACHABLE, "realplay",
                    EZOpenSDK.describeUnreachable(deviceSerial) + " (camera " + cameraNo + ")",
                    "check the network and the device");
            handler.obtainMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, info).sendToTarget();
        }
        return playing;
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Keeps the path of a picture of the playing stream (0); -1 when nothing plays. */
    public int capturePicture(String path) {
        if (!playing) return -1;
        pictures.add(path);
        return 0;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public boolean release() {
        handler = null;
        return true;
    }
}
