/*
 * Reply whose isFront value is a Long rather than a Boolean, sent with the inherited code and
 * message. fromMap and toMap move all three between fields and a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetWebContainShowStatusRsp extends BaseResponse {
  public Long isFront;

  @Override
  public GetWebContainShowStatusRsp fromMap(HippyMap map) {
    GetWebContainShowStatusRsp ret = new GetWebContainShowStatusRsp();
    ret.isFront = (Long) map.getLong("isFront");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("isFront", this.isFront);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
