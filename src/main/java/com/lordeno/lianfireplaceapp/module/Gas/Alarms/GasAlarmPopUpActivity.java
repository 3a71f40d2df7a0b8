/*
 * Shows one gas alarm on an AMap map together with its device, place and contact details, and lets
 * the user act on it. onCreate first reads the alarm from the intent; without it the screen
 * finishes and the views and map are never set up, so everything after that check assumes
 * alarmData is set. The map view is driven by forwarding each activity lifecycle callback to it.
 * Buttons switch the map type, dial the contact, mark a false alarm, mute the device, or open the
 * detail screen or the processing screen. An OK result from the processing screen, like a "0000"
 * false-alarm reply, disables the two handling buttons.
 */
package com.lordeno.lianfireplaceapp.module.Gas.Alarms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GasAlarmPopUpActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener {

    private final static String TAG = "SmokeAlarmPopUp";

    private MapView mapView;
    private AMap aMap;
    private boolean isFirstLocated = true;
    /**
     * The single marker for the alarm place: it is created on the first update and only moved
     * afterwards. It stays null when the alarm has no place point, which makes a tap on the place
     * text do nothing.
     */
    private Marker centerMarker = null;
    private ImageButton back_smokealarmpop;
    LinearLayout toolbar;


    private Button basicmap;
    private Button rsmap;
    private Button navimap;
    private ImageView b_opencall;
    private ImageView b_misalarm;
    private ImageView b_processalarm;
    private ImageView b_mute;
    private ImageView b_smokedetail;
    private TextView v_imei;
    private TextView v_devname;
    private TextView v_smokeLocation;
    private TextView v_alarmTime;
    private TextView v_placeLocation;
    private TextView v_contactphone;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Value of the "type" extra; when it equals the alarm-detail label, the same text as
     * HandleType.detail, the action toolbar is hidden.
     */
    private String buttonText;
    private AlarmsData alarmData = null;
    private AppData appData;
    /**
     * Code from the last false-alarm reply, written by the response callback and read by
     * processReult.
     */
    private String returnCode = null;

    private final static int MIS_ALARM_SUCCESS = 0x0001;
    private final static int MUTE_ALARM_SUCCESS = 0x0002;

    String myUserDomain;

    /**
     * These paths use the smokes prefix; the false-alarm request posts ALARM_MIS_URL to the base
     * returned by appData.getMapUrl("").
     */
    public final static String ALARM_MIS_URL = "/api/v1.0.0/smokes/alarms/mis";
    public final static String ALARM_CLOSE_URL = "/api/v1.0.0/smokes/alarms/close";

    /**
     * The device id is appended directly, so device D1 gives /api/v1.0.0/gas/commands/mute/D1.
     */
    public final static String ALARM_MUTE_URL = "/api/v1.0.0/gas/commands/mute/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_alarm_pop_up2);
        /* 获取地图控件引用 */
        mapView = (MapView) findViewById(R.id.map_alarm);
        /* 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理 */
        mapView.onCreate(savedInstanceState);

        // initData may call finish and leave alarmData null; finish does not end onCreate, so this
        // check is what keeps initView and setUpMap from reading a null alarm.
        initData();
        if (alarmData == null) {
            return;
        }
        initView();
        setUpMap();
    }



    /**
     * Binds every button and the place-location text to this activity's onClick, fills the text
     * views from alarmData, then shows or hides the action toolbar by launch type.
     */
    private void initView() {

        basicmap = findViewById(R.id.basicmap);
        basicmap.setOnClickListener(this);
        rsmap = findViewById(R.id.rsmap);
        rsmap.setOnClickListener(this);
        navimap = findViewById(R.id.navimap);
        navimap.setOnClickListener(this);
        b_opencall = findViewById(R.id.b_opencall);
        b_opencall.setOnClickListener(this);
        b_misalarm = findViewById(R.id.b_misalarm);
        b_misalarm.setOnClickListener(this);
        b_processalarm = findViewById(R.id.b_processalarm);
        b_processalarm.setOnClickListener(this);
        b_mute = findViewById(R.id.b_mute);
        b_mute.setOnClickListener(this);
        b_smokedetail = findViewById(R.id.b_smokedetail);
        b_smokedetail.setOnClickListener(this);
        back_smokealarmpop = findViewById(R.id.back_smokealarmpop);
        back_smokealarmpop.setOnClickListener(this);

        v_imei = findViewById(R.id.v_imei);
        v_devname = findViewById(R.id.v_devname);
        v_smokeLocation = findViewById(R.id.v_smokeLocation);
        v_alarmTime = findViewById(R.id.v_alarmTime);
        v_placeLocation = findViewById(R.id.v_placeLocation);
        v_placeLocation.setOnClickListener(this);
        v_contactphone = findViewById(R.id.v_contactphone);

        v_imei.setText(alarmData.getImei());
        v_devname.setText(alarmData.getDeviceName());
        v_alarmTime.setText(alarmData.getAlarmTime());
        v_smokeLocation.setText(alarmData.getDeviceLocation());
        v_placeLocation.setText(alarmData.getPlaceLocation());
        v_contactphone.setText(alarmData.getContactPhone());

        toolbar = findViewById(R.id.toolbar);

        // Only the exact detail label hides the toolbar; a missing or any other type keeps the
        // handling actions visible.
        if(buttonText!=null&&buttonText.equals("报警详情")){
            toolbar.setVisibility(View.GONE);
        }else{
            toolbar.setVisibility(View.VISIBLE);
        }
    }


    private void initData() {

        Serializable serializable = getIntent().getSerializableExtra("smokeAlarm");
        // A missing extra closes the screen; finish does not return early, so the toast still
        // appears and onCreate relies on alarmData staying null.
        if (serializable == null) {
            // 传递过来的参数有误，直接返回
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        alarmData = (AlarmsData) serializable;
        // The application object is cast to AppData, which supplies the base URL for the
        // false-alarm request.
        appData = (AppData) getApplicationContext();
        buttonText=getIntent().getStringExtra("type");
    }


    /**
     * Runs only after initView has succeeded; a blank place point leaves the map without a marker
     * or camera move.
     */
    private void setUpMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //地图标志位点击事件
        aMap.setOnMarkerClickListener(this);
        String placeLocpoint=alarmData.getPlacePoint();
        boolean isblank = StringUtils.isEmpty(placeLocpoint);
        if (!isblank) {
            // The point is stored as "longitude,latitude": for "120.1,30.2", tmp[1] gives latitude
            // 30.2 and tmp[0] gives longitude 120.1. A string without a comma or with non-numeric
            // parts throws here.
            String[] tmp=placeLocpoint.split(",");
            updateCenterMarker(Double.parseDouble(tmp[1]), Double.parseDouble(tmp[0]));
        }
    }


    /**
     * 开始进行定位
     */
    private void doStartOnceMapLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);

        // 开启模拟定位开关
        mLocationOption.setMockEnable(true);

        // 设置网络请求的超时时间为30s
        mLocationOption.setHttpTimeOut(30000L);

        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        // The client is kept in a field so that onDestroy can release it.
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //设置场景模式后先调用stop，再调用start
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        /* 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理 */
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /* 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理 */
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /* 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理 */
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /* 在activity执行onDestroy时执行mapView.onDestroy()，销毁地图 */
        mapView.onDestroy();

        // mLocationClient is set only once a location request has been started, hence the null
        // check.
        if(null != mLocationClient){
            mLocationClient.onDestroy();
        }
    }


    @Override
    public void onClick(View v) {
        // Listeners are registered only when alarmData was present, and setUpMap always assigns
        // aMap in that case, so both are set whenever this runs.
        switch (v.getId()) {
            case R.id.basicmap:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case R.id.navimap:
                aMap.setMapType(AMap.MAP_TYPE_NAVI);
                break;
            case R.id.rsmap:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;

            case R.id.b_opencall:
                callPhone();
                break;
            case R.id.b_misalarm:
                _doMisAlarm();
                break;
            case R.id.b_processalarm:
                if (alarmData != null) {
                    // Request code 100 is not checked in onActivityResult. The processing screen
                    // reads the alarm back through getKeyData and answers RESULT_OK after a
                    // successful submit.
                    startActivityForResult(GasAlarmProcessActivity.class, alarmData, 100);
                }
                break;
            case R.id.b_mute:
                _doMuteAlarm();
                break;

            case R.id.b_smokedetail:
                if(alarmData!=null){
                    Intent intent =new Intent(this,GasAlarmDetailActivity.class);
                    // Only the alarm id is passed, under the "alarmId" extra.
                    intent.putExtra("alarmId",alarmData.getAlarmId());
                    startActivity(intent);
                }
                break;
            case R.id.back_smokealarmpop:
                this.finish();
                break;
            case R.id.v_placeLocation:
                if (centerMarker != null) {
                    // Tapping the place text bounces the marker; no marker exists when the place
                    // point was blank.
                    jumpPoint(centerMarker);
                }
                break;

        }
    }
    /**
     * 更新中心标记点位置，并把地图移动到该点（缩放18级）
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void updateCenterMarker(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (null == centerMarker) {
            Log.i("updateCenterMarker null", latitude + ":" + longitude);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            //设置marker图标
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.showmap)));
            // The marker is created once and repositioned afterwards, so repeated calls never
            // stack markers.
            centerMarker = aMap.addMarker(markerOption);

        } else {
            Log.i("updateCenterMarker", latitude + ":" + longitude);
            centerMarker.setPosition(latLng);
        }
        Log.i("updateCenterMarker", latLng.toString());
        // The camera is set directly, without animation, at zoom 18 with no tilt or rotation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, 18, 0, 0)));
    }

    //自定义一个跳动的动画
    public void jumpPoint(final Marker marker) {
        // The Handler is bound to the looper of the calling thread, which for the click callbacks
        // is the main thread, so every frame updates the marker there.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        // The start point is the marker's screen position raised by 100 pixels and converted back
        // to map coordinates, so the jump height is fixed on screen at any zoom.
        Point startPoint = proj.toScreenLocation(markerLatlng);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Progress is elapsed/1500 passed through the bounce curve. At 0 ms t is 0 and the
                // marker sits at the raised point; as t nears 1 at about 1500 ms it lands on its
                // original position.
                float t = interpolator.getInterpolation((float) elapsed
                        / 1500);
                // Linear blend from startLatLng to markerLatlng; for t = 0.5 the marker is halfway
                // between them.
                double lng = t * markerLatlng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Frames are reposted about every 16 ms until t reaches 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * 对marker标注点点击响应事件
     */

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Only the alarm's own marker bounces; returning false reports the click as not consumed.
        if (aMap != null) {
            if (marker.equals(centerMarker)) {
                jumpPoint(marker);
            }
        }
        return false;
    }


    private void callPhone() {
        doCall();
    }


    public void doCall() {

        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        String mCallPhoneNumber = "tel:" + alarmData.getContactPhone();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mCallPhoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void _doMisAlarm() {
        // All three ids must be non-empty; otherwise a toast is shown and no request is made.
        String deviceId = alarmData.getDeviceId();
        String alarmId = alarmData.getAlarmId();
        String alarmType = alarmData.getAlarmType();
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(alarmId) || StringUtils.isEmpty(alarmType)) {
            Toast.makeText(this, "参数不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> placeMap = new HashMap<>();
        placeMap.put("deviceId", deviceId);
        placeMap.put("alarmId", alarmId);
        placeMap.put("alarmType", alarmType);
        ResponseProcessor responseProcessor = new ResponseProcessor(this) {
            @Override
            public void onSuccess(String data) {
                try {
                    // The body must be JSON with a "code" field. A parse failure or missing field
                    // is only printed, which leaves returnCode and the buttons unchanged.
                    JSONObject addPlaceData = new JSONObject(data);
                    Log.i("mismis", addPlaceData.toString());
                    returnCode = addPlaceData.getString("code");
                    processReult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode) {
            }
        };
        doPostUrl(placeMap, appData.getMapUrl(""), ALARM_MIS_URL, responseProcessor);

    }

    private void _doMuteAlarm() {
        String deviceId = alarmData.getDeviceId();
        if (StringUtils.isEmpty(deviceId)) {
            Toast.makeText(this, "参数不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> placeMap = new HashMap<>();
        placeMap.put("deviceId", deviceId);

        ResponseProcessor responseProcessor = new ResponseProcessor(this) {
            @Override
            public void onSuccess(String data) {
                try {
                    // Any success reply counts as muted; the body is not inspected.
                    ToastUtils.showShort("消音完成!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ToastUtils.showShort("消音错误!");
            }
        };
        // Posted to the gas service base, with the device id in the path as well as in the body.
        doPostUrl(placeMap, AppData.getReqUrl("/ifiregasservice"), ALARM_MUTE_URL+deviceId, responseProcessor);

    }


    private void processReult() {
        // StringUtils.equals is null-safe, so a reply without a readable code takes the error
        // branch. Success disables both handling buttons and closes the screen.
        if (StringUtils.equals("0000", returnCode)) {
            ToastUtils.showShort("报警处理完成");
            b_misalarm.setEnabled(false);
            b_misalarm.setAlpha(90);
            b_processalarm.setEnabled(false);
            b_processalarm.setAlpha(90);
            finish();
        } else {
            ToastUtils.showShort("报警处理错误!");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, marks the alarm handled by disabling the
        // false-alarm and process buttons; the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            b_misalarm.setEnabled(false);
            b_misalarm.setAlpha(90);
            b_processalarm.setEnabled(false);
            b_processalarm.setAlpha(90);
        }

    }
}
