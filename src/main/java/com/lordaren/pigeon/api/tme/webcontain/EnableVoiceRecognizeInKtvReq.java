/*
 * Carries the enable value for the KTV voice recognition switch, typed as a String rather than a
 * boolean, to and from a HippyMap under the key enable. fromMap builds a new instance.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EnableVoiceRecognizeInKtvReq extends BaseRequest {
  public String enable;

  @Override
  public EnableVoiceRecognizeInKtvReq fromMap(HippyMap map) {
    EnableVoiceRecognizeInKtvReq ret = new EnableVoiceRecognizeInKtvReq();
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
