/*
 * Carries a QQMusic account response made of a uin string, a baseInfo map and the inherited code
 * and message, converted to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetQQMusicAccountInfoRsp extends BaseResponse {
  public String uin;
  /**
   * Kept as a raw HippyMap rather than a typed object, so no nested class parses it.
   */
  public HippyMap baseInfo;

  public GetQQMusicAccountInfoRsp fromMap(HippyMap data) {
    GetQQMusicAccountInfoRsp inst = new GetQQMusicAccountInfoRsp();
    inst.uin = data.getString("uin");
    // baseInfo stays null when the incoming map has no sub-map under this key.
    HippyMap baseInfo = data.getMap("baseInfo");
    if (baseInfo != null) {
      // only an empty map is created; the received contents are not copied
      inst.baseInfo = new HippyMap();
    }
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushString("uin", this.uin);
    data.pushMap("baseInfo", this.baseInfo);
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
