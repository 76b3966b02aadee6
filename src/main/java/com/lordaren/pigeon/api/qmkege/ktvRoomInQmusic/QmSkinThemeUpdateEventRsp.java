/*
 * Response to a Qm skin theme update event carrying only the inherited code and message, read from
 * and written to a HippyMap under those two keys.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class QmSkinThemeUpdateEventRsp extends BaseResponse {

  public QmSkinThemeUpdateEventRsp fromMap(HippyMap data) {
    QmSkinThemeUpdateEventRsp inst = new QmSkinThemeUpdateEventRsp();
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
