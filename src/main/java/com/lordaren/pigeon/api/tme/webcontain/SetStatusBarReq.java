/*
 * Request with a numeric lightMode, a bgColor string and a hide flag, each copied between a Hippy
 * map and a new instance under its own field name.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetStatusBarReq extends BaseRequest {

  public Long lightMode;

  /**
   * Carried as plain text, with no format check in either direction.
   */
  public String bgColor;

  public Boolean hide;

  @Override
  public SetStatusBarReq fromMap(HippyMap data) {

    SetStatusBarReq instance = new SetStatusBarReq();

    instance.lightMode = data.getLong("lightMode");

    instance.bgColor = data.getString("bgColor");

    instance.hide = data.getBoolean("hide");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("lightMode", this.lightMode);

    output.pushString("bgColor", this.bgColor);

    output.pushBoolean("hide", this.hide);

    return output;
  }
}
