/*
 * Request carrying a single string id, which toMap stores in a HippyMap under the key "id" and
 * fromMap reads back from that key into a new instance.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetPopInfoReq
  extends BaseRequest
{
  public String id;
  
  @Override
  public GetPopInfoReq fromMap(HippyMap map)
  {
    GetPopInfoReq req = new GetPopInfoReq();
    req.id = map.getString("id");
    return req;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushString("id", this.id);
    return map;
  }
}
