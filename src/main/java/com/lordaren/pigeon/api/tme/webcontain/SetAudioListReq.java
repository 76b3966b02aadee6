/*
 * Request with two Hippy arrays, whiteList and list, and a numeric mute value, moved between a
 * Hippy map and a new instance under matching keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetAudioListReq extends BaseRequest {

  /**
   * Both empty array defaults hold only for instances made with new; fromMap overwrites them with
   * the arrays read from the map.
   */
  public HippyArray whiteList = new HippyArray();

  public HippyArray list = new HippyArray();

  /**
   * A Long here, unlike the String mute in the other mute requests of this package.
   */
  public Long mute;

  @Override
  public SetAudioListReq fromMap(HippyMap data) {

    SetAudioListReq instance = new SetAudioListReq();

    instance.whiteList = data.getArray("whiteList");

    instance.list = data.getArray("list");

    instance.mute = data.getLong("mute");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushArray("whiteList", this.whiteList);

    output.pushArray("list", this.list);

    output.pushLong("mute", this.mute);

    return output;
  }
}
