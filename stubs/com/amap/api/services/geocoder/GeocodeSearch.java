// Stand-in for the AMap SDK class GeocodeSearch (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;

import java.util.List;

/** Reverse geocoding handed on to Android's Geocoder; the answer comes back on the main thread. */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** AMap's success code. */
    private static final int OK = 1000;
    private static final int NOT_FOUND = 1901;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            RegeocodeResult result = null;
            try {
                List<Address> found = AMapLocationClient.getGeocoder(context)
                        .getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                if (found != null && !found.isEmpty()) result = new RegeocodeResult(new RegeocodeAddress(found.get(0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RegeocodeResult answer = result;
            main.post(() -> {
                if (listener != null) listener.onRegeocodeSearched(answer, answer == null ? NOT_FOUND : OK);
            });
        }).start();
    }
}
