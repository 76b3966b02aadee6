/*
 * Converts a game start request between a HippyMap and fields. Six values are strings, each stored
 * under a key equal to its field name, and openIdToUid passes through untyped. fromMap fills a new
 * instance, not the receiver.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EmitNativeGameStartReq extends BaseRequest {
  public String code;

  public String roomId;

  public String openId;

  public String gameId;

  public String accountPanelUrl;

  public Object openIdToUid;

  public String clickStartTime;

  @Override
  public EmitNativeGameStartReq fromMap(HippyMap map) {
    EmitNativeGameStartReq ret = new EmitNativeGameStartReq();
    ret.code = (String) map.getString("code");
    ret.roomId = (String) map.getString("roomId");
    ret.openId = (String) map.getString("openId");
    ret.gameId = (String) map.getString("gameId");
    ret.accountPanelUrl = (String) map.getString("accountPanelUrl");
    // openIdToUid is read with the generic get and written back with pushObject, so whatever value
    // the map holds under that key is carried through without narrowing it to a specific type.
    ret.openIdToUid = (Object) map.get("openIdToUid");
    ret.clickStartTime = (String) map.getString("clickStartTime");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("code", this.code);
    map.pushString("roomId", this.roomId);
    map.pushString("openId", this.openId);
    map.pushString("gameId", this.gameId);
    map.pushString("accountPanelUrl", this.accountPanelUrl);
    map.pushObject("openIdToUid", this.openIdToUid);
    map.pushString("clickStartTime", this.clickStartTime);
    return map;
  }
}
