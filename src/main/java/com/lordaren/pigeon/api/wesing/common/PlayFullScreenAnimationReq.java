/*
 * Bundles four strings (animation URL, title, description and jump URL) and an in-room flag. Each
 * is copied between a HippyMap and a new instance under a key equal to its field name, and toMap
 * writes the fields in the order fromMap reads them.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PlayFullScreenAnimationReq
  extends BaseRequest
{
  public String animationUrl;
  public String desc;
  public Boolean isInRoom;
  public String jumpUrl;
  public String title;
  
  @Override
  public PlayFullScreenAnimationReq fromMap(HippyMap map)
  {
    PlayFullScreenAnimationReq req = new PlayFullScreenAnimationReq();
    req.animationUrl = map.getString("animationUrl");
    req.title = map.getString("title");
    req.desc = map.getString("desc");
    // isInRoom is the only field that is not a string, so it is read as a Boolean.
    req.isInRoom = map.getBoolean("isInRoom");
    req.jumpUrl = map.getString("jumpUrl");
    return req;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushString("animationUrl", this.animationUrl);
    map.pushString("title", this.title);
    map.pushString("desc", this.desc);
    map.pushBoolean("isInRoom", this.isInRoom);
    map.pushString("jumpUrl", this.jumpUrl);
    return map;
  }
}
