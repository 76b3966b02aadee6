/*
 * Receives the finished public IP request. It passes the response's IPv4 and IPv6, or null for
 * both, to an optional result callback.
 */
package talvarix.internal;

import android.util.Log;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class PublicIpCallback implements FinishCallback {
    final IpInfoHelper helper;
    final IpInfoHelper.IpResultCallback callback;

    public PublicIpCallback(IpInfoHelper helper, IpInfoHelper.IpResultCallback callback) {
        super();
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onFinish(int seq, int retCode, int cmd, ProtoMessage resp) {
        Log.i("UserTest", "public ip result:" + retCode);
        // A non-zero code or a missing response counts as failure, and both values are passed as
        // null.
        if(retCode != 0 || resp == null) {
            if(this.callback != null) {
                this.callback.onIpResult(null, null);
            }

            return;
        }

        // A successful response is cast to IpResult, so any other type throws ClassCastException
        // here.
        IpResult ipResult = (IpResult)resp;
        if(this.callback != null) {
            this.callback.onIpResult(ipResult.ipv4, ipResult.ipv6);
        }
    }
}
