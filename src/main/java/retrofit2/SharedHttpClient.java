/*
 * Builds, once at class initialisation, the OkHttpClient that selectClient returns for HTTPS
 * requests to accepted hosts. It starts from a builder supplied by KGOKHttpClientExt, adds the
 * common interceptors and cache through HttpClientFactory.configureBuilder, then sets the event
 * listener, connection pool, optional DNS and IPv6 connect timeout.
 */
package retrofit2;

import com.zaltatro.common.network.EventListenerManager;
import com.zaltatro.common.network.DnsManager;
import com.zaltatro.common.network.WnsHttpClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpForkExt;

class SharedHttpClient {
    static OkHttpClient client = buildClient();

    static OkHttpClient buildClient() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 563044443411509L);
            if (swordResult.isSupported) {
                return (OkHttpClient) swordResult.result;
            }
        }
        OkHttpClient.Builder builder = KGOKHttpClientExt.onlyCallByKGHttpClient2();
        // The interceptors and cache are added to this same builder, and the settings below are
        // applied after them.
        HttpClientFactory.configureBuilder(builder);
        builder.eventListener(EventListenerManager.getInstance().getEventListener())
                .connectionPool(WnsHttpClient.longConnectionPool);
        Dns dns = DnsManager.getInstance().getDns();
        // When DnsManager supplies no Dns, the builder keeps its default resolver.
        if (dns != null) {
            builder.dns(dns);
        }
        // v6连接超时
        OkHttpForkExt.connectIpv6Timeout(builder, 500, TimeUnit.MILLISECONDS);
        return builder.build();
    }
}
