/*
 * Reply that reports an isDisable Boolean along with the code and message held in BaseResponse.
 * fromMap reads all three keys into a new instance, and toMap writes the same three, so each
 * method undoes the other for these keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetBlockUserMessageStatusRsp extends BaseResponse {
  public Boolean isDisable;

  @Override
  public GetBlockUserMessageStatusRsp fromMap(HippyMap map) {
    GetBlockUserMessageStatusRsp ret = new GetBlockUserMessageStatusRsp();
    ret.isDisable = (Boolean) map.getBoolean("isDisable");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushBoolean("isDisable", this.isDisable);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
