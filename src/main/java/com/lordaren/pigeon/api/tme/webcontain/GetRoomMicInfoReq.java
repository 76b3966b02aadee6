/*
 * Carries a roomId string to and from a HippyMap under the key roomId. fromMap returns a new
 * instance instead of filling the receiver.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetRoomMicInfoReq extends BaseRequest {
  public String roomId;

  @Override
  public GetRoomMicInfoReq fromMap(HippyMap map) {
    GetRoomMicInfoReq ret = new GetRoomMicInfoReq();
    ret.roomId = (String) map.getString("roomId");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("roomId", this.roomId);
    return map;
  }
}
