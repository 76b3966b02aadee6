package com.tencent.map.geolocation;

import android.location.Location;

/**
 * Stand-in for the Tencent location SDK's utilities (com.tencent.map.geolocation, not served by
 * any registry): only distanceBetween, which the runner's MapUtils calls; computed with the
 * platform's Location.distanceBetween (WGS84 ellipsoid).
 */
public class TencentLocationUtils {

    /** The distance in metres between two points given as latitude/longitude in degrees. */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
