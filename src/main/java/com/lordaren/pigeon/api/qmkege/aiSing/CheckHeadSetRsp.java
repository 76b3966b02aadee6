/*
 * Holds the reply to a headset check, carrying putOn, an error text and the code and message
 * values, and converts it to and from a HippyMap. fromMap builds a fresh object from the map, and
 * toMap writes the keys that fromMap reads.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * AISing 业务：检查耳机是否佩戴回调 回包
 * @param putOn 可选 是否戴上耳机
 * @param errMsg 可选 错误描述
 * @param code 错误码
 * @param message 错误码描述信息
 */
public class CheckHeadSetRsp extends BaseResponse {
  public Long code;
  public Long putOn;
  public String errMsg;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.CheckHeadSetRsp fromMap(HippyMap map) {
    com.lordaren.pigeon.api.qmkege.aiSing.CheckHeadSetRsp obj = new com.lordaren.pigeon.api.qmkege.aiSing.CheckHeadSetRsp();

    obj.code = map.getLong("code");
    obj.putOn = map.getLong("putOn");
    obj.errMsg = map.getString("errMsg");
    obj.code = map.getLong("code");
    // message is not declared in this class, so it is the field inherited from BaseResponse.
    obj.message = map.getString("message");
    return obj;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("code", code);
    map.pushLong("putOn", putOn);
    map.pushString("errMsg", errMsg);
    map.pushLong("code", code);
    map.pushString("message", message);
    return map;
  }
}
