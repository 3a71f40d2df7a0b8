/*
 * Shows one camera's live view full screen, with no title bar or status bar. The VideoData passed
 * under extra "key" goes to the VideoDecode view, and that view's back button closes the activity.
 */
package com.lordeno.lianfireplaceapp.module.video;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.R;

public class FullScreenActivity extends BaseActivity {
    VideoDecode videoDecode;
    VideoData videoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoData = (VideoData) getIntent().getSerializableExtra("key");
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);

        videoDecode = findViewById(R.id.videoDecode);
        // This must run right after inflation, because VideoDecode reads videoData when its
        // surface is created.
        videoDecode.setVideoData(videoData);
        videoDecode.getBack().setOnClickListener(v->{
            finish();
        });
    }
}
