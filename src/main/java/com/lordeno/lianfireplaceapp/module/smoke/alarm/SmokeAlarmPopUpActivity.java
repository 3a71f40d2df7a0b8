/*
 * Shows one smoke alarm on a map screen and lets the user act on it. onCreate takes the SmokeAlarm
 * passed in the intent extra "smokeAlarm", fills the text views and drops a marker at the alarm's
 * place point. The buttons switch the map type, dial the contact number after a permission check,
 * open the detail screen, or dismiss the alarm. Dismissing either posts straight to ALARM_MIS_URL,
 * whose response code lands in returnCode and is read on the main thread through handler, or opens
 * SmokeAlarmProcessActivity for a result. Both paths end by disabling the two action buttons once
 * the server or the process screen reports success.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarm;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/***
 *
 * 烟感报警
 */
public class SmokeAlarmPopUpActivity extends AppCompatActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener,  EasyPermissions.PermissionCallbacks{

    private static final String TAG = "SmokeAlarmPopUp";

    private MapView mapView;
    //地图相关
    private AMap aMap;
    private Button basicmap;
    private Button rsmap;
    private Button navimap;
    private boolean isFirstLocated = true;
    private MyLocationStyle myLocationStyle;
    private Marker centerMarker = null;
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mLocationClient;
    /**
     * Set once from the intent extra in initData; when it stays null, onCreate stops before the
     * views and the map are set up, and the later methods read it without a null check.
     */
    private SmokeAlarm alarmData = null;
    /**
     * Last response code from the mis request. The response callback writes it before it messages
     * handler, and processReult reads it; "0000" means success.
     */
    private String returnCode = null;

    private TextView v_alarmTime;
    private TextView v_devname;
    private TextView v_smokeLocation;
    private TextView v_placeLocation;
    private TextView v_contactphone;
    private TextView v_imei;
    private Button fireconfirm;
    private AppData appData;
    //语音、视频栏
    private ImageView b_opencall;
    private ImageView b_openvideo;
    private ImageView b_misalarm;
    private ImageView b_processalarm;
    private ImageView b_smokedetail;
    private ImageButton back_smokealarmpop;

