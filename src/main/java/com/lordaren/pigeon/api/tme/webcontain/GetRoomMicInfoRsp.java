/*
 * Reply holding a mikeOrderInfo array plus the inherited code and message, copied to and from a
 * HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetRoomMicInfoRsp extends BaseResponse {
  public HippyArray mikeOrderInfo;

  @Override
  public GetRoomMicInfoRsp fromMap(HippyMap map) {
    GetRoomMicInfoRsp ret = new GetRoomMicInfoRsp();
    ret.mikeOrderInfo = map.getArray("mikeOrderInfo");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  /**
   * mikeOrderInfo defaults to an empty HippyArray for replies built directly; fromMap overwrites
   * it with the array that getArray returns.
   */
  public GetRoomMicInfoRsp() {
    mikeOrderInfo = new HippyArray();
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushArray("mikeOrderInfo", this.mikeOrderInfo);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
