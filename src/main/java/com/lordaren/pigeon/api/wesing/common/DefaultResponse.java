/*
 * Generic response carrying only the inherited code and message, read by fromMap into a new object
 * and written by toMap under the same two keys, "code" and "message".
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DefaultResponse
  extends BaseResponse
{
  @Override
  public DefaultResponse fromMap(HippyMap map)
  {
    DefaultResponse response = new DefaultResponse();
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
