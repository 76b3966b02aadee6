/*
 * Response to a Kg account switch, carrying a code, a message and a KgLoginInfo, all read from and
 * written to a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SwitchKgAccountRsp extends BaseResponse {
  public Long code;
  public KgLoginInfo kgLoginInfo;

  public SwitchKgAccountRsp fromMap(HippyMap data) {
    SwitchKgAccountRsp inst = new SwitchKgAccountRsp();
    inst.code = data.getLong("code");
    // kgLoginInfo stays null when no sub-map arrives under that key.
    HippyMap kgLoginInfo = data.getMap("kgLoginInfo");
    if (kgLoginInfo != null) {
      inst.kgLoginInfo = new KgLoginInfo().fromMap(kgLoginInfo);
    }
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  /**
   * Requires kgLoginInfo to be set, because its toMap is called without a check.
   */
  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushLong("code", this.code);
    data.pushMap("kgLoginInfo", this.kgLoginInfo.toMap());
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
