/*
 * Request describing one gift send: the gift's identity and display data, the target user, several
 * numeric source and tab values, and an untyped extension. fromMap copies all fourteen fields from
 * a HippyMap into a new instance. toMap writes them back in the same order under keys equal to the
 * field names.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WSQuickSendGiftReq
  extends BaseRequest
{
  public Long backpackCondition;
  public String consumptionFromType;
  public Object ext;
  public Long fromType;
  public String giftFlashUrl;
  public String giftId;
  public String giftLogo;
  public String giftName;
  /**
   * Count and price are held as strings, so no numeric parsing happens here; callers receive them
   * exactly as the map stored them.
   */
  public String giftNum;
  public String giftPrice;
  public Long giftTab;
  public Long giftType;
  public String targetNickname;
  public String targetUid;
  
  @Override
  public WSQuickSendGiftReq fromMap(HippyMap map)
  {
    WSQuickSendGiftReq req = new WSQuickSendGiftReq();
    req.giftId = map.getString("giftId");
    req.giftNum = map.getString("giftNum");
    req.giftName = map.getString("giftName");
    req.giftPrice = map.getString("giftPrice");
    req.giftLogo = map.getString("giftLogo");
    req.giftFlashUrl = map.getString("giftFlashUrl");
    req.giftType = map.getLong("giftType");
    req.targetUid = map.getString("targetUid");
    req.targetNickname = map.getString("targetNickname");
    // fromType, giftTab and backpackCondition are read as Long values, while consumptionFromType
    // is read as a string.
    req.fromType = map.getLong("fromType");
    req.giftTab = map.getLong("giftTab");
    req.backpackCondition = map.getLong("backpackCondition");
    req.consumptionFromType = map.getString("consumptionFromType");
    // ext is read with the untyped get and written with pushObject, so whatever value the key
    // holds passes through unconverted.
    req.ext = map.get("ext");
    return req;
  }
  
  @Override
  public HippyMap toMap()
  {
    HippyMap map = new HippyMap();
    map.pushString("giftId", this.giftId);
    map.pushString("giftNum", this.giftNum);
    map.pushString("giftName", this.giftName);
    map.pushString("giftPrice", this.giftPrice);
    map.pushString("giftLogo", this.giftLogo);
    map.pushString("giftFlashUrl", this.giftFlashUrl);
    map.pushLong("giftType", this.giftType);
    map.pushString("targetUid", this.targetUid);
    map.pushString("targetNickname", this.targetNickname);
    map.pushLong("fromType", this.fromType);
    map.pushLong("giftTab", this.giftTab);
    map.pushLong("backpackCondition", this.backpackCondition);
    map.pushString("consumptionFromType", this.consumptionFromType);
    map.pushObject("ext", this.ext);
    return map;
  }
}
