/*
 * Request with a single isMikeOpen flag; fromMap reads it with getBoolean into a new instance, and
 * toMap writes it back with pushBoolean under the same key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwitchAllMikeStatusReq extends BaseRequest {

  public Boolean isMikeOpen;

  @Override
  public SwitchAllMikeStatusReq fromMap(HippyMap data) {

    SwitchAllMikeStatusReq instance = new SwitchAllMikeStatusReq();

    instance.isMikeOpen = data.getBoolean("isMikeOpen");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushBoolean("isMikeOpen", this.isMikeOpen);

    return output;
  }
}
