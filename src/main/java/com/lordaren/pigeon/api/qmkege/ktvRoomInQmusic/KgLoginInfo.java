/*
 * Holds a Kg login's identifiers and status as strings and numbers. The login, logout, switch,
 * login-state and web-key change responses all nest it under the key kgLoginInfo and parse and
 * write it through this class's fromMap and toMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class KgLoginInfo extends PigeonAbsObject {
  public String openid;
  public String openkey;
  /**
   * uid is a String here, while GetKgAccountInfoRsp keeps its uid as a Long.
   */
  public String uid;
  public Long opentype;
  public Long kgSdkLoginStatus;
  public String kgudid;

  /**
   * Returns a new object; callers make a throwaway receiver for it, as in new
   * KgLoginInfo().fromMap(map).
   */
  public KgLoginInfo fromMap(HippyMap data) {
    KgLoginInfo inst = new KgLoginInfo();
    inst.openid = data.getString("openid");
    inst.openkey = data.getString("openkey");
    inst.uid = data.getString("uid");
    inst.opentype = data.getLong("opentype");
    inst.kgSdkLoginStatus = data.getLong("kgSdkLoginStatus");
    inst.kgudid = data.getString("kgudid");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushString("openid", this.openid);
    data.pushString("openkey", this.openkey);
    data.pushString("uid", this.uid);
    data.pushLong("opentype", this.opentype);
    data.pushLong("kgSdkLoginStatus", this.kgSdkLoginStatus);
    data.pushString("kgudid", this.kgudid);
    return data;
  }
}
