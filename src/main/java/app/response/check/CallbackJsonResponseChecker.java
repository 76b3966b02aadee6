/*
 * Hands the raw response bytes to an optional callback, then applies the inherited JSON
 * start-token check. The callback therefore receives the bytes whether or not they pass, and
 * getResponseType is inherited unchanged.
 */
package app.response.check;

import com.zaltatro.common.network.protocol.response.ResponseStrCallBack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 扩展 JsonResponseChecker 的 Checker
 * 先把返回的 byte 数组回调给 {@link ResponseStrCallBack}，再做 json 检测
 */
public class CallbackJsonResponseChecker extends JsonResponseChecker {
    private final ResponseStrCallBack callback;

    public CallbackJsonResponseChecker(ResponseStrCallBack callback){
        super();
        this.callback = callback;
    }
    @Override
    public boolean checkResponse(byte[] resData) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resData, this, 393998826161190L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        // A null callback is allowed and simply skipped; it runs before the JSON check, which may
        // still reject the same bytes.
        if (this.callback != null) {
            this.callback.onResponse(resData);
        }

        return super.checkResponse(resData);
    }
}
