/*
 * Carries the request fields: a numeric uid and action type plus string room, show, relation and
 * identify ids. It converts them to and from a HippyMap with identical keys in both directions.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class InviteOldAnchorPkReq extends BaseRequest {
  public Long uid;
  public Long actionType;
  public String roomId;
  /**
   * The key is the lowercase showid, spelled that way in both fromMap and toMap.
   */
  public String showid;

  /**
   * A String in this class, so it is read with getString and written with pushString under the
   * iRelationId key.
   */
  public String iRelationId;
  public String strIdentifyId;

  @Override
  public InviteOldAnchorPkReq fromMap(HippyMap data){
    InviteOldAnchorPkReq req = new InviteOldAnchorPkReq();
    req.uid = data.getLong("uid");
    req.actionType = data.getLong("actionType");
    req.roomId = data.getString("roomId");
    req.showid = data.getString("showid");
    req.iRelationId = data.getString("iRelationId");
    req.strIdentifyId = data.getString("strIdentifyId");
    return req;
  }

  @Override
  public HippyMap toMap(){
    HippyMap map = new HippyMap();
    map.pushLong("uid", this.uid);
    map.pushLong("actionType", this.actionType);
    map.pushString("roomId", this.roomId);
    map.pushString("showid", this.showid);
    map.pushString("iRelationId", this.iRelationId);
    map.pushString("strIdentifyId", this.strIdentifyId);
    return map;
  }
}
