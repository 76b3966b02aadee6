/*
 * Request holding one height value; fromMap copies it from the "height" key into a fresh instance
 * and toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetEvvivoViewReq extends BaseRequest {

  public Long              height;

  @Override
  public SetEvvivoViewReq fromMap(HippyMap params) {
    SetEvvivoViewReq data   = new SetEvvivoViewReq();
    data.height            = params.getLong("height");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("height", this.height);
    return map;
  }
}
