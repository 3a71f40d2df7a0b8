/*
 * Shows one alarm passed in by the list screen: its fields in text views, its place as a marker on
 * an AMap map, and a row of action buttons. onCreate runs initData first and stops if no alarm
 * arrived, then binds the views and places the marker from the alarm's "placePoint". Buttons
 * switch the map type, open the dialer, post a misreport or a mute command, open the process or
 * detail screens, or bounce the marker. A "0000" code from the misreport, or RESULT_OK from the
 * process screen, disables the misreport and process buttons; only the misreport path also closes
 * the screen. MapView receives the activity lifecycle calls through the overrides below.
 */
package com.lordeno.lianfireplaceapp.module.Handel.Alarms;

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
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.AlarmsData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmDetailActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmProcessActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandAlarmPopUpActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener {
    private static final String TAG = "SmokeAlarmPopUp";
    String myUserDomain;
    LinearLayout toolbar;
    private Button basicmap, rsmap, navimap;
    private ImageView b_opencall, b_misalarm, b_processalarm, b_mute, b_smokedetail;
    private ImageButton back_smokealarmpop;
    private TextView v_imei, v_devname, v_smokeLocation, v_alarmTime, v_placeLocation, v_contactphone;
    private AMap aMap;
    private MapView mapView;
    private Button fireconfirm;
    private boolean isFirstLocated = true;
    private Marker centerMarker = null;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Stays null when the intent carried no "smokeAlarm" extra; initView, setUpMap and the action
     * methods all read it without further checks.
     */
    private AlarmsData alarmData = null;
    private AppData appData;
    /**
     * Holds the "type" extra from the list screen; "报警详情" hides the action toolbar.
     */
    private String buttonText;
    public static final String ALARM_MIS_URL = "/api/v1.0.0/smokes/alarms/mis";
    public static final String ALARM_CLOSE_URL = "/api/v1.0.0/smokes/alarms/close";
    /**
     * Ends with a slash so that _doMuteAlarm can append the device id directly as the last path
     * segment.
     */
    public static final String ALARM_MUTE_URL = "/api/v1.0.0/gas/commands/mute/";
    private static final int MIS_ALARM_SUCCESS = 1;
    private static final int MUTE_ALARM_SUCCESS = 2;

    /**
     * Written by the misreport response handler and read by processReult.
     */
    private String returnCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_alarm_pop_up);
        mapView = (MapView) findViewById(R.id.map_alarm);
        // MapView must get onCreate with the saved state before its map is used; onResume,
        // onPause, onSaveInstanceState and onDestroy forward the remaining lifecycle calls.
        mapView.onCreate(savedInstanceState);
        initData();
        // initData already finished the activity when no alarm was passed
        if (alarmData == null) {
            return;
        }
        initView();
        setUpMap();
    }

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
        b_mute = (ImageView) findViewById(R.id.b_mute);
        b_mute.setOnClickListener(this);
        b_smokedetail = (ImageView) findViewById(R.id.b_smokedetail);
        b_smokedetail.setOnClickListener(this);
        back_smokealarmpop = (ImageButton) findViewById(R.id.back_smokealarmpop);
        back_smokealarmpop.setOnClickListener(this);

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

        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        // The null check keeps the toolbar visible when the intent has no "type" extra.
        if (buttonText != null && buttonText.equals("报警详情")) {
            toolbar.setVisibility(View.GONE);

        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // With no alarm, finish is called and a failure toast is shown; alarmData stays null, so
        // onCreate returns before touching the views.
        Serializable smodeObj = getIntent().getSerializableExtra("smokeAlarm");
        if (smodeObj == null) {
            finish();
            Toast.makeText(HandAlarmPopUpActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        alarmData = (AlarmsData) smodeObj;
        // The application context is cast to AppData because _doMisAlarm needs its getMapUrl for
        // the request base.
        appData = (AppData) getApplicationContext();
        buttonText = getIntent().getStringExtra("type");

    }

    private void setUpMap() {
        // The map object is fetched only once and reused by the click handlers and marker code.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMarkerClickListener(this);
        String placePoint = alarmData.getPlacePoint();
        if (!StringUtils.isEmpty(placePoint)) {
            // placePoint is read as "longitude,latitude": for "120.1,30.2" the marker goes to
            // latitude 30.2, longitude 120.1. A value without a comma throws on tmp[1], and a
            // non-numeric part throws in parseDouble.
            String[] tmp = placePoint.split(",");
            updateCenterMarker(Double.parseDouble(tmp[1]), Double.parseDouble(tmp[0]));
        }
    }

    private void doStartOnceMapLocation() {
        // Builds a single high-accuracy fix with address lookup, a 30 second HTTP timeout and no
        // location cache.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(true);
        mLocationOption.setHttpTimeOut(30000);
        mLocationOption.setLocationCacheEnable(false);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            // Stopping first means any earlier request on this client is ended before the new
            // options take effect.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client exists only if doStartOnceMapLocation ran, so it is released only
        // when it was created.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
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
                    // Request code 100 is not checked in onActivityResult, which reacts to any
                    // RESULT_OK.
                    startActivityForResult(GasAlarmProcessActivity.class, alarmData, 100);
                }
                break;
            case R.id.b_mute:
                _doMuteAlarm();
                break;
            case R.id.b_smokedetail:
                if (alarmData != null) {
                    intent = new Intent(this, GasAlarmDetailActivity.class);
                    intent.putExtra("alarmId", alarmData.getAlarmId());
                    startActivity(intent);
                }
                break;
            case R.id.back_smokealarmpop:
                finish();
                break;
            case R.id.v_placeLocation:
                // centerMarker stays null when placePoint was empty, so tapping the place text
                // then does nothing.
                if (centerMarker != null) {
                    jumpPoint(centerMarker);
                }
                break;
            default:
                break;
        }
    }

    private void updateCenterMarker(double latitude, double longitude) {

        LatLng latlng = new LatLng(latitude, longitude);
        // The first call creates the marker with the showmap icon, and later calls only move it;
        // the camera is then centred on the point at zoom 18 with no tilt or bearing.
        if (centerMarker == null) {
            Log.i("updateCenterMarker null", latitude + ":" + longitude);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latlng);
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.showmap)));
            centerMarker = aMap.addMarker(markerOption);
        } else {
            Log.i("updateCenterMarker", latitude + ":" + longitude);
            centerMarker.setPosition(latlng);
        }
        Log.i("updateCenterMarker", latlng.toString());
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                latlng, 18, 0, 0)));


    }

    /**
     * Bounces the marker from a point 100 screen pixels above it down to its real position over
     * 1500 ms, with one frame about every 16 ms on the handler's thread.
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point startPoint = proj.toScreenLocation(markerLatlng);
        // Negative y is up on screen, so the animation starts above the marker, and the point is
        // converted back to a LatLng for interpolation.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t maps elapsed time through BounceInterpolator. At elapsed 0, t is 0 and the
                // marker sits at the start point; as t nears 1, each coordinate moves to the
                // marker's own position.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * markerLatlng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Scheduling stops once t reaches 1.0, which ends the loop at the marker's real
                // position.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (null != aMap) {
            if (marker.equals(centerMarker)) {
                jumpPoint(marker);
            }
        }
        // Returning false leaves AMap's default marker-click handling in place after the bounce
        // starts.
        return false;
    }

    private void callPhone() {
        doCall();
    }

    public void doCall() {
        StringBuilder str = new StringBuilder("tel:");
        str.append(alarmData.getContactPhone());
        // ACTION_DIAL only opens the dialer with the contact number filled in, so the user still
        // places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(str.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void _doMisAlarm() {
        String deviceId = alarmData.getDeviceId();
        String alarmId = alarmData.getAlarmId();
        String alarmType = alarmData.getAlarmType();
        // All three ids are required. If any is empty, a toast is shown and no request is sent.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(alarmId) || StringUtils.isEmpty(alarmType)) {
            Toast.makeText(HandAlarmPopUpActivity.this, "参数不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> placeMap = new HashMap<String, String>();
        placeMap.put("deviceId", deviceId);
        placeMap.put("alarmId", alarmId);
        placeMap.put("alarmType", alarmType);
        // onFailure is empty, so a failed network call gives the user no message.
        ResponseProcessor responseProcessor = new ResponseProcessor(HandAlarmPopUpActivity.this) {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject addPlaceData = new JSONObject(data);
                    Log.i("mismis", addPlaceData.toString());
                    returnCode = addPlaceData.getString("code");
                    processReult();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("报警处理错误!");
                }
            }

            @Override
            public void onFailure(int errorNo) {
            }
        };
        // The response's "code" decides the outcome in processReult(). A missing "code" throws
        // into the catch, which shows the same error toast as a wrong code.
        doPostUrl(placeMap, appData.getMapUrl(""), ALARM_MIS_URL, responseProcessor);

    }

    private void _doMuteAlarm() {
        String deviceId = alarmData.getDeviceId();
        // Without a device id no mute request is sent, since the id also forms part of the path.
        if (StringUtils.isEmpty(deviceId)) {
            Toast.makeText(HandAlarmPopUpActivity.this, "参数不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> placeMap = new HashMap<String, String>();
        placeMap.put("deviceId", deviceId);
        ResponseProcessor responseProcessor = new ResponseProcessor(HandAlarmPopUpActivity.this) {
            @Override
            public void onSuccess(String data) {
                try {
                    // The body is not parsed, so any successful HTTP response shows the done
                    // toast.
                    ToastUtils.showShort("消音完成!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo) {
                ToastUtils.showShort("消音错误!");
            }
        };
        // For device id "D1" the path becomes "/api/v1.0.0/gas/commands/mute/D1" on the
        // "/ifiregasservice" base.
        doPostUrl(placeMap, AppData.getReqUrl("/ifiregasservice"), ALARM_MUTE_URL + deviceId, responseProcessor);
    }


    private void processReult() {
        // StringUtils.equals treats a null returnCode as unequal, so only the exact "0000" code
        // counts as success.
        if (StringUtils.equals("0000", returnCode)) {
            ToastUtils.showShort("报警处理完成");
            // The buttons are disabled just before finish, so the change is only seen if the
            // screen stays visible while closing.
            b_misalarm.setEnabled(false);
            b_misalarm.setAlpha(90);
            b_processalarm.setEnabled(false);
            b_processalarm.setAlpha(90);

            // Closing returns to the list screen, whose onResume reloads the alarms.
            finish();
        } else {
            ToastUtils.showShort("报警处理错误!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, disables both buttons but leaves this screen
        // open.
        if (resultCode == RESULT_OK) {
            b_misalarm.setEnabled(false);
            b_misalarm.setAlpha(90);
            b_processalarm.setEnabled(false);
            b_processalarm.setAlpha(90);
        }
    }

}
