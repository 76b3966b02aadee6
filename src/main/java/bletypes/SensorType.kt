package bletypes

import sdk.SdkMark

/**
 * A sensor a headset supports, one advertisement bit each: accelerometer, gyroscope,
 * magnetometer, compass.
 */
@SdkMark(code = 549)
enum class SensorType {
    ACC,
    GYRO,
    MAG,
    COMPASS
}
