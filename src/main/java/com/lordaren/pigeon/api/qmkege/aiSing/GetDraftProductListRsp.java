/*
 * Holds the reply to a draft-list fetch, made up of an end position, a list of drafts, an error
 * text and the code and message values, and converts it to and from a HippyMap using matching
 * keys.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * AISing 业务：获取草稿箱信息 回包
 * @param endIndex 结束位置
 * @param list 草稿信息的列表
 * @param errMsg 可选 错误描述
 * @param code 错误码
 * @param message 错误码描述信息
 */
public class GetDraftProductListRsp extends BaseResponse {
  public Long code;
  public Long endIndex;
  /**
   * Starts as an empty HippyArray, but fromMap replaces it with whatever getArray returns for the
   * list key.
   */
  public HippyArray list = new HippyArray();
  public String errMsg;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.GetDraftProductListRsp fromMap(HippyMap map) {
    com.lordaren.pigeon.api.qmkege.aiSing.GetDraftProductListRsp obj = new com.lordaren.pigeon.api.qmkege.aiSing.GetDraftProductListRsp();

    obj.code = map.getLong("code");
    obj.endIndex = map.getLong("endIndex");
    // The entries stay as raw array elements and are not turned into DraftInfo objects here.
    obj.list = map.getArray("list");
    obj.errMsg = map.getString("errMsg");
    obj.code = map.getLong("code");
    obj.message = map.getString("message");
    return obj;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("code", code);
    map.pushLong("endIndex", endIndex);
    map.pushArray("list", list);
    map.pushString("errMsg", errMsg);
    map.pushLong("code", code);
    map.pushString("message", message);
    return map;
  }
}
