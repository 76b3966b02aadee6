/*
 * Accepts any non-null response with at least one byte, whatever its content, and reports type
 * code 0. SwordProxy may supply either result instead when SwordSwitches.switches6 is set and the
 * proxy marks it supported.
 */
package app.response.check;

import com.zaltatro.common.network.protocol.response.IResponseTypeChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NonEmptyResponseChecker implements IResponseTypeChecker {


    @Override // com.zaltatro.common.network.protocol.response.IResponseTypeChecker
    public boolean checkResponse(byte[] resData) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resData, this, 567107482533943L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // A zero-length array fails just like null, so a successful but empty body is rejected.
        return resData != null && resData.length > 0;
    }

    @Override // com.zaltatro.common.network.protocol.response.IResponseTypeChecker
    public int getResponseType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 567111777501744L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        return 0;
    }
}
