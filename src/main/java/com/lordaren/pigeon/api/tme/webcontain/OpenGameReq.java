/*
 * Request holding a numeric subType and an untyped mapExt value, converted to and from a Hippy map
 * under matching keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenGameReq extends BaseRequest {

  public Long subType;

  /**
   * Typed as Object, so fromMap stores whatever the map holds under "mapExt" and toMap hands that
   * value to pushObject with no type check.
   */
  public Object mapExt;

  @Override
  public OpenGameReq fromMap(HippyMap data) {

    OpenGameReq instance = new OpenGameReq();

    instance.subType = data.getLong("subType");

    instance.mapExt = data.get("mapExt");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("subType", this.subType);

    output.pushObject("mapExt", this.mapExt);

    return output;
  }
}
