/*
 * Reply with a message string and a numeric code, mapped between a Hippy map and a new instance.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ReceiveMessageToWebRsp extends BaseResponse {

  /**
   * This declaration hides the inherited message. fromMap and toMap here therefore read and write
   * only this field, while code still goes to the inherited field.
   */
  public String message;

  @Override
  public ReceiveMessageToWebRsp fromMap(HippyMap data) {

    ReceiveMessageToWebRsp instance = new ReceiveMessageToWebRsp();

    instance.message = data.getString("message");

    instance.code = data.getLong("code");

    instance.message = data.getString("message");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("message", this.message);

    output.pushLong("code", this.code);

    output.pushString("message", this.message);

    return output;
  }
}
