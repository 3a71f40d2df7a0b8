// Stand-in for the AMap SDK class AMapLocationClient (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Hands on to Android's LocationManager: the newest last known fix of the enabled providers is
 * reported at once, later fixes as they arrive. With setOnceLocationLatest(true) only the first
 * fix is reported, or error 4 after the http time-out; no enabled provider gives error 4 at once,
 * a missing permission error 12. Callbacks run on the main looper.
 */
public class AMapLocationClient {
    private static Context geocoderContext;
    private static Geocoder geocoder;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener updates = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        LocationManager manager = manager();
        try {
            List<String> providers = manager.getProviders(true);
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            if (providers.isEmpty()) {
                fail(4, "no location provider enabled");
                return;
            }
            Location last = null;
            for (String provider : providers) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
            if (last != null) {
                Location fix = last;
                handler.post(() -> deliver(fix));
                // With once-latest set, a cached last-known fix, however old, ends the request.
                // AMap instead looks for a fresh fix.
                if (option.isOnceLocationLatest()) {
                    return;
                }
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
            }
            if (option.isOnceLocationLatest()) {
                handler.postDelayed(() -> fail(4, "location timed out"), option.getHttpTimeOut());
            }
        } catch (SecurityException e) {
            fail(12, "location permission missing");
        }
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        manager().removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The one Geocoder (per application) that fills the addresses, so a test can hand it results. */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void fail(int code, String info) {
        stopLocation();
        handler.post(() -> report(new AMapLocation(code, info)));
    }

    private void deliver(Location fix) {
        if (option.isOnceLocationLatest()) {
            stopLocation();
        }
        AMapLocation location = new AMapLocation(fix);
        if (option.isNeedAddress()) {
            fillAddress(location);
        }
        report(location);
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private void fillAddress(AMapLocation location) {
        try {
            // The address comes from Android's Geocoder, not from AMap's reverse geocoding. If the
            // lookup finds nothing or throws, the fix is still reported, with empty address fields
            // and no error code.
            List<Address> found = getGeocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            location.country = text(a.getCountryName());
            location.province = text(a.getAdminArea());
            location.city = text(a.getLocality());
            location.district = text(a.getSubLocality());
            location.street = text(a.getThoroughfare());
            location.streetNum = text(a.getSubThoroughfare());
            location.address = a.getMaxAddressLineIndex() >= 0 ? text(a.getAddressLine(0))
                    : location.province + location.city + location.district + location.street + location.streetNum;
        } catch (Exception e) {
            // no address: the fields stay empty
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
