/*
 * Request bundling uAnchorId, strShowId, uGameStatus, strUrl and uGameId, which fromMap copies
 * from a Hippy map into a new instance and toMap writes back under identical keys. Numeric fields
 * go through getLong and pushLong, and text fields through getString and pushString. Because the
 * key strings match the field names in both methods, renaming a key means changing both methods
 * together.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RoomMsgSetLiveShowInteractGameReq extends BaseRequest {

  public Long uAnchorId;

  public String strShowId;

  public Long uGameStatus;

  public String strUrl;

  public Long uGameId;

  @Override
  public RoomMsgSetLiveShowInteractGameReq fromMap(HippyMap data) {

    RoomMsgSetLiveShowInteractGameReq instance = new RoomMsgSetLiveShowInteractGameReq();

    instance.uAnchorId = data.getLong("uAnchorId");

    instance.strShowId = data.getString("strShowId");

    instance.uGameStatus = data.getLong("uGameStatus");

    instance.strUrl = data.getString("strUrl");

    instance.uGameId = data.getLong("uGameId");

    return instance;
  }

  @Override
  public HippyMap toMap() {

    HippyMap output = new HippyMap();

    output.pushLong("uAnchorId", this.uAnchorId);

    output.pushString("strShowId", this.strShowId);

    output.pushLong("uGameStatus", this.uGameStatus);

    output.pushString("strUrl", this.strUrl);

    output.pushLong("uGameId", this.uGameId);

    return output;
  }
}
