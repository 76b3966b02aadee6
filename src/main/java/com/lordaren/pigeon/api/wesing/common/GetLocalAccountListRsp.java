/*
 * Response pairing an untyped array of accounts and a numeric result with the inherited code and
 * message, copied field by field to and from a HippyMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetLocalAccountListRsp
  extends BaseResponse
{
  /**
   * Starts as an empty array, but fromMap replaces it with whatever the "accountList" lookup
   * returns, so entries remain raw Hippy values and are not turned into LocalAccountInfo objects.
   */
  public HippyArray accountList = new HippyArray();
  public Long result;
  
  @Override
  public GetLocalAccountListRsp fromMap(HippyMap map)
  {
    GetLocalAccountListRsp rsp = new GetLocalAccountListRsp();
    rsp.accountList = map.getArray("accountList");
    rsp.result = map.getLong("result");
    rsp.code = map.getLong("code");
    rsp.message = map.getString("message");
    return rsp;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushArray("accountList", this.accountList);
    map.pushLong("result", this.result);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
