package com.lordeno.lianfireplaceapp.Base;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Process-wide singleton. The location client is created once and reports one fix for each
 * getInstance call.
 */
public class LocalGps implements AMapLocationListener {
    public static AMapLocationClient mlocationClient = null;
    private static AMapLocationClientOption mLocationOption = null;
    private static LocalGps instance;
    private static CallListener listener;

    private LocalGps(Context c, CallListener l) {
        // This guard stops a second construction from creating and starting another client.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(c);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位场景为签到
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位时间间隔
            mLocationOption.setInterval(2000);
            //单次定位，返回一次结果后停止
            mLocationOption.setOnceLocationLatest(true);
            //是否返回地址
            mLocationOption.setNeedAddress(true);
            //设置网络请求超时时间
            mLocationOption.setHttpTimeOut(20000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means success, and only then is the listener called. Any other code is
            // just logged.
            if (amapLocation.getErrorCode() == 0) {
                listener.Call(amapLocation);
            } else {
                //定位失败:
                //errCode 错误码, errInfo 错误信息
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Always returns the first instance; the context given on later calls is ignored, the latest
     * listener hears the fix that each later call asks for again.
     */
    public static LocalGps getInstance(Context c, CallListener l) {
        if (instance == null) {
            instance = new LocalGps(c, l);
        } else {
            mlocationClient.startLocation();
        }
        listener = l;
        return instance;
    }

    public static interface CallListener {
        void Call(AMapLocation location);
    }
}
