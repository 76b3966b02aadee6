/*
 * Moves a single gameId string to and from a HippyMap under the key gameId. fromMap returns a new
 * instance and leaves the receiver as it was.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EmitNativeGamePreloadReq extends BaseRequest {
  public String gameId;

  @Override
  public EmitNativeGamePreloadReq fromMap(HippyMap map) {
    EmitNativeGamePreloadReq ret = new EmitNativeGamePreloadReq();
    ret.gameId = (String) map.getString("gameId");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("gameId", this.gameId);
    return map;
  }
}
