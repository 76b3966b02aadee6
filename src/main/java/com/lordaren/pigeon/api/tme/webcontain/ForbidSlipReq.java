/*
 * Maps the disable value, typed as a Long rather than a Boolean, to and from a HippyMap under the
 * key disable. fromMap returns a new instance.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ForbidSlipReq extends BaseRequest {
  public Long disable;

  @Override
  public ForbidSlipReq fromMap(HippyMap map) {
    ForbidSlipReq ret = new ForbidSlipReq();
    ret.disable = (Long) map.getLong("disable");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("disable", this.disable);
    return map;
  }
}
