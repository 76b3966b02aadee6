/*
 * Reply for a title bar action that adds no fields of its own. It maps only the code and message
 * inherited from BaseResponse to and from a HippyMap, and fromMap returns a new object.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ExecTitleBarActionRsp extends BaseResponse {
  @Override
  public ExecTitleBarActionRsp fromMap(HippyMap map) {
    ExecTitleBarActionRsp ret = new ExecTitleBarActionRsp();
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
