/*
 * Response adding a numeric result to the inherited code and message. fromMap reads all three into
 * a new instance, and toMap pushes them into a fresh HippyMap under their field names.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenSingRoomActivityPanelRsp
  extends BaseResponse
{
  public Long result;
  
  @Override
  public OpenSingRoomActivityPanelRsp fromMap(HippyMap map)
  {
    OpenSingRoomActivityPanelRsp rsp = new OpenSingRoomActivityPanelRsp();
    rsp.result = map.getLong("result");
    rsp.code = map.getLong("code");
    rsp.message = map.getString("message");
    return rsp;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushLong("result", this.result);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
