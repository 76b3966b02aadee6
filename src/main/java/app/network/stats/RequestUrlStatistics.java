/*
 * Retry statistics that run the base handling of each request, then set the statistics key. The
 * key is the request's config key when it has one, otherwise its encoded URL.
 */
package app.network.stats;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.retrystatics.RetryStatics;
import com.zaltatro.common.utils.UrlUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RequestUrlStatistics extends RetryStatics {
    public RequestUrlStatistics(Context context) {
        super(context);
    }

    @Override
    public void onRequestPackage(RequestPackage requestPackage) {
        // When the switch table is present and the proxy reports the call as handled, this returns
        // before the base handling and leaves the key unchanged.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(requestPackage, this, 394192099692579L).isSupported) {
            return;
        }
        super.onRequestPackage(requestPackage);
        String encodeUrl;
        // Prefer the config key over the encoded url as statistics key
        if (requestPackage instanceof ConfigKeyPackage) {
            ConfigKey csn = ((ConfigKeyPackage) requestPackage).getConfigKey();
            if (csn != null) {
                encodeUrl = csn.key;
            } else {
                encodeUrl = UrlUtils.encodeUrl(requestPackage.getUrl());
            }
        } else {
            encodeUrl = UrlUtils.encodeUrl(requestPackage.getUrl());
        }
        statisticsKey = encodeUrl;
    }
}
