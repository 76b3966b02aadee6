/*
 * Request with a single mute string; fromMap copies the "mute" key into a new instance, and toMap
 * writes it back, so a map survives a round trip through this class.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RequestMicMuteReq extends BaseRequest {

  public String mute;

  @Override
  public RequestMicMuteReq fromMap(HippyMap data) {

    RequestMicMuteReq instance = new RequestMicMuteReq();

    instance.mute = data.getString("mute");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("mute", this.mute);

    return output;
  }
}
