/*
 * Shows up to four installation photos of one device, each with a remark, all taken from the
 * launching intent. Each non-empty path becomes a full URL through CommonConstants.getPicUrl and
 * is loaded by Glide with one shared set of options, while an empty path hides its image view. The
 * back button closes the screen, and the upload button opens InstallPicManageActivity for the same
 * device id.
 */
package com.lordeno.lianfireplaceapp.module.electric.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;

public class InstallImgActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton back_electric;
    private ImageView v_img1;
    private ImageView v_img2;
    private ImageView v_img3;
    private ImageView v_img4;
    private TextView v_imgremark1;
    private TextView v_imgremark2;
    private TextView v_imgremark3;
    private TextView v_imgremark4;
    private Button upload_install;

    /**
     * Used here only to be passed on when the upload screen is opened.
     */
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_img);
        initView();
    }

    private void  initView(){
        // All nine extras must be present, since toString on a missing extra throws and ends
        // onCreate; an empty string is accepted and hides its image.
        deviceId = getIntent().getSerializableExtra("deviceId").toString();
        upload_install=findViewById(R.id.upload_install);
        upload_install.setOnClickListener(this);

        String imgRemark1 = getIntent().getSerializableExtra("imgRemark1").toString();
        String imgRemark2 = getIntent().getSerializableExtra("imgRemark2").toString();
        String imgRemark3 = getIntent().getSerializableExtra("imgRemark3").toString();
        String imgRemark4 = getIntent().getSerializableExtra("imgRemark4").toString();


        String imgPath1 = getIntent().getSerializableExtra("imgPath1").toString();
        String imgPath2 = getIntent().getSerializableExtra("imgPath2").toString();
        String imgPath3 = getIntent().getSerializableExtra("imgPath3").toString();
        String imgPath4 = getIntent().getSerializableExtra("imgPath4").toString();

        v_imgremark1=(TextView)findViewById(R.id.v_imgremark1);
        v_imgremark2=(TextView)findViewById(R.id.v_imgremark2);
        v_imgremark3=(TextView)findViewById(R.id.v_imgremark3);
        v_imgremark4=(TextView)findViewById(R.id.v_imgremark4);

        v_img1=(ImageView)findViewById(R.id.v_img1);
        v_img1.setOnClickListener(this);
        v_img2=(ImageView)findViewById(R.id.v_img2);
        v_img2.setOnClickListener(this);
        v_img3=(ImageView)findViewById(R.id.v_img3);
        v_img3.setOnClickListener(this);
        v_img4=(ImageView)findViewById(R.id.v_img4);
        v_img4.setOnClickListener(this);

        v_imgremark1.setText(imgRemark1);
        v_imgremark2.setText(imgRemark2);
        v_imgremark3.setText(imgRemark3);
        v_imgremark4.setText(imgRemark4);

        // One options object is reused for all four loads, so every picture gets the same crop,
        // placeholder and caching; with the memory cache skipped, each load is served again from
        // the disk cache or the network.
        RequestOptions options=new RequestOptions()
                .centerCrop() //填充方式
                .placeholder(R.color.color_f6)
                .skipMemoryCache(true) //禁止使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存原图和转换后的图片
                ;

        // GONE, not INVISIBLE, so an empty slot takes no layout space; VISIBLE is set explicitly
        // for slots that do have a path.
        if(imgPath1!=null&&!"".equals(imgPath1)){
            v_img1.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(CommonConstants.getPicUrl(imgPath1))
                    .apply(options)
                    .into(v_img1);
        }else{
            v_img1.setVisibility(View.GONE);
        }
        if(imgPath2!=null&&!"".equals(imgPath2)){
            v_img2.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(CommonConstants.getPicUrl(imgPath2))
                    .apply(options)
                    .into(v_img2);
        }else{
            v_img2.setVisibility(View.GONE);
        }

        if(imgPath3!=null&&!"".equals(imgPath3)){
            v_img3.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(CommonConstants.getPicUrl(imgPath3))
                    .apply(options)
                    .into(v_img3);
        }else{
            v_img3.setVisibility(View.GONE);
        }
        if(imgPath4!=null&&!"".equals(imgPath4)){
            v_img4.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(CommonConstants.getPicUrl(imgPath4))
                    .apply(options)
                    .into(v_img4);
        }else{
            v_img4.setVisibility(View.GONE);
        }

        back_electric=(ImageButton)findViewById(R.id.back_electricimg);
        back_electric.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_electricimg:
                finish();
                break;
            case R.id.upload_install:
                // Passes the device id along; it is started with startActivity, so no result comes
                // back to this screen.
                Intent intent = new Intent(this, InstallPicManageActivity.class);
                intent.putExtra("deviceId", deviceId);
               startActivity(intent);
                break;
        }
    }
}
