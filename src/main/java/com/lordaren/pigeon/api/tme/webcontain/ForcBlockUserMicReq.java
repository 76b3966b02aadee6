/*
 * Carries one targetId string to and from a HippyMap under the key targetId. fromMap builds a new
 * object and leaves the receiver as it was.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ForcBlockUserMicReq extends BaseRequest {
  public String targetId;

  @Override
  public ForcBlockUserMicReq fromMap(HippyMap map) {
    ForcBlockUserMicReq ret = new ForcBlockUserMicReq();
    ret.targetId = (String) map.getString("targetId");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("targetId", this.targetId);
    return map;
  }
}
