/*
 * Response for a jump to the Kg app, carrying only a numeric code and a message that are read from
 * and written to a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class JumpToKgAppRsp extends BaseResponse {
  public Long code;

  /**
   * Reads into a new instance and returns it, leaving the receiver unchanged.
   */
  public JumpToKgAppRsp fromMap(HippyMap data) {
    JumpToKgAppRsp inst = new JumpToKgAppRsp();
    inst.code = data.getLong("code");
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushLong("code", this.code);
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
