/*
 * Custom LinearLayout that inflates a surface, a play/stop toggle and a back button, then runs an
 * EZOpenSDK player for the VideoData set on it. The surface callback creates the player, so
 * setVideoData must come before the surface exists or videoData is null there. The toggle flips
 * the shared playing flag and swaps the button icon. handler3 receives player messages on the
 * thread that constructed the view.
 */
package com.lordeno.lianfireplaceapp.module.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

/**
 * Live view of one device's channel 1. The player exists only from surfaceCreated on; it stops
 * when the surface is destroyed and is released when a new surface replaces it or the view leaves
 * the window.
 */
public class VideoDecode extends LinearLayout {
    private EZPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageView button, back;
    private VideoData videoData;

    public VideoDecode(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.view_playing,
                this, true);
        surfaceView = view.findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // The screen stays awake for as long as this surface is shown.
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceListener());
        button = view.findViewById(R.id.playing);
        button.setOnClickListener(v->{
            if (playing) {
                player.stopRealPlay();
                button.setImageResource(R.drawable.ic_playing_blue);
                playing = false;
            } else {
                player.startRealPlay();
                button.setImageResource(R.drawable.ic_stop2323);
                playing = true;
            }
        });
        back = view.findViewById(R.id.back);
    }
    public void setVideoData(VideoData video) {
        videoData = video;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public EZPlayer getPlayer() {
        return player;
    }

    public ImageView getBack() {
        return back;
    }

    /**
     * This starts true because surfaceCreated calls startRealPlay, so the first tap on the toggle
     * stops playback and shows the play icon.
     */
    boolean playing = true;

    private class SurfaceListener implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A new player is made each time the surface is created, and the previous one released.
            if (player != null) player.release();
            // Channel 1 is fixed, matching the channel used for PTZ and video level in
            // PlayActivity.
            player = EZOpenSDK.getInstance().createPlayer(videoData.getDeviceSerial(), 1);
            // Player status messages, including failures, are delivered to handler3.
            player.setHandler(handler3);
            player.setSurfaceHold(surfaceHolder);
            player.startRealPlay();
            ToastUtils.showLong("开始播放");
        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            player.stopRealPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // player is still null if the surface was never created, so the check avoids a
        // NullPointerException on detach.
        if (player != null) player.release();
    }

    Handler handler3 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // play failure
                case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                    ErrorInfo errorinfo = (ErrorInfo) msg.obj;
                    int errorCode = errorinfo.errorCode;
                    String moduleCode = errorinfo.moduleCode;
                    String description = errorinfo.description;
                    String sulution = errorinfo.sulution;
                    break;
                // video size changed, obj is "width:height"
                case 134:
                    try {
                        // For obj "1920:1080" the split gives width 1920 and height 1080. A
                        // non-String obj, a missing part or a non-number throws, and the error is
                        // caught and printed.
                        String[] rate = ((String) msg.obj).split(":");
                        int width = Integer.parseInt(rate[0]);
                        int height = Integer.parseInt(rate[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
