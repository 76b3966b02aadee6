/*
 * Request with no payload: fromMap returns a new empty instance whatever the map holds, and toMap
 * always returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetGameToolMaxSizeReq extends BaseRequest {
  @Override
  public GetGameToolMaxSizeReq fromMap(HippyMap map) {
    GetGameToolMaxSizeReq ret = new GetGameToolMaxSizeReq();
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    return map;
  }
}
