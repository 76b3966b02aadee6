/*
 * Reply carrying a code and a message, converted between a Hippy map and a new instance under the
 * keys "code" and "message".
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class RequestAudioLinkRsp extends BaseResponse {

  /**
   * This declaration hides the inherited code, so both conversion methods here read and write this
   * field; message stays the inherited one.
   */
  public Long code;

  @Override
  public RequestAudioLinkRsp fromMap(HippyMap data) {

    RequestAudioLinkRsp instance = new RequestAudioLinkRsp();

    instance.code = data.getLong("code");

    instance.code = data.getLong("code");

    instance.message = data.getString("message");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("code", this.code);

    output.pushLong("code", this.code);

    output.pushString("message", this.message);

    return output;
  }
}
