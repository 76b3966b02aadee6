/*
 * Response holding only the inherited code and message, which fromMap reads into a new object and
 * toMap writes into a new HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PopSetBlockRsp
  extends BaseResponse
{
  @Override
  public PopSetBlockRsp fromMap(HippyMap map)
  {
    PopSetBlockRsp rsp = new PopSetBlockRsp();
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
