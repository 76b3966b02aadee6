/*
 * Request holding an array of user ids, vctUid, and a numeric uSourcePlat, moved to and from a
 * HippyMap under keys that match the field names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetGameEncryptionUidReq extends BaseRequest {
  public HippyArray vctUid;

  public Long uSourcePlat;

  @Override
  public GetGameEncryptionUidReq fromMap(HippyMap map) {
    GetGameEncryptionUidReq ret = new GetGameEncryptionUidReq();
    ret.vctUid = map.getArray("vctUid");
    ret.uSourcePlat = (Long) map.getLong("uSourcePlat");
    return ret;
  }

  /**
   * The constructor starts vctUid as an empty HippyArray, but fromMap then replaces it with
   * whatever getArray returns for the key.
   */
  public GetGameEncryptionUidReq() {
    vctUid = new HippyArray();
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushArray("vctUid", this.vctUid);
    map.pushLong("uSourcePlat", this.uSourcePlat);
    return map;
  }
}
