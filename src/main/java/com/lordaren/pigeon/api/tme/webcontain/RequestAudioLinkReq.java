/*
 * Request with three string settings, residentMicrophoneIcon, linkState and mute, copied key for
 * key from a Hippy map into a new instance by fromMap and back again by toMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RequestAudioLinkReq extends BaseRequest {

  public String residentMicrophoneIcon;

  public String linkState;

  /**
   * Held as a String rather than a Boolean, so the flag travels as whatever text the map holds.
   */
  public String mute;

  @Override
  public RequestAudioLinkReq fromMap(HippyMap data) {

    RequestAudioLinkReq instance = new RequestAudioLinkReq();

    instance.residentMicrophoneIcon = data.getString("residentMicrophoneIcon");

    instance.linkState = data.getString("linkState");

    instance.mute = data.getString("mute");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("residentMicrophoneIcon", this.residentMicrophoneIcon);

    output.pushString("linkState", this.linkState);

    output.pushString("mute", this.mute);

    return output;
  }
}
