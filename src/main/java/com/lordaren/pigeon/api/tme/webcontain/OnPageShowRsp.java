/*
 * Reply holding only the inherited code and message; fromMap reads both keys into a new instance,
 * and toMap pushes them back under the same keys, so the two methods round-trip.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnPageShowRsp extends BaseResponse {

  @Override
  public OnPageShowRsp fromMap(HippyMap data) {

    OnPageShowRsp instance = new OnPageShowRsp();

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
