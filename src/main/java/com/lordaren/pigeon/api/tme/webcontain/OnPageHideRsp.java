/*
 * Reply holding only the inherited code and message; fromMap copies both keys from a Hippy map
 * into a new instance, and toMap writes them back under the same keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnPageHideRsp extends BaseResponse {

  @Override
  public OnPageHideRsp fromMap(HippyMap data) {

    OnPageHideRsp instance = new OnPageHideRsp();

    instance.code = data.getLong("code");

    instance.message = data.getString("message");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("code", this.code);

    output.pushString("message", this.message);

    return output;
  }
}
