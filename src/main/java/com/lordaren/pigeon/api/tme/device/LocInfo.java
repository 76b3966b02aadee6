/*
 * Pair of coordinate strings under "lng" and "lat", converted to and from a HippyMap;
 * GetGeoLocationRsp builds one from its "location" sub-map and nests its toMap output there.
 */
package com.lordaren.pigeon.api.tme.device;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class LocInfo extends PigeonAbsObject {

  public String            lng;
  public String            lat;

  @Override
  public LocInfo fromMap(HippyMap params) {
    LocInfo data  = new LocInfo();
    data.lng      = params.getString("lng");
    data.lat      = params.getString("lat");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map   = new HippyMap();
    map.pushString("lng", this.lng);
    map.pushString("lat", this.lat);
    return map;
  }
}
