/*
 * Reply to a pay-popup call carrying a success flag plus the code and message inherited from
 * BaseResponse, converted to and from a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ShowPayPopupRsp extends BaseResponse {

  public Boolean           success;

  @Override
  public ShowPayPopupRsp fromMap(HippyMap params) {
    ShowPayPopupRsp data         = new ShowPayPopupRsp();
    data.success                 = params.getBoolean("success");
    data.code                    = params.getLong("code");
    data.message                 = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushBoolean("success", this.success);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
