/*
 * Request with five string fields, which fromMap copies from a Hippy map into a new instance and
 * toMap writes back under the same keys and in the same order. Here gameId is a String, unlike the
 * Long uGameId in RoomMsgSetLiveShowInteractGameReq.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetSuspensionWindowReq extends BaseRequest {

  public String cover;

  public String link;

  public String gameName;

  public String gameId;

  public String evvivoUrl;

  @Override
  public SetSuspensionWindowReq fromMap(HippyMap data) {

    SetSuspensionWindowReq instance = new SetSuspensionWindowReq();

    instance.cover = data.getString("cover");

    instance.link = data.getString("link");

    instance.gameName = data.getString("gameName");

    instance.gameId = data.getString("gameId");

    instance.evvivoUrl = data.getString("evvivoUrl");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushString("cover", this.cover);

    output.pushString("link", this.link);

    output.pushString("gameName", this.gameName);

    output.pushString("gameId", this.gameId);

    output.pushString("evvivoUrl", this.evvivoUrl);

    return output;
  }
}
