/*
 * Converts a prefetch response between a HippyMap and fields. Four fields are its own (fid, cmd,
 * data and subcode), and code and message are inherited from BaseResponse. fromMap and toMap use
 * the same six keys, so a key renamed in one must be renamed in the other.
 */
package com.lordaren.pigeon.api.qmkege.prefetch;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PrefetchRsp extends BaseResponse {
    public String fid;
    public String cmd;
    public String data;
    public Long subcode;

    @Override
    public PrefetchRsp fromMap(HippyMap params) {
      PrefetchRsp prefetchRsp = new PrefetchRsp();
      prefetchRsp.fid = params.getString("fid");
      prefetchRsp.cmd = params.getString("cmd");
      prefetchRsp.data = params.getString("data");
      prefetchRsp.subcode = params.getLong("subcode");
      // code and message are not declared in this class; they are the BaseResponse fields and are
      // read under the keys the other responses use.
      prefetchRsp.code = params.getLong("code");
      prefetchRsp.message = params.getString("message");
      return prefetchRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap params = new HippyMap();
        params.pushString("fid", this.fid);
        params.pushString("cmd", this.cmd);
        params.pushString("data", this.data);
        params.pushLong("subcode", this.subcode);
        params.pushLong("code", this.code);
        params.pushString("message", this.message);
        return params;
    }
}
