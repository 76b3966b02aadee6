/*
 * Reply returning a content string along with the inherited code and message; fromMap copies the
 * three keys from a HippyMap into a new instance and toMap writes them back.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ShowKeyboardRsp extends BaseResponse {

  public String            content;

  @Override
  public ShowKeyboardRsp fromMap(HippyMap params) {
    ShowKeyboardRsp data    = new ShowKeyboardRsp();
    data.content            = params.getString("content");
    data.code               = params.getLong("code");
    data.message            = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("content", this.content);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
