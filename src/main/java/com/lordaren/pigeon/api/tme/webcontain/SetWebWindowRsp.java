/*
 * Reply pairing statusBarHeight and safeBottom with the inherited code and message. fromMap copies
 * all four keys from a Hippy map into a new instance, and toMap pushes them back in the same
 * order.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SetWebWindowRsp extends BaseResponse {

  public Long statusBarHeight;

  public Long safeBottom;

  @Override
  public SetWebWindowRsp fromMap(HippyMap data) {

    SetWebWindowRsp instance = new SetWebWindowRsp();

    instance.statusBarHeight = data.getLong("statusBarHeight");

    instance.safeBottom = data.getLong("safeBottom");

    instance.code = data.getLong("code");

    instance.message = data.getString("message");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("statusBarHeight", this.statusBarHeight);

    output.pushLong("safeBottom", this.safeBottom);

    output.pushLong("code", this.code);

    output.pushString("message", this.message);

    return output;
  }
}
