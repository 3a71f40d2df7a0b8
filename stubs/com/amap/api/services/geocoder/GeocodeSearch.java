// Stand-in for the AMap SDK class GeocodeSearch (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.services.geocoder;

/** The app only declares a field of this type. */
public class GeocodeSearch {
}
