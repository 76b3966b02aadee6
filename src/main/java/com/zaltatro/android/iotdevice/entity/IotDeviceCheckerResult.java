package com.zaltatro.android.iotdevice.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Reply of the IoT device status check (IotDeviceCheckerProtocol.checkIotDeviceStatus).
 * Nothing in the tree reads its content, so it carries no fields yet.
 */
public class IotDeviceCheckerResult implements PtcBaseEntity {
}
