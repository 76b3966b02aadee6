/*
 * Reply with its own iCode, an array vctEncryptionUid, and the inherited code and message. fromMap
 * and toMap use the same four keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetGameEncryptionUidRsp extends BaseResponse {
  public Long iCode;

  public HippyArray vctEncryptionUid;

  @Override
  public GetGameEncryptionUidRsp fromMap(HippyMap map) {
    GetGameEncryptionUidRsp ret = new GetGameEncryptionUidRsp();
    // iCode is a separate field from the inherited code. Each is read and written under its own
    // key, so the two values are independent.
    ret.iCode = (Long) map.getLong("iCode");
    ret.vctEncryptionUid = map.getArray("vctEncryptionUid");
    ret.code = (Long) map.getLong("code");
    ret.message = (String) map.getString("message");
    return ret;
  }

  /**
   * vctEncryptionUid starts as an empty array, so a reply built with new rather than fromMap still
   * has an array to push in toMap.
   */
  public GetGameEncryptionUidRsp() {
    vctEncryptionUid = new HippyArray();
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("iCode", this.iCode);
    map.pushArray("vctEncryptionUid", this.vctEncryptionUid);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
