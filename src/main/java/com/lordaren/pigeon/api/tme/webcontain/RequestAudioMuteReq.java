/*
 * Request with a mute string and a targetUin Hippy array, converted to and from a Hippy map under
 * the same keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RequestAudioMuteReq extends BaseRequest {

  public String mute;

  /**
   * The empty default holds only for instances made with new. fromMap replaces it with whatever
   * getArray returns for "targetUin", and toMap pushes the array this field holds.
   */
  public HippyArray targetUin = new HippyArray();

  @Override
  public RequestAudioMuteReq fromMap(HippyMap data) {

    RequestAudioMuteReq instance = new RequestAudioMuteReq();

    instance.mute = data.getString("mute");

    instance.targetUin = data.getArray("targetUin");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("mute", this.mute);

    output.pushArray("targetUin", this.targetUin);

    return output;
  }
}
