/*
 * Response to a Kg account web-key change, shaped like the login-state change response: a
 * KgLoginInfo plus the inherited code and message, moved to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class KgAccountWebKeyChangeRsp extends BaseResponse {
  public KgLoginInfo kgLoginInfo;

  public KgAccountWebKeyChangeRsp fromMap(HippyMap data) {
    KgAccountWebKeyChangeRsp inst = new KgAccountWebKeyChangeRsp();
    // Left null when the incoming map has no kgLoginInfo sub-map.
    HippyMap kgLoginInfo = data.getMap("kgLoginInfo");
    if (kgLoginInfo != null) {
      inst.kgLoginInfo = new KgLoginInfo().fromMap(kgLoginInfo);
    }
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  /**
   * Calls kgLoginInfo.toMap directly, so the field must be non-null.
   */
  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushMap("kgLoginInfo", this.kgLoginInfo.toMap());
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
