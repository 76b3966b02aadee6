/*
 * Request with no fields: fromMap discards the given map and returns a new instance, and toMap
 * returns a new empty Hippy map on each call.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ReceiveMessageToWebReq extends BaseRequest {

  @Override
  public ReceiveMessageToWebReq fromMap(HippyMap data) {

    ReceiveMessageToWebReq instance = new ReceiveMessageToWebReq();

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    return output;
  }
}
