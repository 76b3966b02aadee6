/*
 * Reply describing vertical drawing bounds as five Long values (top, bottom, forbiddenTop,
 * forbiddenBottom and noActionHeight), together with the inherited code and message. fromMap reads
 * all seven keys into a new instance and toMap writes the same seven, so a map made by toMap
 * round-trips through fromMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetDrawPositionRsp extends BaseResponse {
  public Long top;

  public Long bottom;

  public Long forbiddenTop;

  public Long forbiddenBottom;

  public Long noActionHeight;

  @Override
  public GetDrawPositionRsp fromMap(HippyMap map) {
    GetDrawPositionRsp ret = new GetDrawPositionRsp();
    ret.top = (Long) map.getLong("top");
    ret.bottom = (Long) map.getLong("bottom");
    ret.forbiddenTop = (Long) map.getLong("forbiddenTop");
    ret.forbiddenBottom = (Long) map.getLong("forbiddenBottom");
    ret.noActionHeight = (Long) map.getLong("noActionHeight");
    // code and message are declared in BaseResponse but assigned here, because fromMap builds the
    // object itself; without these two lines they would keep their defaults.
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("top", this.top);
    map.pushLong("bottom", this.bottom);
    map.pushLong("forbiddenTop", this.forbiddenTop);
    map.pushLong("forbiddenBottom", this.forbiddenBottom);
    map.pushLong("noActionHeight", this.noActionHeight);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
