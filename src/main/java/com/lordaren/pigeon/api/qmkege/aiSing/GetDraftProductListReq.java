/*
 * Holds the parameters of a draft-list fetch, namely a start position, a mode and a timeout in
 * milliseconds, and converts them to and from a HippyMap under the same three keys.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * AISing 业务：获取草稿箱信息 请求
 * @param timeOut 可选 超时时间（毫秒）
 * @param startIndex 开始位置
 * @param mode 可选 拉取草稿产品的种类
 */
public class GetDraftProductListReq extends BaseRequest {
  public Long timeOut;
  public Long startIndex;
  public Long mode;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.GetDraftProductListReq fromMap(HippyMap map) {
    com.lordaren.pigeon.api.qmkege.aiSing.GetDraftProductListReq obj = new com.lordaren.pigeon.api.qmkege.aiSing.GetDraftProductListReq();

    obj.startIndex = map.getLong("startIndex");
    obj.mode = map.getLong("mode");
    // The order of these reads does not matter, since each value is looked up by its key.
    obj.timeOut = map.getLong("timeOut");
    return obj;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("startIndex", startIndex);
    map.pushLong("mode", mode);
    map.pushLong("timeOut", timeOut);
    return map;
  }
}
