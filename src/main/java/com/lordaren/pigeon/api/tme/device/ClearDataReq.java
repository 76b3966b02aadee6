/*
 * Request naming the host whose stored data should be cleared; fromMap and toMap move that single
 * string under the "host" key to and from a HippyMap.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ClearDataReq extends BaseRequest {

  public String            host;

  @Override
  public ClearDataReq fromMap(HippyMap params) {
    ClearDataReq data = new ClearDataReq();
    data.host         = params.getString("host");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("host", this.host);
    return map;
  }
}
