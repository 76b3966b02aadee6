/*
 * Request with no fields: fromMap ignores the given map and returns a new instance, and toMap
 * returns a new empty Hippy map.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnPageHideReq extends BaseRequest {

  @Override
  public OnPageHideReq fromMap(HippyMap data) {

    OnPageHideReq instance = new OnPageHideReq();

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    return output;
  }
}
