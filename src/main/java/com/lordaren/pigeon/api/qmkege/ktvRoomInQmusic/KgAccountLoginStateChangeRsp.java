/*
 * Response to a Kg account login-state change, wrapping a KgLoginInfo plus the inherited code and
 * message; the login info is parsed and written through KgLoginInfo's own fromMap and toMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class KgAccountLoginStateChangeRsp extends BaseResponse {
  public KgLoginInfo kgLoginInfo;

  public KgAccountLoginStateChangeRsp fromMap(HippyMap data) {
    KgAccountLoginStateChangeRsp inst = new KgAccountLoginStateChangeRsp();
    // kgLoginInfo is built only when a sub-map is present; otherwise it stays null.
    HippyMap kgLoginInfo = data.getMap("kgLoginInfo");
    if (kgLoginInfo != null) {
      inst.kgLoginInfo = new KgLoginInfo().fromMap(kgLoginInfo);
    }
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  /**
   * kgLoginInfo must be set here, since its toMap is called on it directly.
   */
  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushMap("kgLoginInfo", this.kgLoginInfo.toMap());
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
