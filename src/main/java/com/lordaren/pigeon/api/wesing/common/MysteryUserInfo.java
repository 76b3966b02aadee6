/*
 * Holds a uid, nickname and photo timestamp and converts them to and from a HippyMap.
 * ChangeMysteryManStatusReq uses it for its nested "mysteryInfo" entry in both directions.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class MysteryUserInfo
  extends PigeonAbsObject
{
  public String nickname;
  public Long photo_time_stamp;
  public String uid;
  
  @Override
  public MysteryUserInfo fromMap(HippyMap map)
  {
    MysteryUserInfo info = new MysteryUserInfo();
    info.uid = map.getString("uid");
    info.nickname = map.getString("nickname");
    // Uses the same "photo_time_stamp" key as LocalAccountInfo, read as a Long.
    info.photo_time_stamp = map.getLong("photo_time_stamp");
    return info;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushString("uid", this.uid);
    map.pushString("nickname", this.nickname);
    map.pushLong("photo_time_stamp", this.photo_time_stamp);
    return map;
  }
}
