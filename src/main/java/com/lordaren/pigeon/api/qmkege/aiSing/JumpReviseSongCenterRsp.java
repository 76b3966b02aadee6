/*
 * Holds the reply to the song-revision-center jump, made up of a code, a msg text and the message
 * value, and converts it to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 跳转到修改歌曲中心 回包
 * @param code 返回结果code数
 * @param msg 返回信息
 * @param message 错误码描述信息
 */
public class JumpReviseSongCenterRsp extends BaseResponse {
  public Long code;
  public String msg;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.JumpReviseSongCenterRsp fromMap(HippyMap map) {
    com.lordaren.pigeon.api.qmkege.aiSing.JumpReviseSongCenterRsp obj = new com.lordaren.pigeon.api.qmkege.aiSing.JumpReviseSongCenterRsp();

    obj.code = map.getLong("code");
    obj.msg = map.getString("msg");
    obj.code = map.getLong("code");
    // message is not declared in this class, so it is the field inherited from BaseResponse, and
    // msg and message travel under separate keys.
    obj.message = map.getString("message");
    return obj;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("code", code);
    map.pushString("msg", msg);
    map.pushLong("code", code);
    map.pushString("message", message);
    return map;
  }
}
