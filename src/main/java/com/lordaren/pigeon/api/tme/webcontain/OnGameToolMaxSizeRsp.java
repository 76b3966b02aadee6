/*
 * Carries a width and height reply plus the inherited code and message between a Java object and a
 * Hippy map, with fromMap reading the same four keys that toMap writes.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnGameToolMaxSizeRsp extends BaseResponse {

  public Long width;

  public Long height;

  @Override
  public OnGameToolMaxSizeRsp fromMap(HippyMap data) {

    OnGameToolMaxSizeRsp instance = new OnGameToolMaxSizeRsp();

    instance.width = data.getLong("width");

    instance.height = data.getLong("height");

    instance.code = data.getLong("code");

    instance.message = data.getString("message");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("width", this.width);

    output.pushLong("height", this.height);

    output.pushLong("code", this.code);

    output.pushString("message", this.message);

    return output;
  }
}
