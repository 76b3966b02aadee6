/*
 * Request with no fields: fromMap ignores its map and returns a new instance, and toMap returns a
 * new empty Hippy map.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnPageShowReq extends BaseRequest {

  @Override
  public OnPageShowReq fromMap(HippyMap data) {

    OnPageShowReq instance = new OnPageShowReq();

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    return output;
  }
}
