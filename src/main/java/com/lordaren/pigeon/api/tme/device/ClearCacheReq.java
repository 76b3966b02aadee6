/*
 * Request naming cache files to clear, carried as a HippyArray under "files" and passed through
 * without its entries being examined.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ClearCacheReq extends BaseRequest {

  /**
   * The empty default applies only to instances built directly; fromMap replaces it with whatever
   * getArray returns.
   */
  public HippyArray        files = new HippyArray();

  @Override
  public ClearCacheReq fromMap(HippyMap params) {
    ClearCacheReq data     = new ClearCacheReq();
    data.files             = params.getArray("files");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushArray("files", this.files);
    return map;
  }
}
