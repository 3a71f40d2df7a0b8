/*
 * Shows one place's stored details and device counts, taken from a serialized Place in the
 * launching intent, and opens the electric or NB smoke device list for that place. initView binds
 * the views and fills them once from that object. onClick passes the placeId saved there to the
 * list pages it starts.
 */
package com.lordeno.lianfireplaceapp.module.place;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricListActivity;
import com.lordeno.lianfireplaceapp.module.place.domain.Place;
import com.lordeno.lianfireplaceapp.module.place.utils.PlaceUIRender;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeListActivity;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.io.Serializable;

public class PlaceDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView title_place_detail; //页面标题
    private ImageButton back_place_list; //返回
    private TextView v_pname;
    private TextView v_pclass;
    private TextView v_cnt;
    private TextView v_contactp;
    private TextView v_adminpath;
    private TextView v_location;

    private TextView v_info_electric;
    private TextView v_info_smokenb;
    private TextView v_info_water;
    private TextView v_info_gas;
    private TextView v_info_camera;
    private TextView v_info_firealarm;
    private TextView v_info_alarm;
    private TextView v_info_fault;

    private ImageView img_smoke;
    private ImageView img_electric;

    /**
     * Set from the Place in initView and passed as the placeId extra to the electric and smoke
     * list pages.
     */
    private String placeId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);
        initView();
    }

    private void initView(){
        Serializable place_serializable = getIntent().getSerializableExtra("place");
        // Without a place extra the page finishes and shows a toast before any view is bound or
        // any listener is set.
        if(place_serializable==null){
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }else{
            // Cast to Place, since the extra is read only as Serializable; the id is kept for the
            // device list pages opened from onClick.
            Place place = (Place) place_serializable;
            this.placeId = place.getPlaceId(); //设置placeid
            title_place_detail = (TextView) findViewById(R.id.title_place_detail);
            v_pname = (TextView) findViewById(R.id.v_pname);
            v_pclass = (TextView) findViewById(R.id.v_pclass);
            v_cnt = (TextView) findViewById(R.id.v_cnt);
            v_contactp = (TextView) findViewById(R.id.v_contactp);
            v_adminpath = (TextView) findViewById(R.id.v_adminpath);
            v_location = (TextView) findViewById(R.id.v_location);
            v_info_electric = findViewById(R.id.v_info_electric);
            v_info_electric.setOnClickListener(this);
            v_info_smokenb = findViewById(R.id.v_info_smokenb);
            v_info_smokenb.setOnClickListener(this);
            v_info_water = findViewById(R.id.v_info_water);
            v_info_water.setOnClickListener(this);
            v_info_gas = findViewById(R.id.v_info_gas);
            v_info_gas.setOnClickListener(this);
            v_info_firealarm = findViewById(R.id.v_info_firealarm);
            v_info_firealarm.setOnClickListener(this);
            v_info_alarm = findViewById(R.id.v_info_alarm);
            v_info_alarm.setOnClickListener(this);
            v_info_fault = findViewById(R.id.v_info_fault);
            v_info_fault.setOnClickListener(this);
            v_info_camera = findViewById(R.id.v_info_camera);
            v_info_camera.setOnClickListener(this);

            title_place_detail.setText(place.getPlaceName());
            v_pname.setText(place.getPlaceName());
            v_pclass.setText(PlaceUIRender.convertPlaceClass(place.getPlaceClass()));
            v_cnt.setText(place.getContact());
            v_contactp.setText(place.getContactPhone());
            v_adminpath.setText(place.getAdminPath());
            v_location.setText(place.getPlaceLocation());

            // Each device line turns the total and online counts into strings for
            // UIDataRender.formatHtmlDeviceValue and wraps its result in the label's parentheses.
            v_info_electric.setText("电气设备("+ UIDataRender.formatHtmlDeviceValue(place.getElectricCount()+"", place.getElectricOnlineCount()+"") +")");
            v_info_smokenb.setText("NB烟感("+ UIDataRender.formatHtmlDeviceValue(place.getSmokeCount()+"", place.getSmokeOnlineCount()+"") +")");
            v_info_water.setText("水压设备("+ UIDataRender.formatHtmlDeviceValue(place.getWaterCount()+"", place.getWaterOnlineCount()+"") +")");
            v_info_gas.setText("燃气设备("+ UIDataRender.formatHtmlDeviceValue(place.getGasCount()+"", place.getGasOnlineCount()+"") +")");
            // The camera line shows one plain count, the fire-alarm count is fixed at 0, and the
            // alarm line shows the electric alarm count.
            v_info_camera.setText("视频设备("+ place.getCameraCount() +")");
            v_info_firealarm.setText("火警数("+ 0 +")");
            v_info_alarm.setText("报警数("+ place.getElectricAlarmCount() +")");

            back_place_list = (ImageButton) findViewById(R.id.back_place_list);
            back_place_list.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only back, electric and NB smoke have cases; the water, gas, camera, fire-alarm, alarm
        // and fault views have listeners, but their clicks match no case and do nothing.
        switch (view.getId()){
            case R.id.back_place_list:
                this.finish();
                break;
            case R.id.v_info_electric:
                Intent electricIntent = new Intent(PlaceDetailActivity.this, ElectricListActivity.class);
                electricIntent.putExtra("placeId", placeId);
                startActivity(electricIntent);
                break;
            case R.id.v_info_smokenb:
                Intent intent = new Intent(PlaceDetailActivity.this, SmokeListActivity.class);
                intent.putExtra("placeId", placeId);
                startActivity(intent);
                break;
        }
    }
}
