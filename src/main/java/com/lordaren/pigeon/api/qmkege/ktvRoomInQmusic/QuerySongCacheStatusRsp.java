/*
 * Response to a song cache status query, holding a kSongMidCacheStatusMap value as an untyped
 * Object plus the inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class QuerySongCacheStatusRsp extends BaseResponse {
  /**
   * Read with get and written with pushObject, so its contents pass through without being parsed.
   */
  public Object kSongMidCacheStatusMap;

  public QuerySongCacheStatusRsp fromMap(HippyMap data) {
    QuerySongCacheStatusRsp inst = new QuerySongCacheStatusRsp();
    inst.kSongMidCacheStatusMap = data.get("kSongMidCacheStatusMap");
    inst.code = data.getLong("code");
    inst.message = data.getString("message");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushObject("kSongMidCacheStatusMap", this.kSongMidCacheStatusMap);
    data.pushLong("code", this.code);
    data.pushString("message", this.message);
    return data;
  }
}
