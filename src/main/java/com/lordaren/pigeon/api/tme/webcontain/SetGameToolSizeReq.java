/*
 * Request carrying width and height as Long values. fromMap reads both keys into a new instance
 * and toMap pushes them back, using the same key names as OnGameToolMaxSizeRsp.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetGameToolSizeReq extends BaseRequest {

  public Long width;

  public Long height;

  @Override
  public SetGameToolSizeReq fromMap(HippyMap data) {

    SetGameToolSizeReq instance = new SetGameToolSizeReq();

    instance.width = data.getLong("width");

    instance.height = data.getLong("height");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("width", this.width);

    output.pushLong("height", this.height);

    return output;
  }
}
