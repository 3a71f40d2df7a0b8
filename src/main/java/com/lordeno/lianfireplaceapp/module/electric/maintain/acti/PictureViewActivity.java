/*
 * Shows the picture URIs from the "piclist" extra in a swipeable pager, starting at
 * "currentPosition", with a 1-based "n/total" counter. Deleting removes the current picture from
 * the list and appends its index at that moment, followed by a comma, to dels. Pressing back, or
 * deleting the last remaining picture, returns dels with RESULT_OK. The indices refer to the list
 * as it stood at each deletion, so deleting the first picture twice yields "0,0,".
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.acti;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.maintain.adapter.MyPhotoAdapter;

import java.util.List;

/**
 * 运维模块：照片查看
 */
public class PictureViewActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Tracks the visible page; the page listener and the delete branch both update it.
     */
    private int currentPosition = 0;
    private MyPhotoAdapter adapter;

    //当前Activity渲染的视图View
    private ViewPager photo_viewpager;
    private TextView pic_page_num;
    private ImageButton back_pic_view;
    private List<Uri> picList;

    private LinearLayout maint_view_header;
    private ImageButton pic_del;

    private String dels = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
        initView();

        initData();
    }

    private void initView() {
        photo_viewpager = (ViewPager) this.findViewById(R.id.photo_viewpager);
        this.pic_page_num = (TextView) this.findViewById(R.id.pic_page_num);
        this.back_pic_view = (ImageButton) this.findViewById(R.id.back_pic_view);
        this.back_pic_view.setOnClickListener(this);

        this.maint_view_header = (LinearLayout) this.findViewById(R.id.maint_view_header);
        this.pic_del = (ImageButton) findViewById(R.id.pic_del);
        this.pic_del.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = this.getIntent();
        picList = this.getIntent().getParcelableArrayListExtra("piclist");
        // finish() only schedules closing, so an empty list still runs the set-up below; a null
        // list must return here because picList.size() would throw.
        if(picList==null || picList.isEmpty()){
            finish();
            if (picList == null) {
                return;
            }
        }
        currentPosition = intent.getIntExtra("currentPosition", 0);
        //初始化各个变量
        adapter = new MyPhotoAdapter(picList,this,maint_view_header);
        //设置Adapter
        photo_viewpager.setAdapter(adapter);
        //初始化当前页
        photo_viewpager.setCurrentItem(currentPosition,false);

        // Position 0 of three pictures shows "1/3".
        pic_page_num.setText((currentPosition + 1) + "/" + picList.size());

        //增加滑动翻页监听
        photo_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            //当滑动页面时触发动作
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                //更新数字指示器
                pic_page_num.setText((currentPosition + 1) + "/" + picList.size());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_pic_view:
                Intent intentTemp = new Intent();
                // Back returns dels even when it is still empty.
                intentTemp.putExtra("dels",dels);
                this.setResult(Activity.RESULT_OK,intentTemp);
                finish();
                break;

            case R.id.pic_del:

                int cPosition = currentPosition;

                // Deleting before the end keeps the same index, so the next picture slides into
                // place. For example, deleting position 0 of three keeps currentPosition at 0, now
                // showing the former second picture.
                if(currentPosition < picList.size() - 1) {
                    picList.remove(currentPosition);
                }else if(currentPosition == picList.size() - 1){
                    picList.remove(currentPosition);

                    //如果当前位置为最后一页，在删除后更新当前位置
                    currentPosition = picList.size() - 1;
                }
                pic_page_num.setText((currentPosition + 1) + "/" + picList.size());
                // Records cPosition, the index before the removal, not the adjusted
                // currentPosition.
                dels = dels + cPosition + ",";

                // Setting the adapter again rebuilds the pages from the shortened list and goes back
                // to the first page, so the pager is put back on the current position.
                photo_viewpager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                photo_viewpager.setCurrentItem(currentPosition, false);

                if(picList.size()==0) {
                    Intent intent = new Intent();
                    intent.putExtra("dels", dels);
                    this.setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
