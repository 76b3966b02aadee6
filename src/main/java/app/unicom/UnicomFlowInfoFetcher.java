/*
 * Requests an auth token for a SIM number with the device key and turns the reply into a
 * NumberResult. A null reply, or one with an empty label, gives a blank result. Any labelled reply
 * copies its address and label into the description and result code. Only label "000000" also
 * saves the token to ProxyPrefs, sets the account number and time, and writes the credential name
 * into the static UnicomProxyManager.lastProxyTag.
 */
package app.unicom;

import android.text.TextUtils;

import carrier.proxy.SimUtils;

import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.britevik.AuthTokenClient;
import app.proxy.ProxyAccount;
import app.unicom3.NumberResult;

public class UnicomFlowInfoFetcher {

    public NumberResult queryFlowInfo(String simNo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy1Arg(simNo, this, 489274085572141l);
            if (sProxy.isSupported) {
                return (NumberResult) sProxy.result;
            }
        }
        NumberResult numberResult = new NumberResult();
        // 用户鉴权，获取鉴权码
        ProxyAccount proxyAccount = new AuthTokenClient().requestAuthToken(SimUtils.getDeviceKey(), simNo);
        if (proxyAccount != null && !TextUtils.isEmpty(proxyAccount.getLabel())) {
            numberResult.setDescription(proxyAccount.getAddress());
            numberResult.setResultCode(proxyAccount.getLabel());
            // Only this label counts as success; for any other label the number and time stay
            // unset and the stored token is not touched.
            if ("000000".equals(proxyAccount.getLabel())) {
                if (proxyAccount.getInfo() != null) {
                    // The token is saved before the number is set, so later loads through
                    // ProxyPrefs see it right away.
                    ProxyPrefs.getInstance().setAccessToken(proxyAccount.getInfo().getToken());
                    numberResult.setNumber(proxyAccount.getInfo().getAccount());
                }
                if (proxyAccount.getCredential() != null) {
                    numberResult.setTime(proxyAccount.getCredential().getTimestamp());
                    UnicomProxyManager.lastProxyTag = proxyAccount.getCredential().getName();
                }
            }
        }
        return numberResult;
    }
}
