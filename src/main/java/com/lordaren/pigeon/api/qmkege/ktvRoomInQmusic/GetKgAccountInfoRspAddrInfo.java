/*
 * Holds four location identifiers, all kept as strings, nested inside the Kg account-info
 * response; fromMap and toMap use the same four keys, so a map written by one reads back through
 * the other.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class GetKgAccountInfoRspAddrInfo extends PigeonAbsObject {
  public String countryId;
  public String provinceId;
  public String cityId;
  public String districtId;

  /**
   * Returns a new instance; the receiver's own fields are never read or changed.
   */
  public GetKgAccountInfoRspAddrInfo fromMap(HippyMap data) {
    GetKgAccountInfoRspAddrInfo inst = new GetKgAccountInfoRspAddrInfo();
    inst.countryId = data.getString("countryId");
    inst.provinceId = data.getString("provinceId");
    inst.cityId = data.getString("cityId");
    inst.districtId = data.getString("districtId");
    return inst;
  }

  /**
   * GetKgAccountInfoRsp.toMap calls this to fill its addrInfo entry.
   */
  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushString("countryId", this.countryId);
    data.pushString("provinceId", this.provinceId);
    data.pushString("cityId", this.cityId);
    data.pushString("districtId", this.districtId);
    return data;
  }
}
