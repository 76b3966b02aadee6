/*
 * Holds the reply to a preload-list query: the preload business entries as one raw HippyArray, a
 * subcode, and the inherited code and message. Entries are passed through untouched and are not
 * parsed into typed objects.
 */
package com.lordaren.pigeon.api.qmkege.preload;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PreloadListRsp extends BaseResponse {
  /**
   * Starts as an empty array, but fromMap replaces it in the new object with whatever the map
   * holds under preloadBusiness.
   */
  public HippyArray preloadBusiness = new HippyArray();
  public Long subcode;

  @Override
  public PreloadListRsp fromMap(HippyMap params) {
    PreloadListRsp preloadListRsp = new PreloadListRsp();
    preloadListRsp.preloadBusiness = params.getArray("preloadBusiness");
    preloadListRsp.subcode = params.getLong("subcode");
    preloadListRsp.code = params.getLong("code");
    preloadListRsp.message = params.getString("message");

    return preloadListRsp;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushArray("preloadBusiness", this.preloadBusiness);
    params.pushLong("subcode", this.subcode);
    params.pushLong("code", this.code);
    params.pushString("message", this.message);

    return params;
  }
}
