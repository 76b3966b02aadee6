/*
 * Reply reporting an isMute Boolean together with the inherited code and message. fromMap reads
 * the three keys into a new instance, and toMap writes them back under the same names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetRoomMuteStateRsp extends BaseResponse {
  public Boolean isMute;

  @Override
  public GetRoomMuteStateRsp fromMap(HippyMap map) {
    GetRoomMuteStateRsp ret = new GetRoomMuteStateRsp();
    ret.isMute = (Boolean) map.getBoolean("isMute");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushBoolean("isMute", this.isMute);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
