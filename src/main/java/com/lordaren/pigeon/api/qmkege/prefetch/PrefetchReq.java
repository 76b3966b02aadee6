/*
 * Moves a prefetch request's url, fid and cmd strings across the Hippy bridge; toMap writes the
 * same three keys that fromMap reads.
 */
package com.lordaren.pigeon.api.qmkege.prefetch;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PrefetchReq extends BaseRequest {
  public String url;
  public String fid;
  public String cmd;

  @Override
  public PrefetchReq fromMap(HippyMap params) {
    // fromMap returns a new request and leaves the receiver untouched, so callers must use the
    // returned object.
    PrefetchReq prefetchReq = new PrefetchReq();
    prefetchReq.url = params.getString("url");
    prefetchReq.fid = params.getString("fid");
    prefetchReq.cmd = params.getString("cmd");
    return prefetchReq;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushString("url", this.url);
    params.pushString("fid", this.fid);
    params.pushString("cmd", this.cmd);
    return params;
  }
}
