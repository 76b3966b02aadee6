/*
 * Carries the reply to a gift-sending call across the Hippy bridge: fromMap reads result, kbTotal,
 * giftAmount, passback and the inherited code and message from a HippyMap into a new instance, and
 * toMap writes the same keys back.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SendGiftRsp extends BaseResponse {

  public Long              result;
  public Long              kbTotal;
  public Long              giftAmount;
  /**
   * Read with a plain get and written with pushObject, so whatever value the map holds passes
   * through with no type conversion.
   */
  public Object            passback;

  @Override
  public SendGiftRsp fromMap(HippyMap params) {
    SendGiftRsp data             = new SendGiftRsp();
    data.result                  = params.getLong("result");
    data.kbTotal                 = params.getLong("kbTotal");
    data.giftAmount              = params.getLong("giftAmount");
    data.passback                = params.get("passback");
    data.code                    = params.getLong("code");
    data.message                 = params.getString("message");
    return data;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("result", this.result);
    map.pushLong("kbTotal", this.kbTotal);
    map.pushLong("giftAmount", this.giftAmount);
    map.pushObject("passback", this.passback);
    map.pushLong("code", this.code);
    map.pushString("message", this.message);
    return map;
  }
}
