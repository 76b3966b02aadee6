/*
 * Declares an empty listener interface whose only use is as a type.
 */
package com.zaltatro.android.iotdevice;

public interface IotDeviceChecker$IotDeviceCheckerListener {
}
