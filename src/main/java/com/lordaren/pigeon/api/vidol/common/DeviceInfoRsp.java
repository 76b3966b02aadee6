/*
 * Converts a single uuid string to and from a HippyMap; neither method reads or writes the
 * inherited code and message fields, so a map built here holds one key.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DeviceInfoRsp extends BaseResponse {
    public String uuid;

    @Override
    public DeviceInfoRsp fromMap(HippyMap data) {
        DeviceInfoRsp deviceInfoRsp = new DeviceInfoRsp();
        deviceInfoRsp.uuid = data.getString("uuid");
        return deviceInfoRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("uuid", this.uuid);
        return data;
    }
}
