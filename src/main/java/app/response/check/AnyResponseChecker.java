/*
 * Response checker that accepts every payload, including null or empty arrays, and reports type
 * code 4. Each method first lets SwordProxy supply the result when SwordSwitches.switches6 is set
 * and the proxy marks it supported.
 */
package app.response.check;

import com.zaltatro.common.network.protocol.response.IResponseTypeChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AnyResponseChecker implements IResponseTypeChecker {


    @Override // com.zaltatro.common.network.protocol.response.IResponseTypeChecker
    public boolean checkResponse(byte[] resData) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resData, this, 567081712730161L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // Every input passes, so this checker never rejects a response by its content.
        return true;
    }

    @Override // com.zaltatro.common.network.protocol.response.IResponseTypeChecker
    public int getResponseType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 567086007697458L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        return 4;
    }
}
