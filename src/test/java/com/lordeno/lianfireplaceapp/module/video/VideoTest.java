package com.lordeno.lianfireplaceapp.module.video;

import static backend.Store.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

public class VideoTest extends AppTest {

    /** The host's part: Robolectric creates no surface, so the view's surface is announced here. */
    private static EZPlayer showSurface(VideoDecode v) {
        SurfaceView sv = v.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(sv.getHolder());
        return v.getPlayer();
    }

    @Test
    public void cameraListLoadsRefreshesAndOpensPlay() {
        MainActivity main = signIn();
        main.findViewById(R.id.imageButton10).performClick();
        VideoInfoListActivity v = next(main, VideoInfoListActivity.class);
        ListView lv = v.findViewById(R.id.lv);
        await(() -> column(lv, R.id.data).equals(server.store.table("cameras").stream().map(c -> s(c, "deviceName")).collect(Collectors.toList())));
        assertEquals("" + server.store.table("cameras").size(), text(v, R.id.total));

        JsonObject added = new JsonObject();
        added.addProperty("cameraId", "c9");
        added.addProperty("deviceName", "新装摄像头");
        server.store.table("cameras").add(added);
        PullRefreshLayout pull = v.findViewById(R.id.user_swiperefresh);
        pull(pull);
        await(() -> !pull.isRefreshing() && column(lv, R.id.data).contains("新装摄像头"));
        lv.performItemClick(null, 0, 0);
        PlayActivity p = next(v, PlayActivity.class);
        assertEquals(s(server.store.table("cameras").get(0), "deviceSerial"),
                ((VideoDecode) p.findViewById(R.id.videoDecode)).getVideoData().getDeviceSerial());
    }

    @Test
    public void playStopQualityPtzAndScreenshotReachTheVideoCloudAndFullScreenOpens() {
        signIn();
        JsonObject c1 = server.store.find("cameras", "cameraId", "c1");
        String serial = s(c1, "deviceSerial");
        PlayActivity p = start(PlayActivity.class, new Intent().putExtra("key", new Gson().fromJson(c1, VideoData.class)));
        VideoDecode decode = p.findViewById(R.id.videoDecode);
        EZPlayer player = showSurface(decode);
        assertTrue(player.isPlaying());
        decode.findViewById(R.id.playing).performClick();
        assertFalse(player.isPlaying());
        decode.findViewById(R.id.playing).performClick();
        assertTrue(player.isPlaying());

        p.findViewById(R.id.screenshot).performClick();
        assertEquals("以保存:" + player.getPictures().get(0), toast());
        p.findViewById(R.id.hd).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv3).performClick();
        await(() -> Integer.valueOf(2).equals(EZOpenSDK.getInstance().getVideoLevel(serial)) && !sheet.isShowing());
        assertTrue(player.isPlaying());

        List<String> ptz = EZOpenSDK.getInstance().getPTZCommands();
        p.findViewById(R.id.goLeft).performClick();
        await(() -> ptz.contains(serial + " EZPTZCommandLeft EZPTZActionSTOP"));
        assertEquals(serial + " EZPTZCommandLeft EZPTZActionSTART", ptz.get(ptz.size() - 2));

        p.findViewById(R.id.full).performClick();
        FullScreenActivity f = next(p, FullScreenActivity.class);
        assertTrue(showSurface(f.findViewById(R.id.videoDecode)).isPlaying());
        ((VideoDecode) f.findViewById(R.id.videoDecode)).getBack().performClick();
        assertTrue(f.isFinishing());
    }

    @Test
    public void qualityIsSetOffTheMainThread() throws Exception {
        boolean[] onMain = {true};
        Field instance = EZOpenSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new EZOpenSDK() {
            @Override
            public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
                onMain[0] = Looper.getMainLooper().isCurrentThread();
                return super.setVideoLevel(deviceSerial, cameraNo, videoLevel);
            }
        });
        try {
            JsonObject c1 = server.store.find("cameras", "cameraId", "c1");
            PlayActivity p = start(PlayActivity.class, new Intent().putExtra("key", new Gson().fromJson(c1, VideoData.class)));
            showSurface(p.findViewById(R.id.videoDecode));
            p.findViewById(R.id.hd).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.tv).performClick();
            await(() -> !sheet.isShowing());
            assertFalse(onMain[0]);
        } finally {
            instance.set(null, null);
        }
    }

    @Test
    public void surfaceGoneStopsItsPlayerAndUnseenViewDetachesCleanly() {
        JsonObject c1 = server.store.find("cameras", "cameraId", "c1");
        Intent play = new Intent().putExtra("key", new Gson().fromJson(c1, VideoData.class));
        VideoDecode decode = start(PlayActivity.class, play).findViewById(R.id.videoDecode);
        EZPlayer first = showSurface(decode);
        SurfaceView sv = decode.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) c.surfaceDestroyed(sv.getHolder());
        assertFalse(first.isPlaying());
        assertTrue(showSurface(decode).isPlaying());

        // A screen closed before its surface was ever made.
        Robolectric.buildActivity(PlayActivity.class, play.setClass(app(), PlayActivity.class)).setup().destroy();
    }
}
