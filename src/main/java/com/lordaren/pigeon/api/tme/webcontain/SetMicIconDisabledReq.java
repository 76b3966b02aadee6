/*
 * Request holding one boxed disabled flag; fromMap reads "disabled" with getBoolean into a new
 * instance, and toMap writes it back with pushBoolean under the same key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetMicIconDisabledReq extends BaseRequest {

  public Boolean disabled;

  @Override
  public SetMicIconDisabledReq fromMap(HippyMap data) {

    SetMicIconDisabledReq instance = new SetMicIconDisabledReq();

    instance.disabled = data.getBoolean("disabled");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushBoolean("disabled", this.disabled);

    return output;
  }
}
