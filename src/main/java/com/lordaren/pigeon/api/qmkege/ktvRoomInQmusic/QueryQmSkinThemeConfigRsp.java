/*
 * Response holding a Qm skin theme configuration: a numeric theme type and id plus a colors value
 * whose shape this class does not fix, with the inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class QueryQmSkinThemeConfigRsp extends BaseResponse {
  public Long themeType;
  public Long themeId;
  /**
   * Typed Object and moved with get and pushObject, so whatever value the map holds under colors
   * passes through unparsed.
   */
  public Object colors;

  public QueryQmSkinThemeConfigRsp fromMap(HippyMap data) {
    QueryQmSkinThemeConfigRsp inst = new QueryQmSkinThemeConfigRsp();
    inst.themeType = data.getLong("themeType");
    inst.themeId = data.getLong("themeId");
    inst.colors = data.get("colors");
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushLong("themeType", this.themeType);
    data.pushLong("themeId", this.themeId);
    data.pushObject("colors", this.colors);
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
