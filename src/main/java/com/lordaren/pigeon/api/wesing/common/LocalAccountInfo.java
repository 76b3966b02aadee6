/*
 * Holds an account record made of a uid, nickname, account string, numeric type and photo
 * timestamp. It copies these five fields to and from a HippyMap whose keys match the field names
 * exactly.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class LocalAccountInfo
  extends PigeonAbsObject
{
  public String account;
  public String nickname;
  /**
   * The snake-case name means the field and its map key are the identical string
   * "photo_time_stamp".
   */
  public Long photo_time_stamp;
  public Long type;
  public String uid;
  
  @Override
  public LocalAccountInfo fromMap(HippyMap map)
  {
    LocalAccountInfo info = new LocalAccountInfo();
    info.uid = map.getString("uid");
    info.nickname = map.getString("nickname");
    info.photo_time_stamp = map.getLong("photo_time_stamp");
    info.type = map.getLong("type");
    info.account = map.getString("account");
    return info;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushString("uid", this.uid);
    map.pushString("nickname", this.nickname);
    map.pushLong("photo_time_stamp", this.photo_time_stamp);
    map.pushLong("type", this.type);
    map.pushString("account", this.account);
    return map;
  }
}
