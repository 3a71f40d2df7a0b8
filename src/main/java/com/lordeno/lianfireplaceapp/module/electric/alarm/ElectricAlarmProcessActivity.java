/*
 * Records how an electric alarm was handled, then uploads that record with photos and returns the
 * outcome to the calling screen. onCreate reads the alarm and device identifiers from the
 * launching intent, fills the image grid and asks for one AMap location fix once the permissions
 * are granted; that fix fills processPoint and processLocation. Photos join the grid through the
 * album picker result, capped at four, and leave it through a deletion result. Submitting
 * compresses each photo into compressedFiles and uploads them with a form map; the response
 * callback stores the server code in returnCode and posts to handler, which deletes temporary
 * files and finishes with RESULT_OK or RESULT_CANCELED.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.electric.alarm.adapter.AlarmProcessImgGridViewAdapter;
import com.lordeno.lianfireplaceapp.module.electric.maintain.PicHelper;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.DiaLogHelper;
import com.lordeno.lianfireplaceapp.utils.picture.PicCompressor;
import com.lordeno.lianfireplaceapp.utils.picture.PicUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 报警处理活动
 */
public class ElectricAlarmProcessActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, AMapLocationListener {
    private static final String TAG = "AlarmProcess";
    /**
     * Key that doProcess passes to appData.getMapUrl to look up the upload endpoint.
     */
    private static final String processUrl = "ELEC_ALM_PROCESS";

    private ImageButton back_alm_process;
    private Button b_alm_process;
    private EditText v_alm_clearremark;
    private TextView s_processclass;
    /**
     * processClassId and processClassT are parallel arrays indexed by the dialog choice, so
     * entries at the same index must stay paired.
     */
    private final String[] processClassId = {"A", "B"};
    private final String[] processClassT = {"现场处理", "远程处理"};
    /**
     * Sent unchanged if the user never opens the dialog; it matches index 0 of processClassId.
     */
    private String processClass = "A";

    private TextView v_processlocation;
    /**
     * A "lat,lng" string set by ParserLocationResult. It stays null until a location callback
     * arrives, and doProcess then sends "" instead.
     */
    private String processPoint;
    private String processLocation;
    private TextView v_operateUser;

    private Context mContext;
    private AppData appData;

    private GridView alm_pic_grid;

    private AlarmProcessImgGridViewAdapter imgGridViewAdapter;

    /**
     * initView replaces this empty list with the launching intent's "list" extra before handing it
     * to the adapter.
     */
    private List<Uri> initImgUriList = new ArrayList<>();
    /**
     * Filled by processSelected and uploaded by doProcess. clearCompressed deletes these files
     * from disk when handler receives a message.
     */
    private List<File> compressedFiles = new ArrayList<>();
    private static final int ADD_PROCESS_SUCCESS = 1;
    /**
     * One request code per grid slot. process computes cropRequestCode1 + i, so the four codes
     * must stay consecutive and match the cases in onActivityResult.
     */
    private static final int cropRequestCode1 = 11;
    private static final int cropRequestCode2 = 12;
    private static final int cropRequestCode3 = 13;
    private static final int cropRequestCode4 = 14;
    /**
     * Counts crop results that came back with extras. processCroped compares it against
     * hasCropedList.size() to decide when every crop has returned.
     */
    private int needCroped = 0;
    /**
     * Output URIs returned by PicHelper.cropPhoto, one per launched crop.
     */
    private List<Uri> hasCropedList = new ArrayList<>();

    private AMapLocationClient mLocationClient;
    private AMapLocationListener mLocationListener;
    private AMapLocationClientOption mLocationOption = null;

    private AMap aMap;
    private GeocodeSearch geocodeSearch;

    private String alarmId = "";
    private String deviceId = "";
    private String alarmType = "";
    private String channel = "";
    private String operateUser = "";

