/*
 * Response holding just the inherited code and message; each call to fromMap yields a separate
 * object, and toMap produces a new HippyMap with the keys "code" and "message".
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenVisitorListPopRsp
  extends BaseResponse
{
  @Override
  public OpenVisitorListPopRsp fromMap(HippyMap map)
  {
    OpenVisitorListPopRsp rsp = new OpenVisitorListPopRsp();
    rsp.code = map.getLong("code");
    rsp.message = map.getString("message");
    return rsp;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
