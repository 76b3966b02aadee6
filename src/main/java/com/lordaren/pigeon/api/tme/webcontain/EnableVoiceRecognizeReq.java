/*
 * Carries the enable value, held as a String, to and from a HippyMap under the key enable. fromMap
 * returns a new instance and leaves the receiver unchanged.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EnableVoiceRecognizeReq extends BaseRequest {
  public String enable;

  @Override
  public EnableVoiceRecognizeReq fromMap(HippyMap map) {
    EnableVoiceRecognizeReq ret = new EnableVoiceRecognizeReq();
    ret.enable = (String) map.getString("enable");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("enable", this.enable);
    return map;
  }
}
