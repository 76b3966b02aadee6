/*
 * Carries two string identifiers and two numeric status values, plus the inherited code and
 * message. Each field is converted to and from a HippyMap under a key equal to its field name.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPkInfoRsp
  extends BaseResponse
{
  public String matchId;
  public String pkId;
  public Long pkStatus;
  public Long scenesStatus;
  
  @Override
  public GetPkInfoRsp fromMap(HippyMap map)
  {
    // fromMap fills a fresh instance, so the object it is called on keeps its own status and
    // identifier values.
    GetPkInfoRsp rsp = new GetPkInfoRsp();
    rsp.scenesStatus = map.getLong("scenesStatus");
    rsp.pkStatus = map.getLong("pkStatus");
    rsp.pkId = map.getString("pkId");
    rsp.matchId = map.getString("matchId");
    rsp.code = map.getLong("code");
    rsp.message = map.getString("message");
    return rsp;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushLong("scenesStatus", this.scenesStatus);
    map.pushLong("pkStatus", this.pkStatus);
    map.pushString("pkId", this.pkId);
    map.pushString("matchId", this.matchId);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
