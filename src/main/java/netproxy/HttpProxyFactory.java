package netproxy;

import android.content.Context;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.network.proxy.KGHttpProxy;

/**
 * Builds the carrier (unicom) proxy a request retries with after its proxy route was changed
 * (UnicomHttpProxy's failure path returns it in place of the failed one).
 */
public class HttpProxyFactory {

    /** The carrier proxy for the current network, or null when the carrier proxy cannot be used. */
    public static KGHttpProxy createProxy(Context context) {
        if (!UnicomProxyManager.canUseUnicomProxy()) {
            return null;
        }
        return UnicomProxyManager.createProxyRequest(false, "");
    }
}
