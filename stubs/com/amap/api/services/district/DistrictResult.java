// Stand-in for the AMap SDK class DistrictResult (served but unable to run here: ARM-only native map code, GPS and AMap's cloud).
package com.amap.api.services.district;

public class DistrictResult {
}
