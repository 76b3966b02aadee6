/*
 * Reply describing the cache: a size kept as a string, the files as a HippyArray, and the
 * inherited code and message, mapped to and from a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetCacheInfoRsp extends BaseResponse {

  public String            size;
  /**
   * fromMap overwrites this with the array read from "files", so the empty default survives only
   * on instances filled by hand.
   */
  public HippyArray        files = new HippyArray();

  @Override
  public GetCacheInfoRsp fromMap(HippyMap params) {
    GetCacheInfoRsp data   = new GetCacheInfoRsp();
    data.size              = params.getString("size");
    data.files             = params.getArray("files");
    data.code              = params.getLong("code");
    data.message           = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("size", this.size);
    map.pushArray("files", this.files);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
