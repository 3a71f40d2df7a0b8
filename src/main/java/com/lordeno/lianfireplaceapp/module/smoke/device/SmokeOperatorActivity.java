/*
 * Receives a device id through the launching intent's "deviceId" extra and closes the screen with
 * a short failure toast when it is blank; otherwise the layout stays shown with a click handler
 * that reads the tapped view's id.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.smoke.device.domain.Smoke;

import org.apache.commons.lang3.StringUtils;

public class SmokeOperatorActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String SMOKE_DETAIL_URL = "/ifiresmokeservice/api/v1.0.0/smokes/getbyid/";
    private static final int GET_SMOKE_SUCCESS = 1;

    private String deviceId;

    private ImageButton back2list;

    private TextView b_mute,b_check,b_reset,b_installimg,b_statis,b_maintain,b_shield,b_camera;
    private static final String TAG = "SmokeOperator";
    private AppData appData;
    private final int MUTE_SUCCESS = 2,RESET_SUCCESS = 3;
    private Smoke smoke = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_operator);

        // initParam runs before initView, so the device id has already been checked by the time
        // the view setup runs.
        initParam();
        initView();

    }

    private void initParam() {
        // The cast requires the app's application class to be AppData.
        appData = (AppData) getApplicationContext();

        Bundle extras = getIntent().getExtras();
        deviceId = extras.getString("deviceId");
        // isBlank treats null, empty and whitespace-only ids alike, so any of them ends the
        // screen.
        if(StringUtils.isBlank(deviceId)){
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }



}
