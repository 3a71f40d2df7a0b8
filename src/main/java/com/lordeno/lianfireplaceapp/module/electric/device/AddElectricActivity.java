/*
 * Shows a form for registering an electric monitoring device under a place and sends it to the
 * server. onCreate reads the place id and an optional device id from the intent, then builds the
 * form. On save, addElectric checks the required fields and posts them; the response callback
 * stores the server's code in returnCode and messages the handler, which reads that code on the
 * main thread. On code 0000 the activity returns RESULT_OK after a one-second pause; otherwise it
 * shows a failure toast and stays open.
 */
package com.lordeno.lianfireplaceapp.module.electric.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddElectricActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "AddElectricActivity";
    private EditText v_deviceId,v_deviceName,v_deviceSN;
    private EditText v_manu,v_owner,v_ownerphone,v_devicelocation,v_installer,v_remark;
    private Button btn_saveelectric;
    private ImageButton btn_back_addelectric;
    /**
     * Sent when the user never touches the spinner; a selection replaces it with the code at the
     * same index of CommonConstants.electricType.
     */
    private String electricType = "PSTaB";
    private String placeId=null;
    private String deviceId=null;
    /**
     * Written by the response callback before it sends ADD_ELEC_SUCCESS, and read only in the
     * handler for that message.
     */
    private String returnCode;
    private NiceSpinner deviceType_spinner;
    private AppData appData;
    private static final int ADD_ELEC_SUCCESS = 1;
    private static final int ADD_FAIL = 2;
    private static final int ACCESS_FAIL = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_electric);
        initParam();
        initView();
    }
    private void initParam() {
        appData=(AppData) getApplicationContext();
        Object place = getIntent().getExtras().get("placeId");
        Object device = getIntent().getExtras().get("deviceId");
        // Without a place the activity toasts and calls finish, but finish only schedules closing,
        // so onCreate still goes on to initView.
        if(place!=null){
            placeId = place.toString();
        }else{
            ToastUtils.showLong("请选择场所！");
            this.finish();
        }
        // An incoming device id is only used to prefill the id field; the user can still edit it
        // before saving.
        if(device!=null){
            deviceId = device.toString();
        }
    }

    private void initView() {
        v_deviceId= findViewById(R.id.v_deviceId);
        v_deviceName= findViewById(R.id.v_deviceName);
        v_deviceSN= findViewById(R.id.v_deviceSN);
        v_manu= findViewById(R.id.v_manu);
        v_owner= findViewById(R.id.v_owner);
        v_ownerphone= findViewById(R.id.v_ownerphone);
        v_devicelocation= findViewById(R.id.v_devicelocation);
        v_installer= findViewById(R.id.v_installer);
        v_remark= findViewById(R.id.v_remark);
        btn_saveelectric=(Button)(findViewById(R.id.save_electric));
        btn_saveelectric.setOnClickListener(this);
        btn_back_addelectric=(ImageButton)(findViewById(R.id.back_addelectric));
        btn_back_addelectric.setOnClickListener(this);
        deviceType_spinner = findViewById(R.id.deviceType_spinner);
        // The labels are copied into a LinkedList so the spinner gets its own list rather than the
        // fixed-size view that Arrays.asList returns.
        List<String> maintArray = new LinkedList<>(Arrays
                .asList(CommonConstants.electricTypeT)
        );
        deviceType_spinner.attachDataSource(maintArray);
        deviceType_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Labels and codes are matched by index, so electricTypeT and electricType must
                // keep the same length and order.
                electricType = CommonConstants.electricType[position];
            }
        });
        if(!StringUtils.isEmpty(deviceId)){
            v_deviceId.setText(deviceId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_addelectric:
                this.finish();
                break;
            case R.id.save_electric:
                addElectric();
                break;
            default:break;
        }
    }

    private void addElectric() {
        // Reads the field text, which may differ from the prefilled deviceId field that this local
        // hides.
        String deviceId = v_deviceId.getText().toString();
        String deviceName = v_deviceName.getText().toString();
        String deviceSN = v_deviceSN.getText().toString();
        String manu = v_manu.getText().toString();
        String owner = v_owner.getText().toString();
        String ownerPhone = v_ownerphone.getText().toString();
        String deviceLocation = v_devicelocation.getText().toString();
        String installer = v_installer.getText().toString();
        String remark = v_remark.getText().toString();
        // Seven fields are required; serial number and remark may be blank. StringUtils.isEmpty
        // rejects only null or zero-length text, so a field of spaces passes.
        if(StringUtils.isEmpty(deviceId)||StringUtils.isEmpty(deviceName)
                ||StringUtils.isEmpty(installer)||StringUtils.isEmpty(owner)
                ||StringUtils.isEmpty(ownerPhone)||StringUtils.isEmpty(manu)
                ||StringUtils.isEmpty(deviceLocation)){
            Toast.makeText(this, "参数不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if(remark==null)
            remark="";
        if(deviceSN==null)
            deviceSN="";
        // The endpoint URL is looked up in the application data by the key ADD_ELEC.
        String placesAddress = appData.getMapUrl("ADD_ELEC");
        // Map keys are the form parameter names the endpoint receives; placeId comes from the
        // intent and electricType from the spinner.
        Map<String,String> placeMap = new HashMap<String, String>();
        placeMap.put("deviceId", deviceId);
        placeMap.put("deviceName", deviceName);
        placeMap.put("placeId", placeId);
        placeMap.put("electricType", electricType);
        placeMap.put("deviceSN", deviceSN);
        placeMap.put("manufactor", manu);
        placeMap.put("owner", owner);
        placeMap.put("ownerPhone", ownerPhone);
        placeMap.put("deviceLocation", deviceLocation);
        placeMap.put("installer", installer);
        placeMap.put("remark", remark);

        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data){
                try {
                    JSONObject addPlaceData = new JSONObject(data);
                    Log.i(TAG,"----------------------添加设备成功----------------------");
                    Log.i(TAG, addPlaceData.toString());
                    returnCode = addPlaceData.getString("code");
                    Message message = handler.obtainMessage();
                    message.what=ADD_ELEC_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ADD_FAIL);
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(getApplicationContext());
        responseProcessor.setHandler(handler);
        // Posts the form with the auth header from appData; the result arrives later through
        // responseProcessor.
        HttpRequestUtils.doPost(placesAddress, appData.getTokenHeader(), placeMap, responseProcessor);
    }
    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, the main
     * thread, and its toasts and finish run there.
     */
    public Handler handler =new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case ADD_ELEC_SUCCESS:
                    // 0000 is the success code checked here; any other code keeps the form open so
                    // the user can retry.
                    if(returnCode.equals("0000")){
                        Toast.makeText(AddElectricActivity.this,"添加设备成功", Toast.LENGTH_SHORT).show();
                        // The 1000 ms delay keeps the success toast visible before the activity
                        // closes and hands RESULT_OK, with an empty intent, to its caller.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intentTemp = new Intent();
                                setResult(RESULT_OK,intentTemp);
                                finish();
                            }
                        }, 1000);
                    }else{
                        Toast.makeText(AddElectricActivity.this,"添加设备失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ADD_FAIL:
                    Toast.makeText(AddElectricActivity.this,"添加设备失败", Toast.LENGTH_SHORT).show();
                    break;
                case ACCESS_FAIL:
                    Toast.makeText(getApplicationContext(),"添加设备失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public static void main(String[] args) {

    }

}