    /**
     * Requested as one group before dialing. hasPermissions needs every entry granted, so a single
     * missing one brings up the request dialog.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Paths are relative and go through AppData.getReqUrl. ALARM_MIS_URL is used here for the
     * direct dismiss; SmokeAlarmProcessActivity uses it together with ALARM_CLOSE_URL, picking one
     * by the chosen clear type.
     */
    public static final String ALARM_MIS_URL = "/ifiresmokeservice/api/v1.0.0/smokes/alarms/mis";
    public static final String ALARM_CLOSE_URL = "/ifiresmokeservice/api/v1.0.0/smokes/alarms/close";
    //更新数据使用
    private static final int MIS_ALARM_SUCCESS = 1;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and runs processReult on the UI thread whichever thread delivered the network
     * response.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MIS_ALARM_SUCCESS:
                    processReult();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smoke_alarm_pop_up);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map_alarm);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        //获取数据
        initData();
        // initData has already called finish() in this case; returning here keeps initView and
        // setUpMap from reading the null alarm.
        if (alarmData == null) {
            return;
        }
        //获取界面引用
        initView();
        //获取地图引用
        setUpMap();
    }

    /****初始化界面组件****/
    private void initView() {
        basicmap = (Button) findViewById(R.id.basicmap);
        basicmap.setOnClickListener(this);
        rsmap = (Button) findViewById(R.id.rsmap);
        rsmap.setOnClickListener(this);
        navimap = (Button) findViewById(R.id.navimap);
        navimap.setOnClickListener(this);
        b_opencall = (ImageView) findViewById(R.id.b_opencall);
        b_opencall.setOnClickListener(this);
        b_misalarm = (ImageView) findViewById(R.id.b_misalarm);
        b_misalarm.setOnClickListener(this);
        b_processalarm = (ImageView) findViewById(R.id.b_processalarm);
        b_processalarm.setOnClickListener(this);
        b_openvideo = (ImageView) findViewById(R.id.b_openvideo);
        b_openvideo.setOnClickListener(this);
        b_smokedetail = (ImageView) findViewById(R.id.b_smokedetail);
        b_smokedetail.setOnClickListener(this);
        back_smokealarmpop = (ImageButton) findViewById(R.id.back_smokealarmpop);
        back_smokealarmpop.setOnClickListener(this);

        //报警相关信息组件
        v_imei = (TextView) findViewById(R.id.v_imei);
        v_devname = (TextView) findViewById(R.id.v_devname);
        v_smokeLocation = (TextView) findViewById(R.id.v_smokeLocation);
        v_alarmTime = (TextView) findViewById(R.id.v_alarmTime);
        v_placeLocation = (TextView) findViewById(R.id.v_placeLocation);
        v_placeLocation.setOnClickListener(this);
        v_contactphone = (TextView) findViewById(R.id.v_contactphone);
        v_imei.setText(alarmData.getImei());
        v_devname.setText(alarmData.getDeviceName());
        v_alarmTime.setText(alarmData.getAlarmTime());
        v_smokeLocation.setText(alarmData.getDeviceLocation());
        v_placeLocation.setText(alarmData.getPlaceLocation());
        v_contactphone.setText(alarmData.getContactPhone());

        //电池 信号强度显示
        String battery= String.valueOf(alarmData.getBattery());
        String smoke=String.valueOf(alarmData.getSmoke());
        String signals=String.valueOf(alarmData.getSignals());
    }

    private void initData() {
        // The extra must be a SmokeAlarm, because the cast below throws ClassCastException for any
        // other Serializable.
        Serializable smokeAlarmExtra = getIntent().getSerializableExtra("smokeAlarm");
        if (smokeAlarmExtra == null) {
            // finish() only schedules the close, so the toast still shows and onCreate carries on
            // until its null check.
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        alarmData = (SmokeAlarm) smokeAlarmExtra;
        // Kept for the mis request, which takes its token header from it and hands it to the
        // response processor.
        appData = (AppData) getApplicationContext();

    }

    /****初始化地图****/
    private void setUpMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setOnMarkerClickListener(this);
        //从报警信息中获取地理位置信息
        String devicePoint = alarmData.getPlacePoint();
        if (!StringUtils.isEmpty(devicePoint)) {
            String[] tmp = devicePoint.split(",");
            double lat = Double.parseDouble(tmp[1]);
            double lng = Double.parseDouble(tmp[0]);
            updateCenterMarker(lat, lng);
        }

    }

    /****自定义蓝点****/
    private void enableLocaionBlue() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
