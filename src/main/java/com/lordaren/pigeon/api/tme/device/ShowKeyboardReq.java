/*
 * Request configuring a keyboard: input type, placeholder and initial content, button background
 * colour, button text and its colour, and a maximum length. fromMap reads each from a HippyMap
 * into a new instance and toMap writes the same keys back.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShowKeyboardReq extends BaseRequest {

  public String            type;
  public String            placeholder;
  public String            content;
  /**
   * Colours are kept as strings and passed through unparsed, so their format is whatever the two
   * sides agree on.
   */
  public String            btnBgColor;
  public String            btnText;
  public String            btnColor;
  /**
   * maxLength is the only numeric field and travels as a Long.
   */
  public Long              maxLength;

  @Override
  public ShowKeyboardReq fromMap(HippyMap params) {
    ShowKeyboardReq data   = new ShowKeyboardReq();
    data.type              = params.getString("type");
    data.placeholder       = params.getString("placeholder");
    data.content           = params.getString("content");
    data.btnBgColor        = params.getString("btnBgColor");
    data.btnText           = params.getString("btnText");
    data.btnColor          = params.getString("btnColor");
    data.maxLength         = params.getLong("maxLength");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("type", this.type);
    map.pushString("placeholder", this.placeholder);
    map.pushString("content", this.content);
    map.pushString("btnBgColor", this.btnBgColor);
    map.pushString("btnText", this.btnText);
    map.pushString("btnColor", this.btnColor);
    map.pushLong("maxLength", this.maxLength);
    return map;
  }
}
