/*
 * Reply carrying a numeric mode with the inherited code and message. fromMap builds a new instance
 * from the three keys, and toMap writes them back under the same names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetWindowModeRsp extends BaseResponse {
  public Long mode;

  @Override
  public GetWindowModeRsp fromMap(HippyMap map) {
    GetWindowModeRsp ret = new GetWindowModeRsp();
    ret.mode = (Long) map.getLong("mode");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("mode", this.mode);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
