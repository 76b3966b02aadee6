/*
 * Response with a string id, an untyped extension value and the inherited code and message, moved
 * field by field between a HippyMap and a new object.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPopInfoRsp
  extends BaseResponse
{
  public String id;
  public Object mapExt;
  
  @Override
  public GetPopInfoRsp fromMap(HippyMap map)
  {
    GetPopInfoRsp rsp = new GetPopInfoRsp();
    rsp.id = map.getString("id");
    // mapExt is fetched with the untyped get and written back with pushObject, so its value passes
    // through without conversion.
    rsp.mapExt = map.get("mapExt");
    rsp.code = map.getLong("code");
    rsp.message = map.getString("message");
    return rsp;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushString("id", this.id);
    map.pushObject("mapExt", this.mapExt);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
