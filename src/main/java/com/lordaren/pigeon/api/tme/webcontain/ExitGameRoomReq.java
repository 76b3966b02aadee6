/*
 * Carries an exit-room request made of a numeric errCode and a reason string. Each is stored in a
 * HippyMap under the same name as its field, and fromMap creates a new instance rather than
 * changing this one.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ExitGameRoomReq extends BaseRequest {
  public Long errCode;

  public String reason;

  @Override
  public ExitGameRoomReq fromMap(HippyMap map) {
    ExitGameRoomReq ret = new ExitGameRoomReq();
    ret.errCode = (Long) map.getLong("errCode");
    ret.reason = (String) map.getString("reason");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("errCode", this.errCode);
    map.pushString("reason", this.reason);
    return map;
  }
}
