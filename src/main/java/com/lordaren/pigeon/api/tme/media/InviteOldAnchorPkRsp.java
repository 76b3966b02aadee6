/*
 * Converts a response made of a Long res and a msg string to and from a HippyMap, alongside the
 * inherited code and message.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class InviteOldAnchorPkRsp extends BaseResponse {
  public Long res;

  /**
   * 错误提示
   */
  public String msg;

  @Override
  public InviteOldAnchorPkRsp fromMap(HippyMap data){
    InviteOldAnchorPkRsp rsp = new InviteOldAnchorPkRsp();
    rsp.res= data.getLong("res");
    // msg has its own key and field, distinct from the inherited message key read two lines below.
    rsp.msg= data.getString("msg");
    rsp.code= data.getLong("code");
    rsp.message= data.getString("message");
    return rsp;
  }

  @Override
  public HippyMap toMap(){
    HippyMap map = new HippyMap();
    map.pushLong("res", this.res);
    map.pushString("msg", this.msg);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
