/*
 * Maps a response holding only the inherited code and message to and from a HippyMap; fromMap
 * returns a new instance and leaves the receiver untouched.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ChangeMysteryManStatusRsp
  extends BaseResponse
{
  @Override
  public ChangeMysteryManStatusRsp fromMap(HippyMap map)
  {
    ChangeMysteryManStatusRsp rsp = new ChangeMysteryManStatusRsp();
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
