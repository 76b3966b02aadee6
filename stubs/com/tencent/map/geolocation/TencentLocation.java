package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's location fix (com.tencent.map.geolocation, not served
 * by any registry): only the getters the runner's MapUtils reads. Nothing in the app creates one
 * without the SDK, which is not shipped.
 */
public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    /** Accuracy in metres. */
    float getAccuracy();

    /** GPS signal strength of the fix. */
    int getGPSRssi();

    /** Time of the fix, in milliseconds. */
    long getTime();

    /** Speed in metres per second. */
    float getSpeed();

    /** The provider of the fix (gps / network). */
    String getProvider();
}
