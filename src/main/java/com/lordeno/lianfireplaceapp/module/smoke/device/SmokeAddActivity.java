/*
 * Lets the user enter a smoke detector's details and registers it with the server by POST.
 * onCreate builds the form: the IMEI is prefilled from the launching intent, two spinners set the
 * access type and smoke type codes, and a button opens place search, whose result sets the place
 * id and name. On save, required fields are checked, a form map is posted, and the response's code
 * is stored and passed to the UI thread as a Handler message. A code of "0000" closes the screen
 * with RESULT_OK after one second; any other code shows a failure toast.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.place.PlaceSearchActivity;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceSel;
import com.lordeno.lianfireplaceapp.module.smoke.device.constants.SmokeConstants;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.androidman.SuperButton;

public class SmokeAddActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SmokeAdd";

    /**
     * Relative path only; addSmoke turns it into the full address with AppData.getReqUrl.
     */
    private static final String URL = "/ifiresmokeservice/api/v1.0.0/smokes/import";

    /**
     * Values of Message.what that handleMessage switches on; only ADD_SMOKE_SUCCESS is sent from
     * this class.
     */
    private static final int ADD_SMOKE_SUCCESS = 1;//添加成功
    private static final int ADD_FAIL = 2;//添加失败
    private static final int ACCESS_FAIL = 3;//接口访问失败

    private AppData appData;

    private ImageButton btn_back_addsmoke;
    private SuperButton btn_save_smoke;

    private EditText v_imei, v_imsi, v_deviceName, v_deviceSN, v_placeName,
            v_manu, v_owner, v_ownerphone, v_devicelocation, v_installer, v_remark;
    private ImageButton sel_place;//选择场所

    private NiceSpinner accessType_spinner;
    private NiceSpinner smokeType_spinner;

    /**
     * Written by the network callback just before it posts ADD_SMOKE_SUCCESS, and read by
     * handleMessage, so it always holds the code of the latest response.
     */
    private String returnCode;

    /**
     * Default used when the user never touches the smoke type spinner, so that choice is never
     * empty.
     */
    private String smokeType = "FMN001";
    /**
     * Stays empty until an access type is picked, and the empty check in addSmoke blocks saving
     * until then.
     */
    private String accessType = "";

    /**
     * Set only from the place search result, so the posted map holds null here if no place was
     * picked.
     */
    private String placeId = null;

    private String imei = null;

    /**
     * initParam must run first because initView writes the imei it reads into the IMEI field.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_add);
        initParam();
        initView();
    }

    private void initParam() {
        appData = (AppData) getApplicationContext();
        // May be null when the launching intent has no "imei" extra.
        imei = getIntent().getStringExtra("imei");
    }

    private void initView() {
        v_imei = (EditText) findViewById(R.id.v_imei);
        v_imei.setText(imei);
        v_imsi = (EditText) findViewById(R.id.v_imsi);
        v_deviceName = (EditText) findViewById(R.id.v_deviceName);
        v_deviceSN = (EditText) findViewById(R.id.v_deviceSN);
        v_placeName = (EditText) findViewById(R.id.v_placeName);
        v_manu = (EditText) findViewById(R.id.v_manu);
        v_owner = (EditText) findViewById(R.id.v_owner);
        v_ownerphone = (EditText) findViewById(R.id.v_ownerphone);
        v_devicelocation = (EditText) findViewById(R.id.v_devicelocation);
        v_installer = (EditText) findViewById(R.id.v_installer);
        v_remark = (EditText) findViewById(R.id.v_remark);

        btn_save_smoke = (SuperButton) findViewById(R.id.save_smoke);
        btn_save_smoke.setOnClickListener(this);

        btn_back_addsmoke = (ImageButton) findViewById(R.id.back_addsmoke);
        btn_back_addsmoke.setOnClickListener(this);

        sel_place = (ImageButton) findViewById(R.id.sel_place);
        sel_place.setOnClickListener(this);

        accessType_spinner = (NiceSpinner) findViewById(R.id.accessType_spinner);
        // The display labels come from accessTypeSelT, but the stored code comes from
        // accessTypeSel at the same position, so both arrays must keep the same order and length.
        List<String> accessArray = new LinkedList<>(Arrays.asList(SmokeConstants.accessTypeSelT));
        accessType_spinner.attachDataSource(accessArray);
        accessType_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                accessType = SmokeConstants.accessTypeSel[position];

            }
        });

        smokeType_spinner = (NiceSpinner) findViewById(R.id.smokeType_spinner);
        List<String> smokeTypeArray = new LinkedList<>(Arrays.asList(SmokeConstants.smokeTypeT));
        smokeType_spinner.attachDataSource(smokeTypeArray);
        smokeType_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Same parallel-array rule as the access type: smokeTypeT supplies labels and
                // smokeType supplies codes by position.
                smokeType = SmokeConstants.smokeType[position];
            }
        });
    }

    private void initTestData() {
        v_imei.setText("869060032275673");
        v_imsi.setText("869060032275673");
        v_deviceName.setText("测试烟感5673");
        v_deviceSN.setText("A010");
        v_manu.setText("示例厂家");
        v_owner.setText("赵六");
        v_ownerphone.setText("13800000000");
        v_devicelocation.setText("生成车间");
        v_installer.setText("李四");
        v_remark.setText("烟感备注");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_addsmoke:
                finish();
                break;
            case R.id.save_smoke:
                addSmoke();
                break;
            case R.id.sel_place:
                Intent intent2 = new Intent(this, PlaceSearchActivity.class);
                // Request code 100 is not checked when the result comes back; onActivityResult
                // looks only at the result code.
                startActivityForResult(intent2, 100);
                break;
        }
    }

    /**
     * 添加烟感
     */
    private void addSmoke() {
        // All values are read as typed, with no trimming, so a field holding only spaces passes
        // the empty check below.
        String imei = v_imei.getText().toString();
        String deviceName = v_deviceName.getText().toString();
        String deviceSN = v_deviceSN.getText().toString();
        String manu = v_manu.getText().toString();
        String owner = v_owner.getText().toString();
        String ownerPhone = v_ownerphone.getText().toString();
        String deviceLocation = v_devicelocation.getText().toString();
        String installer = v_installer.getText().toString();
        String remark = v_remark.getText().toString();
        // IMEI, name, installer, owner, phone, manufacturer, location and access type are
        // required; remark, serial number and place are not checked.
        if (StringUtils.isEmpty(imei) || StringUtils.isEmpty(deviceName) || StringUtils.isEmpty(installer)
                || StringUtils.isEmpty(owner) || StringUtils.isEmpty(ownerPhone)
                || StringUtils.isEmpty(manu) || StringUtils.isEmpty(deviceLocation)
                || StringUtils.isEmpty(accessType)) {
            Toast.makeText(this, "参数不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            // The optional fields are sent as empty strings when the user leaves them blank.
            if (remark == null) remark = "";
            if (deviceSN == null) deviceSN = "";
            String url = AppData.getReqUrl(URL);
            Map<String, String> placeMap = new HashMap<>();
            // The unit id comes from the logged-in user's organisation, not from the form.
            placeMap.put("unitId", appData.getLoginType().getOrgId());
            placeMap.put("imei", imei);
            placeMap.put("deviceName", deviceName);
            placeMap.put("placeId", placeId);
            placeMap.put("smokeType", smokeType);
            placeMap.put("accessType", accessType);
            placeMap.put("deviceSN", deviceSN);
            placeMap.put("manufactor", manu);
            placeMap.put("owner", owner);
            placeMap.put("ownerPhone", ownerPhone);
            placeMap.put("deviceLocation", deviceLocation);
            placeMap.put("installer", installer);
            placeMap.put("remark", remark);

            // Only the success path is overridden; if the body is not JSON or has no "code" key,
            // the exception is caught, no message is posted and the user sees nothing.
            ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
                @Override
                public void doSucess(String data) {
                    try {
                        JSONObject addSmokeData = new JSONObject(data);
                        Log.i(TAG, "----------------------添加设备成功----------------------");
                        Log.i(TAG, addSmokeData.toString());
                        // The code must be stored before sendMessage, because handleMessage reads
                        // this field rather than the message.
                        returnCode = addSmokeData.getString("code");

                        Message message = handler.obtainMessage();
                        message.what = ADD_SMOKE_SUCCESS;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The processor gets the app data, application context and this activity's handler
            // before doPost is called, so it holds them when the response arrives.
            responseProcessor.setAppData(appData);
            responseProcessor.setContext(getApplicationContext());
            responseProcessor.setHandler(this.handler);
            HttpRequestUtils.doPost(url, appData.getTokenHeader(), placeMap, responseProcessor);
        }
    }

    /**
     * 设置Handler异步消息处理器
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_SMOKE_SUCCESS:
                    // Only the exact string "0000" counts as success; every other code falls
                    // through to the failure toast and the screen stays open.
                    if (returnCode.equals("0000")) {
                        Toast.makeText(SmokeAddActivity.this, "添加设备成功", Toast.LENGTH_SHORT).show();
                        //设置页面跳转延时一秒
                        new Handler().postDelayed(new Runnable() {
                            // Runs one second after the success toast, so the screen stays visible
                            // briefly before it closes.
                            public void run() {
                                // The result intent carries no data; RESULT_OK alone tells the
                                // caller that a device was added.
                                Intent intentTemp = new Intent();
                                setResult(RESULT_OK, intentTemp);
                                finish();
                            }
                        }, 1000);
                    } else {
                        Toast.makeText(SmokeAddActivity.this, "添加设备失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ADD_FAIL:
                    //添加烟感失败
                    Toast.makeText(SmokeAddActivity.this, "添加设备失败", Toast.LENGTH_SHORT).show();
                    break;
                case ACCESS_FAIL:
                    // Uses the application context, unlike the other cases, which use the
                    // activity.
                    Toast.makeText(getApplicationContext(), "添加设备失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place search is expected to return result code 101 when a place is chosen; any other
        // result, including a cancel, leaves the place unchanged.
        if (resultCode == 101) {

            // The chosen place arrives as a JSON string under the "PlaceSel" extra and is parsed
            // with fastjson into PlaceSel.
            PlaceSel placeSel = JSON.parseObject(data.getStringExtra("PlaceSel"), PlaceSel.class);
            String placeName = placeSel.getPlaceName();
            placeId = placeSel.getPlaceId();
            // The place name field shows the choice, while placeId is what addSmoke actually
            // sends.
            v_placeName.setText(placeName);
        }
    }
}
