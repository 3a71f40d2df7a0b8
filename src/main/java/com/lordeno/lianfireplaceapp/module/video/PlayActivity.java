/*
 * Camera control screen built around a VideoDecode live view. It takes the VideoData from extra
 * "key" and sets the SDK access token, then wires buttons for full screen, snapshot, stream level
 * and pan/tilt. Full screen opens FullScreenActivity with the same VideoData. Snapshot asks the
 * view's player to save a JPEG under mainPath. The HD button opens a bottom sheet whose three
 * choices call playHD. The arrow buttons call statToJump. SDK network calls run on new threads,
 * and playHD alone hops back to the UI thread afterwards.
 */
package com.lordeno.lianfireplaceapp.module.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obrolio.mylibrary.Tool.JDrawable;
import com.lordeno.lianfireplaceapp.Base.ListHttpActivity;
import com.lordeno.lianfireplaceapp.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

public class PlayActivity extends ListHttpActivity {
    BottomSheetDialog bottomSheetDialog;
    LinearLayout ly;
    VideoDecode videoDecode;
    VideoData videoData;
    ImageView full,screenshot;
    ImageView hd;
    ImageView goLeft,goRight,goUp,goDown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoData = (VideoData) getIntent().getSerializableExtra("key");
        // If the "key" extra is missing, videoData is null and getAccessToken throws
        // NullPointerException. The handler then shows a toast and finishes before any view is
        // looked up.
        try{
            EZOpenSDK.getInstance().setAccessToken(videoData.getAccessToken());
        }catch (NullPointerException npe){
            ToastUtils.showLong("该处理器不支持该播放器");
            finish();
            return;
        }

        videoDecode = findViewById(R.id.videoDecode);
        videoDecode.setVideoData(videoData);
        // The inline back button is hidden here, whereas FullScreenActivity shows it and uses it
        // to finish.
        videoDecode.getBack().setVisibility(View.GONE);
        full = findViewById(R.id.full);
        full.setOnClickListener(v -> startActivity(FullScreenActivity.class, "key", videoData));
        full.setImageDrawable(JDrawable.getSelector(context,R.drawable.ic_full,R.drawable.ic_full2));
        screenshot = findViewById(R.id.screenshot);
        screenshot.setOnClickListener(v -> {
            // The file name is the current time in milliseconds, so two taps in the same
            // millisecond produce the same path.
            String picturePath = mainPath+"/"+
                    System.currentTimeMillis()+".jpg";
            videoDecode.getPlayer().capturePicture(picturePath);
            ToastUtils.showLong("以保存:"+ picturePath);
        });
        screenshot.setImageDrawable(JDrawable.getSelector(context,R.drawable.ic_screenshot,R.drawable.ic_screenshot2));

        goDown = findViewById(R.id.goDown);
        goUp = findViewById(R.id.goUp);
        goLeft = findViewById(R.id.goLeft);
        goRight = findViewById(R.id.goRight);
        hd = findViewById(R.id.hd);
        hd.setImageDrawable(JDrawable.getSelector(context,R.drawable.ic_hd,R.drawable.ic_hd2));
        ly = findViewById(R.id.ly);
        hd.setOnClickListener(v->{
            // A fresh dialog is built on every tap and stored in the field, so the cancel inside
            // playHD acts on the most recently opened sheet.
            bottomSheetDialog = new BottomSheetDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.view_hd_background, null, true);

            view.findViewById(R.id.tv).setOnClickListener(v1 -> {
                playHD(0);
            });
            view.findViewById(R.id.tv2).setOnClickListener(v1 -> {
                playHD(1);
            });
            view.findViewById(R.id.tv3).setOnClickListener(v1 -> {
                playHD(2);
            });
            view.findViewById(R.id.cancel).setOnClickListener(v1 -> {
                bottomSheetDialog.cancel();
            });
            bottomSheetDialog.setContentView(view);
            // The sheet's container is made transparent so only the inflated layout's own
            // background shows.
            bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            bottomSheetDialog.show();
        });

        goUp.setOnClickListener(v->{
            statToJump(EZConstants.EZPTZCommand.EZPTZCommandUp);
        });
        goDown.setOnClickListener(v->{
            statToJump(EZConstants.EZPTZCommand.EZPTZCommandDown);
        });
        goLeft.setOnClickListener(v->{
            statToJump(EZConstants.EZPTZCommand.EZPTZCommandLeft);
        });
        goRight.setOnClickListener(v->{
            statToJump(EZConstants.EZPTZCommand.EZPTZCommandRight);
        });
    }

    // Moves the camera in the given direction for half a second
    public void statToJump(EZConstants.EZPTZCommand ezpTZCommand){
        new Thread(()->{
            try {
                // Channel 1 and speed 0 are sent with START, then STOP follows after 500 ms for
                // the same command. If START throws, STOP is skipped and the exception is only
                // printed.
                EZOpenSDK.getInstance().controlPTZ(videoData.getDeviceSerial(),
                        1, ezpTZCommand,
                        EZConstants.EZPTZAction.EZPTZActionSTART,
                        0);
                    Thread.sleep(500);
                EZOpenSDK.getInstance().controlPTZ(videoData.getDeviceSerial(),
                        1, ezpTZCommand,
                        EZConstants.EZPTZAction.EZPTZActionSTOP,
                        0);
            }catch (BaseException | InterruptedException e){
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Sets the stream level on channel 1 off the main thread, as it is a network call, then
     * restarts live play on the main thread. The dialog closes only if setVideoLevel does not throw.
     */
    public void playHD(int hd){
        new Thread(()->{
            try {
//            hd 0-流畅，1-均衡，2-高清
                EZOpenSDK.getInstance().setVideoLevel(videoData.getDeviceSerial(), 1,
                        hd);
                // Player calls and the dialog cancel are posted to the UI thread because this
                // block runs on the worker thread.
                runOnUiThread(()->{
                    videoDecode.getPlayer().stopRealPlay();
                    videoDecode.getPlayer().startRealPlay();
                    bottomSheetDialog.cancel();
                });
            }catch (BaseException e){
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Both list hooks inherited from ListHttpActivity are empty, since this screen issues no list
     * request.
     */
    @Override
    protected void onUrl() {

    }

    @Override
    protected void onRequest() {

    }

    /**
     * Sets the base-class title text and returns this screen's layout id. The findViewById calls
     * in onCreate depend on that layout being in place after super.onCreate.
     */
    @Override
    public int TopTitBodyId() {
        title.setText("视频监控中");
        return R.layout.activity_play;
    }
}
