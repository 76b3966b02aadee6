/*
 * Request with one numeric type value, copied from the "type" key of a HippyMap by fromMap and
 * written back by toMap.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class VibrateReq extends BaseRequest {

  public Long              type;

  @Override
  public VibrateReq fromMap(HippyMap params) {
    VibrateReq data  = new VibrateReq();
    data.type        = params.getLong("type");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("type", this.type);
    return map;
  }
}
