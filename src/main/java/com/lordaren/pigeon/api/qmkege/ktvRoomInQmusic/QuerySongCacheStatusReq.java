/*
 * Request naming the kSongMidList entries whose cache status is queried, carried as a HippyArray
 * in a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomInQmusic;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class QuerySongCacheStatusReq extends BaseRequest {
  public HippyArray kSongMidList;

  /**
   * Starts with an empty array, but fromMap replaces it in the new instance with whatever getArray
   * returns.
   */
  public QuerySongCacheStatusReq() {
    kSongMidList = new HippyArray();
  }

  public QuerySongCacheStatusReq fromMap(HippyMap data) {
    QuerySongCacheStatusReq inst = new QuerySongCacheStatusReq();
    inst.kSongMidList = data.getArray("kSongMidList");
    return inst;
  }

  public HippyMap toMap() {
    HippyMap data = new HippyMap();
    data.pushArray("kSongMidList", this.kSongMidList);
    return data;
  }
}
