/*
 * Request for seven string settings, bgcolor, title, rightText, rightEnabled, leftEnabled, arrow
 * and arrowColor, each read from a Hippy map into a new instance by fromMap and pushed back by
 * toMap under the same key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetTitleBarReq extends BaseRequest {

  /**
   * The key is the all-lowercase "bgcolor", unlike the "bgColor" key in SetStatusBarReq, and both
   * methods must keep this exact spelling.
   */
  public String bgcolor;

  public String title;

  public String rightText;

  /**
   * The enabled flags are Strings, not Booleans, so they pass through as whatever text the map
   * holds.
   */
  public String rightEnabled;

  public String leftEnabled;

  public String arrow;

  public String arrowColor;

  @Override
  public SetTitleBarReq fromMap(HippyMap data) {

    SetTitleBarReq instance = new SetTitleBarReq();

    instance.bgcolor = data.getString("bgcolor");

    instance.title = data.getString("title");

    instance.rightText = data.getString("rightText");

    instance.rightEnabled = data.getString("rightEnabled");

    instance.leftEnabled = data.getString("leftEnabled");

    instance.arrow = data.getString("arrow");

    instance.arrowColor = data.getString("arrowColor");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("bgcolor", this.bgcolor);

    output.pushString("title", this.title);

    output.pushString("rightText", this.rightText);

    output.pushString("rightEnabled", this.rightEnabled);

    output.pushString("leftEnabled", this.leftEnabled);

    output.pushString("arrow", this.arrow);

    output.pushString("arrowColor", this.arrowColor);

    return output;
  }
}
