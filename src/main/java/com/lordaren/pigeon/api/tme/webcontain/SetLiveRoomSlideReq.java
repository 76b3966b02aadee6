/*
 * Request with two string settings, up and down, converted key for key between a Hippy map and a
 * new instance, so the output of toMap can be fed straight back into fromMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetLiveRoomSlideReq extends BaseRequest {

  public String up;

  public String down;

  @Override
  public SetLiveRoomSlideReq fromMap(HippyMap data) {

    SetLiveRoomSlideReq instance = new SetLiveRoomSlideReq();

    instance.up = data.getString("up");

    instance.down = data.getString("down");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("up", this.up);

    output.pushString("down", this.down);

    return output;
  }
}
