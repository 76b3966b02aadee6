/*
 * Reply made of a msg string plus the inherited code and message. fromMap reads all three keys
 * into a new instance, and toMap writes the same three keys back, so the two methods mirror each
 * other.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class EnableVoiceRecognizeRes extends BaseResponse {
  public String msg;

  @Override
  public EnableVoiceRecognizeRes fromMap(HippyMap map) {
    EnableVoiceRecognizeRes ret = new EnableVoiceRecognizeRes();
    ret.msg = (String) map.getString("msg");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("msg", this.msg);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
