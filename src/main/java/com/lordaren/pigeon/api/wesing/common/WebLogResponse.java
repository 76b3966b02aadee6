/*
 * Response with only the inherited code and message; fromMap reads the "code" and "message" keys
 * into a new object, and toMap writes them into a fresh HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class WebLogResponse
  extends BaseResponse
{
  @Override
  public WebLogResponse fromMap(HippyMap map)
  {
    WebLogResponse response = new WebLogResponse();
    response.code = map.getLong("code");
    response.message = map.getString("message");
    return response;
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
