/*
 * Wraps the single url of a preload request; fromMap returns a new request read from the map, and
 * toMap writes url back under the same key.
 */
package com.lordaren.pigeon.api.qmkege.preload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PreloadReq extends BaseRequest {
  public String url;

  @Override
  public PreloadReq fromMap(HippyMap params) {
    PreloadReq preloadReq = new PreloadReq();
    preloadReq.url = params.getString("url");
    return preloadReq;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushString("url", this.url);
    return params;
  }
}
