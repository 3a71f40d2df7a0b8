/*
 * Lets the user choose which kind of device to add, for a device id passed in the "deviceId"
 * extra. initParam runs before initView: it reads the id and closes the screen when the id is
 * absent. For the electric choice, PlaceSearchActivity picks a place first, then onActivityResult
 * passes the id and place to AddElectricActivity. For the smoke choice, the id goes straight to
 * SmokeAddActivity.
 */
package com.lordeno.lianfireplaceapp.module.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.electric.device.AddElectricActivity;
import com.lordeno.lianfireplaceapp.module.place.PlaceSearchActivity;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceSel;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeAddActivity;

public class AddDeviceSelActivity extends AppCompatActivity implements View.OnClickListener
{
    private static final String TAG = AddDeviceSelActivity.class.getSimpleName();
    private ImageButton back_sel_device;
    private TextView sel_add_elec, sel_add_smoke, sel_add_water, sel_add_gas, sel_add_camera;
    private AppData appData;
    /**
     * Id of the device being added. initParam sets it, and it is forwarded to whichever add screen
     * is chosen.
     */
    private String deviceId;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_add_device_sel );
        initParam();
        initView();
    }

    private void initView()
    {
        back_sel_device = (ImageButton) findViewById( R.id.back_sel_device );
        back_sel_device.setOnClickListener( this );
        sel_add_elec = (TextView) findViewById( R.id.sel_add_elec );
        sel_add_elec.setOnClickListener( this );
        sel_add_smoke = (TextView) findViewById( R.id.sel_add_smoke );
        sel_add_smoke.setOnClickListener( this );
        sel_add_water = (TextView) findViewById( R.id.sel_add_water );
        sel_add_water.setOnClickListener( this );

        sel_add_gas = (TextView) findViewById( R.id.sel_add_gas );
        sel_add_gas.setOnClickListener( this );
        sel_add_camera = (TextView) findViewById( R.id.sel_add_camera );
        sel_add_camera.setOnClickListener( this );
    }

    private void initParam(){
        this.appData = (AppData)this.getApplicationContext();
        // Reads the extra as a plain Object and converts it with toString, so any value type is
        // accepted. ScanDeviceActivity passes the scanned text here.
        Object obj = getIntent().getExtras().get( "deviceId" );
        if(null == obj) {
            ToastUtils.showLong("请输入设备Id！" );
            // finish only schedules closing. onCreate still goes on to initView afterwards, so the
            // views are set up either way.
            finish();
        } else {
            deviceId = obj.toString();
        }
    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() )
        {
            case R.id.back_sel_device:
                finish();
                break;
            case R.id.sel_add_elec:
                // The electric screen needs the device's place: it is picked first (onActivityResult).
                Intent intent = new Intent( this, PlaceSearchActivity.class );
                // Request code 100 is matched in onActivityResult only together with result code
                // 101; any other result leaves the user on this screen.
                startActivityForResult( intent, 100 );
                break;
            case R.id.sel_add_smoke:
                // Reuses the intent variable declared in the case above, since all cases of a
                // switch share one scope. The smoke screen gets the id as "imei" with request code 41.
                intent = new Intent( this, SmokeAddActivity.class );
                intent.putExtra( "imei", deviceId );
                startActivityForResult( intent, 41 );
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // The electric screen gets the id as "deviceId" and the picked place as "placeId", with
        // request code 9.
        if ( requestCode == 100 && resultCode == 101 )
        {
            // The place screen returns its choice as JSON text under "PlaceSel". fastjson maps
            // that text onto PlaceSel so the place id can be read.
            PlaceSel placeSel = JSON.parseObject( data.getStringExtra( "PlaceSel" ), PlaceSel.class );
            Intent intent = new Intent( this, AddElectricActivity.class );
            intent.putExtra( "deviceId", deviceId );
            intent.putExtra( "placeId", placeSel.getPlaceId() );
            startActivityForResult( intent, 9 );
        }
    }
}
