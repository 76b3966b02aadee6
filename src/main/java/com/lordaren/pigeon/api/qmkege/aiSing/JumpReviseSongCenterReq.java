/*
 * Holds the parameters of a request to open the song-revision center (an id, song mid, app id,
 * type and training task id, all strings) and converts them to and from a HippyMap using the same
 * five keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 跳转到修改歌曲中心 请求
 * @param id 歌曲id
 * @param songMid 歌曲mid
 * @param appId 当前页面
 * @param iType AI做歌 或者 AI修歌
 * @param strTrainTaskId 歌曲模型id
 */
public class JumpReviseSongCenterReq extends BaseRequest {
  public String id;
  public String songMid;
  public String appId;
  public String iType;
  public String strTrainTaskId;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.JumpReviseSongCenterReq fromMap(HippyMap map) {
    // fromMap returns a new instance built from the map and leaves the receiver untouched.
    com.lordaren.pigeon.api.qmkege.aiSing.JumpReviseSongCenterReq obj = new com.lordaren.pigeon.api.qmkege.aiSing.JumpReviseSongCenterReq();

    obj.id = map.getString("id");
    obj.songMid = map.getString("songMid");
    obj.appId = map.getString("appId");
    obj.iType = map.getString("iType");
    obj.strTrainTaskId = map.getString("strTrainTaskId");
    return obj;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("id", id);
    map.pushString("songMid", songMid);
    map.pushString("appId", appId);
    map.pushString("iType", iType);
    map.pushString("strTrainTaskId", strTrainTaskId);
    return map;
  }
}
