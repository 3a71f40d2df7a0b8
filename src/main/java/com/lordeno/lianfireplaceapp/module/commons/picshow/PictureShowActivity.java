/*
 * Full-screen pager over a list of image paths passed in the start Intent. onCreate must run
 * initView before initData, because initData uses the views found there. initData reads the list
 * and the starting index and closes the screen when the list is missing or empty. Otherwise it
 * hands the list and header layout to MyPhotoShowAdapter, jumps to the index and keeps a page
 * counter in step with swipes. The back button only finishes the activity.
 */
package com.lordeno.lianfireplaceapp.module.commons.picshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lordeno.lianfireplaceapp.R;

import java.util.List;

public class PictureShowActivity extends AppCompatActivity implements View.OnClickListener {
    private List<String> picList;//图片列表
    private ViewPager photo_viewpager;//显示照片
    private ImageButton back_pic_show;//退出关闭
    private LinearLayout maint_show_header;//顶部布局
    private TextView pic_page_num;//页码
    /**
     * Zero-based index of the page on screen; the counter shows it plus one.
     */
    private int currentPosition = 0;
    private MyPhotoShowAdapter adapter;
    //初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show);

        initView();
        initData();
    }

    private void initView(){
        photo_viewpager = findViewById(R.id.photo_viewpager);
        pic_page_num = findViewById(R.id.pic_page_num);
        back_pic_show = findViewById(R.id.back_pic_show);
        back_pic_show.setOnClickListener(this);
        maint_show_header = findViewById(R.id.maint_view_header);
    }
    @SuppressWarnings("unchecked")
    //初始化数据
    private void initData(){
        //获取Intent
        Intent intent = getIntent();
        //获取图片列表
        picList = (List<String>) intent.getSerializableExtra("piclist");
        //如果图片为空，关闭页面
        if(picList == null || picList.isEmpty()){
            // The return is needed so that no adapter is built and picList.size() is never called
            // on a null list.
            finish();
            return;
        }
        //获取当前位置
        currentPosition = intent.getIntExtra("currentPosition", 0);
        //创建适配器实现页面滑动，传入图片数据，上下文，顶部布局
        adapter = new MyPhotoShowAdapter(picList, this, maint_show_header);
        //设置ViewPager适配器
        photo_viewpager.setAdapter(adapter);
        //设置ViewPager当前位置，false表示不使用平滑滚动
        photo_viewpager.setCurrentItem(currentPosition, false);
        //更新页码显示
        pic_page_num.setText(currentPosition+1 + "/" + picList.size());
        //设置ViewPager页面滑动监听
        photo_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            // Runs each time a swipe settles on a page. The text is built left to right, so the
            // int sum comes first: index 2 of 5 pictures shows 3/5.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //更新当前位置
                currentPosition = position;
                //更新页码显示
                pic_page_num.setText(currentPosition+1 + "/" + picList.size());
            }
        });
    }
    //点击监听事件
    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view do nothing.
        switch (v.getId()){
            //如果点击的是退出按钮
            case R.id.back_pic_show:
                //关闭页面
                finish();
                break;
        }
    }

}
