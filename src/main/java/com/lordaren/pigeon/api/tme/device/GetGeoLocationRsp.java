/*
 * Reply with a numeric status and a nested LocInfo, plus the inherited code and message; the
 * nested coordinates travel as a sub-map under "location" and are converted through LocInfo's own
 * fromMap and toMap.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetGeoLocationRsp extends BaseResponse {

  public Long              status;
  public LocInfo           location;

  @Override
  public GetGeoLocationRsp fromMap(HippyMap params) {
    GetGeoLocationRsp data = new GetGeoLocationRsp();
    data.status            = params.getLong("status");
    HippyMap location      = params.getMap("location");
    // The nested object is built only when the sub-map is present; otherwise location stays null.
    if (location != null) {
      data.location = (new LocInfo()).fromMap(location);
    }
    data.code              = params.getLong("code");
    data.message           = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("status", this.status);
    map.pushMap("location", this.location.toMap());
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