// 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // 自定义精度范围的圆形边框颜色
        int STROKE_COLOR = Color.argb(180, 3, 145, 255);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5);
        // 设置圆形的填充颜色
        int FILL_COLOR = Color.argb(10, 0, 0, 180);
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.radiusFillColor(FILL_COLOR);
//设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
// 将自定义的 myLocationStyle 对象添加到地图上
        myLocationStyle.showMyLocation(true);
    }

    /****开始定位信息****/
    private void doStartOnceMapLocation() {
        // 创建定位客户端；
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // 创建定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        // 设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回最新最准确的定位结果
        // 如果设置为true，会返回手机位置服务中最新的定位结果，如果不存在会等待新的定位结果（按指定的时间间隔或位置发生变化）返回，超过超时时间返回定位失败。
        // 如果设置为false，会直接返回定位SDK最新的定位结果，如果不存在，直接返回定位失败。
        mLocationOption.setOnceLocationLatest(true);
        // 设置是否需要返回地址信息。如果设置为false，将不返回地址信息，只返回经纬度，如果设置为true，只可以设置如下的单次定位才会生效setOnceLocation和setOnceLocationLatest。
        mLocationOption.setNeedAddress(true);
        // 设置是否允许模拟位置,默认为false,不允许模拟位置
        mLocationOption.setMockEnable(true);
        // 设置网络请求超时时间
        mLocationOption.setHttpTimeOut(30000);
        // 关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);

        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
            //启动定位
            mLocationClient.startLocation();
        }
    }


    /**************地图生命周期********************/
    /**方法必须重写**/
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**方法必须重写**/
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**方法必须重写**/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**方法必须重写**/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client is only created when doStartOnceMapLocation runs, so it may still be
        // null here.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every id here was registered in initView, and the
        // map type buttons act on aMap, which setUpMap has set by the time any of them can be
        // clicked.
        switch (v.getId()) {
            case R.id.back_smokealarmpop:
                finish();
                break;
            case R.id.basicmap:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case R.id.rsmap:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.navimap:
                aMap.setMapType(AMap.MAP_TYPE_NAVI);
                break;
            case R.id.b_opencall:
                callPhone();
                break;
            case R.id.b_openvideo:
                ToastUtils.showShort("烟感没有绑定摄像头");
                break;
            case R.id.b_misalarm:
                _doMisAlarm();
                break;
            case R.id.b_smokedetail: {
                if (alarmData != null) {
                    Intent intent = new Intent(this, SmokeAlarmDetailActivity.class);
                    intent.putExtra("alarmId", alarmData.getAlarmId());
                    startActivity(intent);
                }
                break;
            }
            case R.id.v_placeLocation:
                // centerMarker exists only when the alarm had a place point, so the bounce is
                // skipped otherwise.
                if (centerMarker != null) {
                    jumpPoint(centerMarker);
                }
                break;
            case R.id.b_processalarm:
                if (alarmData != null) {
                    Intent intent1 = new Intent(this, SmokeAlarmProcessActivity.class);
                    intent1.putExtra("deviceId", alarmData.getDeviceId());
                    intent1.putExtra("alarmId", alarmData.getAlarmId());
                    intent1.putExtra("alarmType", alarmData.getAlarmType());
                    // onActivityResult looks only at the result code, so the process screen
                    // finishing with RESULT_OK disables the two action buttons here.
                    startActivityForResult(intent1, 100);
                }
                break;

            default:

        }
    }

    /****更新页面中心点****/
    private void updateCenterMarker(double lat, double lng) {
        // The first call creates the marker and later calls move it, so there is at most one
        // center marker. The camera then jumps without animation to the point at zoom 18, with no
        // tilt or bearing.
        LatLng catLatLng = new LatLng(lat, lng);
        if (centerMarker == null) {
            Log.i("updateCenterMarker null", lat + ":" + lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(catLatLng);

            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.showmap)));

            centerMarker = aMap.addMarker(markerOption);
        } else {
            Log.i("updateCenterMarker", lat + ":" + lng);
            centerMarker.setPosition(catLatLng);
        }
        Log.i("updateCenterMarker", catLatLng.toString());
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(catLatLng, 18f, 0, 0)));
    }


    // 标注点弹跳动画
    public void jumpPoint(final Marker marker) {
        // Animates a drop and bounce. The start position is the marker's screen point moved 100
        // pixels up and converted back to map coordinates. Each frame then blends from that start
        // to the real position, using a BounceInterpolator over 1500 ms.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point startPoint = proj.toScreenLocation(markerLatlng);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Frames are reposted every 16 ms. At elapsed 0, t is 0 and the marker sits at
                // startLatLng, the raised point; as t nears 1 the blend shifts fully to
                // markerLatlng, the marker's own position.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Rescheduling stops once the interpolated value reaches 1, which
                // BounceInterpolator returns at or just after the 1500 ms mark. This leaves the
                // marker back at its original position.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });

    }


    //标注点击事件

    @Override
    public boolean onMarkerClick(final Marker marker) {
        if (aMap != null) {
            // marker 对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            if (marker.equals(centerMarker)) {
                // Only the alarm's own marker bounces; clicks on any other marker are passed
                // through untouched.
                jumpPoint(marker);
            }
        }
        return false;
    }


    /**拨打联系电话**/
    private void callPhone() {
        //申请权限
        if (EasyPermissions.hasPermissions(this, permissions)) {
            //有权限 执行相应操作
            doCall();
        } else {
            //没有权限，调用EasyPermissions申请
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 0x0F, permissions)
                    .setRationale("app需要访问位置信息，请授权")
                    .setPositiveButtonText("授权")
                    .setNegativeButtonText("拒绝")
                    .build());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted and/or
        // onPermissionsDenied below with the granted and denied subsets.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i(TAG, "onPermissionsGranted" + perms);
        // Runs for any request code and any non-empty granted subset, so the dialer opens even
        // when some of the six permissions were refused.
        doCall();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.i(TAG, "onPermissionsDenied" + perms);
        // Only a permanent denial leads to the settings dialog. A plain denial just logs, and the
        // next press of the call button asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Log.i(TAG, "somePermissionPermanentlyDenied" + perms);
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置以修改应用权限")
                    .setTitle("必需权限")
                    .build()
                    .show();
        }
    }


    /***拨打电话***/
    public void doCall() {
        // Builds a tel: URI from the stored contact phone. ACTION_DIAL only opens the dialer with
        // the number filled in; the user still places the call.
        String url = "tel:" + alarmData.getContactPhone();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /********处理报警*******/
    private void _doMisAlarm() {
        String deviceId = alarmData.getDeviceId();
        String alarmId = alarmData.getAlarmId();
        String alarmType = alarmData.getAlarmType();
        // All three ids must be non-blank before anything is posted; otherwise only a toast is
        // shown.
        if (!StringUtils.isBlank(deviceId) && !StringUtils.isBlank(alarmId) && !StringUtils.isBlank(alarmType)) {
            String url = AppData.getReqUrl(ALARM_MIS_URL);
            Map<String, String> placeMap = new HashMap<String, String>();
            placeMap.put("deviceId", deviceId);
            placeMap.put("alarmId", alarmId);
            placeMap.put("alarmType", alarmType);

            //发起请求
            ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
                @Override
                public void doSucess(String responseMsg) {
                    // Parses the body as JSON and stores its code. A body that is not JSON, or has
                    // no "code" field, throws into the catch, so no message is sent and the user
                    // sees no result toast.
                    try {
                        JSONObject jsono = new JSONObject(responseMsg);
                        Log.i("mismis", jsono.toString());
                        returnCode = jsono.getString("code");
                        // The UI is not touched here. The message hands the result to handler, so
                        // processReult runs on the main thread.
                        Message message = handler.obtainMessage();
                        message.what = MIS_ALARM_SUCCESS;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            //设置全局
            responseProcessor.setAppData(appData);
            responseProcessor.setContext(SmokeAlarmPopUpActivity.this.getApplicationContext());
            // handleMessage reacts only to MIS_ALARM_SUCCESS, so any other message the processor
            // sends to this handler is ignored.
            responseProcessor.setHandler(handler);
            //创建请求参数
            String tokenHeader = appData.getTokenHeader();
            //发起请求
            HttpRequestUtils.doPost(url, tokenHeader, placeMap, responseProcessor);

        } else {
            Toast.makeText(SmokeAlarmPopUpActivity.this, "参数不能为空!", Toast.LENGTH_SHORT).show();
        }

    }
    //处理返回数据
    private void processReult() {
        // StringUtils.equals accepts null, so a missing returnCode counts as an error. On success
        // both action buttons are disabled, so the alarm cannot be dismissed again from this
        // screen.
        if (StringUtils.equals("0000", returnCode)) {
            ToastUtils.showShort("报警处理完成");
            b_misalarm.setEnabled(false);
            b_misalarm.setAlpha(90);
            b_processalarm.setEnabled(false);
            b_processalarm.setAlpha(90);

        } else {
            ToastUtils.showShort("报警处理错误!");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SmokeAlarmProcessActivity returns RESULT_OK only after the server answered "0000", so
        // this does the same as the success branch of processReult.
        if (resultCode == Activity.RESULT_OK) {
            b_misalarm.setEnabled(false);
            b_misalarm.setAlpha(90);
            b_processalarm.setEnabled(false);
            b_processalarm.setAlpha(90);
        }

    }

}