    /**
     * Written by doSucess before the message is posted. handler relies on it being set when
     * ADD_PROCESS_SUCCESS arrives.
     */
    private String returnCode;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * toasts and finish() run on the UI thread even though doSucess may be called elsewhere.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Cleanup runs before the switch, so both success and failure drop the temporary crop
            // list and compressed files.
            deleteCropedPics();
            clearCompressed();
            switch (msg.what) {
                case ADD_PROCESS_SUCCESS:
                    // Only the server code "0000" counts as success; any other code leads to
                    // RESULT_CANCELED.
                    if (returnCode.equals("0000")) {
                        ToastUtils.showLong("报警处理成功");
                        _backSuccess();
                    } else {
                        ToastUtils.showLong("报警处理失败");
                        _backFailed();
                    }
                    break;
                // Any other message code is treated as a failed submission.
                default:
                    ToastUtils.showLong("报警处理失败");
                    _backFailed();
                    break;
            }

        }

    };
    /**
     * Request code handed to EasyPermissions in startOnceMapLocation.
     */
    private final static int REQUEST_PERMISSIONS = 15;

    /**
     * 需要进行检测的权限数组
     */
    private String[] permissions = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_alarm_process);

        // getInitData runs first; it needs the intent extras "deviceId", "alarmId", "alarmType"
        // and "channel".
        getInitData();
        initView();
        // Location is requested last, so the views it writes into already exist.
        startOnceMapLocation();
    }

    private void getInitData() {
        Bundle bundle = getIntent().getExtras();

        // Calling toString on a missing key throws NullPointerException. The same happens if the
        // intent carries no extras at all.
        deviceId = bundle.get("deviceId").toString();
        alarmId = bundle.get("alarmId").toString();
        alarmType = bundle.get("alarmType").toString();
        channel = bundle.get("channel").toString();
    }

    /**
     * 初始化界面配置
     */
    private void initView() {
        appData = (AppData) getApplicationContext();
        mContext = this;
        back_alm_process = findViewById(R.id.back_alm_process);
        b_alm_process = findViewById(R.id.b_alm_process);
        this.back_alm_process.setOnClickListener(this);
        this.b_alm_process.setOnClickListener(this);

        v_alm_clearremark = findViewById(R.id.v_alm_clearremark);
        s_processclass = findViewById(R.id.s_processclass);
        v_processlocation = findViewById(R.id.v_processlocation);
        v_operateUser = findViewById(R.id.s_operator);
        s_processclass.setOnClickListener(this);

        alm_pic_grid = findViewById(R.id.alm_pic_grid);
        // getSerializableExtra returns null when the "list" extra is absent.
        initImgUriList = (List<Uri>) getIntent().getSerializableExtra("list");
        imgGridViewAdapter = new AlarmProcessImgGridViewAdapter(this, initImgUriList);
        alm_pic_grid.setAdapter(imgGridViewAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaching and notifying redraws the grid after returning from the picker or deletion
        // screens.
        alm_pic_grid.setAdapter(imgGridViewAdapter);
        imgGridViewAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_alm_process:
                finish();
                break;
            case R.id.b_alm_process:
                processSelected();
                break;
            case R.id.s_processclass:
                _showProcessClass();
                break;

        }
    }

    private void _showProcessClass() {
        // Choosing item i stores processClassId[i] as the value sent to the server and shows
        // processClassT[i] as the label.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("请选择处理方式")
                .setIcon(R.mipmap.remote)
                .setItems(processClassT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        processClass = processClassId[i];
                        s_processclass.setText(processClassT[i]);
                    }
                });
        builder.create().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult:" + requestCode + ";resultCode:" + resultCode);
        // The data check comes before the result check, so a screen that returns no intent is
        // ignored silently, whatever its result code.
        if (data == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            Log.e(TAG, "onActivityResult error:" + resultCode);
            return;
        }
        switch (requestCode) {
            // 相册选择图片返回
            case 30:
                // Album picker result. Items are added only while the adapter holds fewer than
                // four; for example, with 3 present and 2 selected, only the first selection is
                // added.
                List<Uri> selectedAlbumUrl = Matisse.obtainResult(data);
                Log.d("Matisse", "selectedAlbumUrl: " + selectedAlbumUrl);
                if (selectedAlbumUrl != null) {
                    for (final Uri item : selectedAlbumUrl) {
                        if (imgGridViewAdapter.getItemTotal() >= 4) {
                            break;
                        }
                        imgGridViewAdapter.addItem(item);

                    }

                    Log.d("processImg", imgGridViewAdapter.getItems().toString());
                    imgGridViewAdapter.notifyDataSetChanged();
                    return;
                }
                break;
            // All four crop results go to processCroped, which starts the upload once the last
            // expected crop has returned.
            case cropRequestCode1:
                Log.d("cropRequestCode1:", data.getExtras().toString());
                Bundle bundle1 = data.getExtras();
                processCroped(bundle1, 1);
                break;
            case cropRequestCode2:
                Log.d("cropRequestCode2:", data.getExtras().toString());
                Bundle bundle2 = data.getExtras();
                processCroped(bundle2, 2);
                break;
            case cropRequestCode3:
                Log.d("cropRequestCode3:", data.getExtras().toString());
                Bundle bundle3 = data.getExtras();
                processCroped(bundle3, 3);
                break;
            case cropRequestCode4:
                Log.d("cropRequestCode4:", data.getExtras().toString());
                Bundle bundle4 = data.getExtras();
                processCroped(bundle4, 4);
                break;
            case 33:
                // Request 33 returns the grid indexes to remove as a comma-separated string in
                // "dels".
                String dels = data.getStringExtra("dels");
                Log.d("dels", dels);
                processDels(dels);
                break;
        }

    }

    /**
     * needCroped grows only when the result carries extras. When needCroped is no longer less than
     * hasCropedList.size(), doProcess runs; with three crops launched, the third result brings the
     * count to 3 and triggers the upload.
     */
    private void processCroped(Bundle bundle1, int k) {

        if (bundle1 != null) {
            needCroped++;
            Log.e("needCroped:", "" + needCroped);
        }
        if (needCroped < hasCropedList.size()) {
            return;
        } else {
            doProcess();
        }
    }

    private void processDels(String dels) {
        if (dels == null || "".equals(dels)) {
            return;
        }
        // For example, "0,2" leads to removeItem(0) and then removeItem(2), in that order. A
        // non-numeric entry makes Integer.parseInt throw NumberFormatException.
        String[] deletes = dels.split(",");
        for (String item : deletes) {
            // Empty pieces, as from "1,,2", are skipped.
            if (item == null || "".equals(item)) {
                continue;
            }
            imgGridViewAdapter.removeItem(Integer.parseInt(item));
        }
        imgGridViewAdapter.notifyDataSetChanged();
    }

    /*
     * 定位到当前位置
     *
     * @return void
     */
    private void doStartOnceMapLocation() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位场景
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位时取最近的定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置请求超时时间,单位毫秒
        mLocationOption.setHttpTimeOut(30000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        if (null != mLocationClient) {
//        设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
//        停止定位
            mLocationClient.stopLocation();
            // Stopping first and then starting gives one fresh request; onLocationChanged destroys
            // the client after the first result.
            mLocationClient.startLocation();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Parsing happens before destroyLocation, so the first callback is the only one used.
        ParserLocationResult(aMapLocation);
        destoryLocation();
    }

    @SuppressLint("SimpleDateFormat")
    private void ParserLocationResult(AMapLocation amapLocation) {
        // Error code 0 means success; any other code takes the branch that clears the stored
        // location.
        if (amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            amapLocation.getLocationType();//获取当前定位结果来源
            double currentLat = amapLocation.getLatitude();//获取纬度
            double currentLng = amapLocation.getLongitude();//获取经度
            amapLocation.getAccuracy();//获取精度信息
            String address = amapLocation.getAddress();
            amapLocation.getCountry();//国家信息
            amapLocation.getProvince();//省信息
            Log.i("amapLocation.getCity()", amapLocation.getCity());
            amapLocation.getDistrict();//城区信息
            amapLocation.getStreet();//街道信息
            amapLocation.getStreetNum();//街道门牌号信息
            amapLocation.getCityCode();//城市编码
            amapLocation.getAdCode();//地区编码
            amapLocation.getAoiName();//获取当前定位点的AOI信息
            amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
            amapLocation.getFloor();//获取当前室内定位的楼层
            amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
            //获取定位时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(amapLocation.getTime());
            String time = df.format(date);
            Log.i(currentLat + ":" + currentLng, address);
            //设置当前的地理位置信息到页面输入框
            v_processlocation.setText(address);
            // The doubles are concatenated as text; for example, 31.2 and 121.5 give "31.2,121.5".
            processPoint = currentLat + "," + currentLng;
            processLocation = address;
        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息
            Log.e("AmapError", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
            // On failure, both fields are sent as empty strings and the label shows the failure
            // text.
            v_processlocation.setText("定位失败");
            processPoint = "";
            processLocation = "";
        }
    }

    private void destoryLocation() {

        // The null check covers a client that was already destroyed; setting the field to null
        // lets doStartOnceMapLocation build a new client next time.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端
        }
        mLocationClient = null;
    }

    private void deleteCropedPics() {

        if (hasCropedList.size() <= 0) {
            return;
        }
        for (Uri uri : hasCropedList) {
        }
        // Resets the list so the next crop round counts from an empty list.
        hasCropedList.clear();
    }

    /**
     * 裁剪待上传的处理图片
     *
     * @return void
     */
    private void process() {
        // Launches one crop per grid image with request codes 11 + i and output names
        // processImg1.jpg and upward; each result returns through onActivityResult to
        // processCroped.
        List<File> upfiles = new ArrayList<>();
        List<Uri> imgList = imgGridViewAdapter.getItems();
        if (imgList.size() <= 0) {
            DiaLogHelper.showSimple(this, "请上传报警处理图片");
            return;
        }
        Log.i("Path:" ,imgList.toString());
        // Both counters are reset before the crops launch, so results from an earlier round can't
        // complete this one.
        needCroped = 0;
        hasCropedList.clear();
        for (int i = 0; i < imgList.size(); i++) {
            Uri uri = imgList.get(i);
            Uri path = PicHelper.cropPhoto(this, uri, cropRequestCode1 + i, "processImg" +  (i + 1) + ".jpg");
            hasCropedList.add(path);
        }

    }

    private void clearCompressed() {
        // Deletes each compressed file from disk; the list itself is left as it is.
        if (compressedFiles.size() <= 0) {
            return;
        }
        for (File file : compressedFiles) {
            file.delete();
        }
    }

    /**
     * 压缩所选图片并提交报警处理
     *
     * @return void
     */
    private void processSelected() {
        // Reached from the submit button. Each grid URI is turned into a filesystem path,
        // compressed, and appended to compressedFiles before the upload.
        List<File> upfiles = new ArrayList<>();
        List<Uri> imgList = imgGridViewAdapter.getItems();
        if (imgList.size() <= 0) {
            DiaLogHelper.showSimple(this, "请上传报警处理图片");
            return;
        }

        for (int i = 0; i < imgList.size(); i++) {
            Uri uri = imgList.get(i);
            String path = PicUtils.getRealPathFromUri(this, uri);
            File file = PicCompressor.initCompressorIOFile(ElectricAlarmProcessActivity.this, path);
            compressedFiles.add(file);
        }
        // The upload starts straight away, without the crop round in process.
        doProcess();
    }

    private void doProcess() {
        // Stops with a prompt if no compressed file exists, the same prompt shown for an empty
        // grid.
        if (compressedFiles.size() <= 0) {
            DiaLogHelper.showSimple(this, "请上传报警处理图片");
            return;
        }
        String operateUser = v_operateUser.getText().toString();
        // A blank operator field falls back to the logged-in user's name.
        if(StringUtils.isBlank(operateUser)){
            operateUser = appData.getLoginType().getUsername();
        }
        String clearRemark = v_alm_clearremark.getText().toString();

        // Null means no location callback has arrived yet, so empty strings are sent instead.
        if (processPoint == null) {
            processPoint = "";
        }
        if (processLocation == null) {
            processLocation = "";
        }

        String placesAddress = appData.getMapUrl(processUrl);
        // Form fields sent with the files; the key names must match what the endpoint expects.
        Map<String, String> placeMap = new HashMap<String, String>();
        placeMap.put("deviceId", deviceId);
        placeMap.put("alarmId", alarmId);
        placeMap.put("channel", channel);
        placeMap.put("alarmType", alarmType);
        placeMap.put("processClass", processClass);
        placeMap.put("processPoint", processPoint);
        placeMap.put("processLocation", processLocation);
        placeMap.put("localRemark", clearRemark);
        placeMap.put("operateUser", operateUser);

        Log.i("placeMap", placeMap.toString());
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doFailure() {
                System.out.println("----------------------添加维护记录失败----------------------");
            }

            @Override
            public void doSucess(String data) {
                try {
                    // If the body isn't JSON or has no "code" key, the exception is caught and no
                    // message is posted, so the screen stays open.
                    JSONObject addPlaceData = new JSONObject(data);
                    System.out.println(addPlaceData);
                    returnCode = addPlaceData.getString("code");
                    // The message is posted to handler, which reads returnCode to choose between
                    // success and failure.
                    Message message = handler.obtainMessage();
                    message.what = ADD_PROCESS_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(getApplicationContext());
        responseProcessor.setHandler(handler);

        // Every compressed file is sent under the multipart field name "processImg" together with
        // placeMap.
        HttpRequestUtils.doUploadFiles(placesAddress, "processImg", compressedFiles, placeMap, responseProcessor);

    }

    /**
     * 操作失败返回
     */
    private void _backFailed() {
        Intent intentTemp = new Intent();
        // Tells the caller the alarm was not recorded as handled.
        setResult(RESULT_CANCELED, intentTemp);
        finish();
    }

    /**
     * 操作成功返回
     */
    private void _backSuccess() {
        Intent intentTemp = new Intent();
        // Tells the caller the submission succeeded.
        setResult(RESULT_OK, intentTemp);
        finish();
    }

    /**
     * 开始定位,检测是否已经具备权限，没有权限则提示,有权限则进行位置获取
     *
     * @return void
     */
    private void startOnceMapLocation() {
        // All five permissions, including storage and phone state, must be held before location
        // starts.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // Already have permission, do the thing
            doStartOnceMapLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSIONS, permissions)
                            .setRationale("app需要访问位置信息，请授权")
                            .setPositiveButtonText("授权")
                            .setNegativeButtonText("拒绝")
                            .build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsGranted" + perms);
        // EasyPermissions calls this with whatever subset was granted, so location can start even
        // when some of the five were refused.
        doStartOnceMapLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsDenied" + perms);

        // Only a permanent denial opens the settings dialog. An ordinary denial does nothing, so
        // the location label stays unset.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Log.i(TAG, "somePermissionPermanentlyDenied" + perms);
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置以修改应用权限")
                    .setTitle("必需权限")
                    .build()
                    .show();
        }
    }
}
