/*
 * Request carrying one numeric matchType, transferred between a HippyMap and a new instance under
 * the key "matchType". No range check is applied, so any long value passes through.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PaidChatMatchAgainReq
  extends BaseRequest
{
  public Long matchType;
  
  @Override
  public PaidChatMatchAgainReq fromMap(HippyMap map)
  {
    PaidChatMatchAgainReq req = new PaidChatMatchAgainReq();
    req.matchType = map.getLong("matchType");
    return req;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushLong("matchType", this.matchType);
    return map;
  }
}
