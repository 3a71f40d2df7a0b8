/*
 * Map screen that turns a point into an address for a place record. Once permissions are held, one
 * high-accuracy location fix is taken, and its position goes through onMapClick exactly like a
 * tap. onMapClick places the single marker and starts an asynchronous reverse-geocode.
 * onRegeocodeSearched stores the address parts through setPick, and only after that does the
 * confirm button accept the pick. The activity forwards its lifecycle calls to the map view.
 */
package com.lordeno.lianfireplaceapp.module.place;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lordeno.lianfireplaceapp.R;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 场所定位: picks a place's position, first the phone's own location, then wherever the map is
 * tapped; each pick's address is looked up (reverse geocoding) before it can be confirmed. Confirm returns result code 5 with the String
 * extras province, city, district, street, adCode, address and latlng ("lng,lat").
 */
public class PlaceLocateActivity extends AppCompatActivity implements View.OnClickListener,
        AMapLocationListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Callers must check for code 5, not RESULT_OK, to read the picked location.
     */
    private static final int RESULT_LOCATED = 5;
    private static final int REQUEST_PERMISSIONS = 15;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private MapView mapView;
    private AMap aMap;
    private Marker marker;
    private AMapLocationClient locationClient;
    private GeocodeSearch geocodeSearch;
    private TextView v_locate_address;

    /**
     * Point of the latest pick, read when its address comes back.
     */
    private LatLng pending;
    private String province, city, district, street, adCode, address, latlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_locate);
        mapView = findViewById(R.id.locate_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        ImageButton back = findViewById(R.id.back_place_locate);
        back.setOnClickListener(this);
        Button confirm = findViewById(R.id.b_locate_confirm);
        confirm.setOnClickListener(this);
        v_locate_address = findViewById(R.id.v_locate_address);

        // If both location permissions are already held, location starts at once; otherwise it
        // starts from onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            startLocation();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location is started for this request code whatever grantResults hold.
        if (requestCode == REQUEST_PERMISSIONS) {
            startLocation();
        }
    }

    private void startLocation() {
        v_locate_address.setText("正在定位…");
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix; onLocationChanged then stops the client.
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);
        // Network timeout of 30000 ms, that is 30 seconds.
        option.setHttpTimeOut(30000);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The client is stopped and released on the first callback, whether or not it succeeded.
        // The null check in stopLocation makes the later call from onDestroy harmless.
        stopLocation();
        if (location == null || location.getErrorCode() != 0) {
            v_locate_address.setText("定位失败，请点击地图选择位置");
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Centres the map on the fix at zoom level 16 with no tilt or bearing.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
        onMapClick(latLng);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        pending = latLng;
        // Clearing province and latlng blocks confirm until an address lookup returns after this
        // pick.
        province = null;
        latlng = null;
        showMarker(latLng);
        v_locate_address.setText("正在获取地址…");
        // Looks up the address within 200 metres of the point, in AMap coordinates; the answer
        // comes back in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        RegeocodeAddress ra = result == null ? null : result.getRegeocodeAddress();
        // 1000 is the search service's success code. Any other code, an empty result or no pending
        // point leaves the pick unconfirmable.
        if (rCode != 1000 || ra == null || pending == null) {
            v_locate_address.setText("获取地址失败，请重新选择");
            return;
        }
        // The township is stored as the street part.
        setPick(pending, ra.getProvince(), ra.getCity(), ra.getDistrict(), ra.getTownship(),
                ra.getAdCode(), ra.getFormatAddress());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /** Municipalities have no city level: the province stands in for it. */
    private void setPick(LatLng latLng, String p, String c, String d, String s, String code, String a) {
        province = p;
        city = StringUtils.isBlank(c) ? p : c;
        district = d;
        street = s;
        adCode = code;
        address = a;
        // Longitude comes first; latitude 39.9 and longitude 116.4 give "116.4,39.9".
        latlng = latLng.longitude + "," + latLng.latitude;
        showMarker(latLng);
        // Missing parts show as empty, so the label reads province, city, district and street on
        // one line and the full address below.
        v_locate_address.setText(StringUtils.defaultString(province) + " " + StringUtils.defaultString(city) + " "
                + StringUtils.defaultString(district) + " " + StringUtils.defaultString(street)
                + "\n" + StringUtils.defaultString(address));
    }

    private void showMarker(LatLng latLng) {
        // One marker is created on the first pick and moved on later ones.
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(latLng));
        } else {
            marker.setPosition(latLng);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_place_locate:
                finish();
                break;
            case R.id.b_locate_confirm:
                // Both the province and the coordinate string must be set, which happens only
                // after a successful address lookup.
                if (StringUtils.isBlank(province) || StringUtils.isBlank(latlng)) {
                    Toast.makeText(this, "请先选择位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("province", province);
                data.putExtra("city", city);
                data.putExtra("district", district);
                data.putExtra("street", street);
                data.putExtra("adCode", adCode);
                data.putExtra("address", address);
                data.putExtra("latlng", latlng);
                // Returns result code 5 with all seven extras as strings.
                setResult(RESULT_LOCATED, data);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle events forwarded to it so it draws and releases
        // correctly.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops location if the screen closes before a fix has arrived.
        stopLocation();
    }
}
