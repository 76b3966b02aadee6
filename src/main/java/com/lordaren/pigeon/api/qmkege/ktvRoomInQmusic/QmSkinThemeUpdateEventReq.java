/*
 * Event request for a Qm skin theme update that carries no fields; fromMap returns a blank
 * instance and toMap an empty map.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class QmSkinThemeUpdateEventReq extends BaseRequest {

  public QmSkinThemeUpdateEventReq fromMap(HippyMap data) {
    QmSkinThemeUpdateEventReq inst = new QmSkinThemeUpdateEventReq();
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    return data;
  }
}
