/*
 * Carries a Kg account-info response between Java fields and a HippyMap. fromMap reads the flat
 * fields and hands each nested sub-map to the birth, address and VIP classes' own fromMap, and
 * toMap writes everything back under the same keys. The code and message fields come from
 * BaseResponse and travel with the account data.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetKgAccountInfoRsp extends BaseResponse {
  public String nickName;
  public Long uid;
  public Long loginType;
  public GetKgAccountInfoRspBirthInfo birthInfo;
  public Long gender;
  public GetKgAccountInfoRspAddrInfo addrInfo;
  public GetKgAccountInfoRspVipInfo vipInfo;
  public Long avatarTimestamp;

  /**
   * Builds and returns a fresh instance instead of filling this one, so the receiver only serves
   * as a template, as in new GetKgAccountInfoRsp().fromMap(map).
   */
  public GetKgAccountInfoRsp fromMap(HippyMap data) {
    GetKgAccountInfoRsp inst = new GetKgAccountInfoRsp();
    inst.nickName = data.getString("nickName");
    inst.uid = data.getLong("uid");
    inst.loginType = data.getLong("loginType");

    // A nested object is built only when a sub-map comes back for the key; otherwise the field
    // stays null. The same guard repeats for addrInfo and vipInfo.
    HippyMap birthInfo = data.getMap("birthInfo");
    if (birthInfo != null) {
      inst.birthInfo = new GetKgAccountInfoRspBirthInfo().fromMap(birthInfo);
    }
    inst.gender = data.getLong("gender");

    HippyMap addrInfo = data.getMap("addrInfo");
    if (addrInfo != null) {
      inst.addrInfo = new GetKgAccountInfoRspAddrInfo().fromMap(addrInfo);
    }

    HippyMap vipInfo = data.getMap("vipInfo");
    if (vipInfo != null) {
      inst.vipInfo = new GetKgAccountInfoRspVipInfo().fromMap(vipInfo);
    }
    inst.avatarTimestamp = data.getLong("avatarTimestamp");
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  /**
   * birthInfo, addrInfo and vipInfo are dereferenced here to build their sub-maps, so all three
   * must be set before calling this.
   */
  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushString("nickName", this.nickName);
    data.pushLong("uid", this.uid);
    data.pushLong("loginType", this.loginType);
    data.pushMap("birthInfo", this.birthInfo.toMap());
    data.pushLong("gender", this.gender);
    data.pushMap("addrInfo", this.addrInfo.toMap());
    data.pushMap("vipInfo", this.vipInfo.toMap());
    data.pushLong("avatarTimestamp", this.avatarTimestamp);
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
