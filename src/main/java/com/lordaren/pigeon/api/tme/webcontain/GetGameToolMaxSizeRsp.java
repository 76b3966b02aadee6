/*
 * Reply giving a width and height as Long values plus the inherited code and message. fromMap
 * copies these four keys into a new instance, and toMap writes them back under the same names, so
 * a round trip keeps all four.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetGameToolMaxSizeRsp extends BaseResponse {
  public Long width;

  public Long height;

  @Override
  public GetGameToolMaxSizeRsp fromMap(HippyMap map) {
    GetGameToolMaxSizeRsp ret = new GetGameToolMaxSizeRsp();
    ret.width = (Long) map.getLong("width");
    ret.height = (Long) map.getLong("height");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("width", this.width);
    map.pushLong("height", this.height);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
