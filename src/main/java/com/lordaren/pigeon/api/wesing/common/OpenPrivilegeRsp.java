/*
 * Response with only the inherited code and message; fromMap reads both keys into a new object and
 * toMap writes them back under the same names.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenPrivilegeRsp
  extends BaseResponse
{
  @Override
  public OpenPrivilegeRsp fromMap(HippyMap map)
  {
    OpenPrivilegeRsp rsp = new OpenPrivilegeRsp();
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
