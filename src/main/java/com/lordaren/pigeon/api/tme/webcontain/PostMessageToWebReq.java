/*
 * Request wrapping one message string; fromMap reads the "message" key into a new instance, and
 * toMap writes it back under the same key, so the two round-trip.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PostMessageToWebReq extends BaseRequest {

  public String message;

  @Override
  public PostMessageToWebReq fromMap(HippyMap data) {

    PostMessageToWebReq instance = new PostMessageToWebReq();

    instance.message = data.getString("message");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("message", this.message);

    return output;
  }
}
