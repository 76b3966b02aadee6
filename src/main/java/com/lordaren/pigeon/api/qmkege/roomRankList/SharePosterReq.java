/*
 * Gathers the values for a share-poster request from a room rank list. Most fields map one-to-one
 * to map keys of the same name, spelling included. stUserInfo is the only nested object and goes
 * through SingerInfo. vecSingerInfo stays a raw HippyArray.
 */
package com.lordaren.pigeon.api.qmkege.roomRankList;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SharePosterReq extends BaseRequest {
  public String strDate;

  public Long UserRankType;

  public Long rankType;

  public Long iRankIndex;

  public String strMid;

  public String strChrousId;

  public Long uChrousScore;

  public Long uChrousNum;

  public String strSongName;

  public String strCoverUrl;

  public String strRoomName;

  /**
   * Stays null when the incoming map has no nested map under stUserInfo.
   */
  public SingerInfo stUserInfo;

  /**
   * The empty initial array is replaced in fromMap by the array read from the map; its element
   * layout is not checked here.
   */
  public HippyArray vecSingerInfo = new HippyArray();

  public String scheme;

  @Override
  public SharePosterReq fromMap(HippyMap params) {
    SharePosterReq req = new SharePosterReq();
    req.strDate = params.getString("strDate");
    req.UserRankType = params.getLong("UserRankType");
    req.rankType = params.getLong("rankType");
    req.iRankIndex = params.getLong("iRankIndex");
    req.strMid = params.getString("strMid");
    req.strChrousId = params.getString("strChrousId");
    req.uChrousScore = params.getLong("uChrousScore");
    req.uChrousNum = params.getLong("uChrousNum");
    req.strSongName = params.getString("strSongName");
    req.strCoverUrl = params.getString("strCoverUrl");
    req.strRoomName = params.getString("strRoomName");
    // The null check matters because SingerInfo.fromMap reads from its argument directly; without
    // a nested map, stUserInfo keeps its null default.
    HippyMap mapStUserInfo = params.getMap("stUserInfo");
    if (mapStUserInfo != null) {
      req.stUserInfo = new SingerInfo().fromMap(mapStUserInfo);
    }
    req.vecSingerInfo = params.getArray("vecSingerInfo");
    req.scheme = params.getString("scheme");
    return req;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushString("strDate", this.strDate);
    params.pushLong("UserRankType", this.UserRankType);
    params.pushLong("rankType", this.rankType);
    params.pushLong("iRankIndex", this.iRankIndex);
    params.pushString("strMid", this.strMid);
    params.pushString("strChrousId", this.strChrousId);
    params.pushLong("uChrousScore", this.uChrousScore);
    params.pushLong("uChrousNum", this.uChrousNum);
    params.pushString("strSongName", this.strSongName);
    params.pushString("strCoverUrl", this.strCoverUrl);
    params.pushString("strRoomName", this.strRoomName);
    // A null stUserInfo is left out of the map entirely rather than pushed as an empty entry, so
    // readers must treat a missing key as no user info.
    if (this.stUserInfo != null) {
      params.pushMap("stUserInfo", this.stUserInfo.toMap());
    }
    params.pushArray("vecSingerInfo", this.vecSingerInfo);
    params.pushString("scheme", this.scheme);
    return params;
  }
}
