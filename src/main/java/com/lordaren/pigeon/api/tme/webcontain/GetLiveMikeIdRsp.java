/*
 * Reply carrying a strMikeId string with the inherited code and message. fromMap reads all three
 * into a new instance, and toMap writes them under the same keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetLiveMikeIdRsp extends BaseResponse {
  public String strMikeId;

  @Override
  public GetLiveMikeIdRsp fromMap(HippyMap map) {
    GetLiveMikeIdRsp ret = new GetLiveMikeIdRsp();
    ret.strMikeId = (String) map.getString("strMikeId");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("strMikeId", this.strMikeId);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
