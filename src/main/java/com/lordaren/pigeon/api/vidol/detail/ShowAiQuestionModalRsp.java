/*
 * Converts a response carrying an answer string, plus the code and message fields inherited from
 * BaseResponse, between a HippyMap and a typed object. fromMap and toMap each touch the same three
 * keys.
 */
package com.lordaren.pigeon.api.vidol.detail;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ShowAiQuestionModalRsp extends BaseResponse {
    public String answer;

    @Override
    public ShowAiQuestionModalRsp fromMap(HippyMap evvivoMap) {
        ShowAiQuestionModalRsp showAiQuestionModalRsp = new ShowAiQuestionModalRsp();
        showAiQuestionModalRsp.answer = evvivoMap.getString("answer");
        // code and message are declared in BaseResponse, so each response class here repeats these
        // two lines to carry the status alongside its own fields.
        showAiQuestionModalRsp.code = evvivoMap.getLong("code");
        showAiQuestionModalRsp.message = evvivoMap.getString("message");
        return showAiQuestionModalRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("answer", this.answer);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
