/*
 * Builds one shared OkHttpClient when the class is first initialized and keeps it in a static
 * field for other code to read. The builder starts from KGOKHttpClientExt with WnsHttpClient's
 * short connection pool and gets HttpClientFactory's settings. It then gets the DnsManager
 * resolver if there is one, a 500 ms IPv6 connect timeout and the EventListenerManager listener.
 */
package retrofit2;

import com.zaltatro.common.network.DnsManager;
import com.zaltatro.common.network.EventListenerManager;
import com.zaltatro.common.network.WnsHttpClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpForkExt;

class OkHttpClientFactory {

    static OkHttpClient client;

    static {
        // Runs once per class loader, so every reader shares this one client; an exception here
        // surfaces as an ExceptionInInitializerError.
        client = createClient();
    }

    static OkHttpClient createClient() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 563053033346103L);
            // When supported, the proxy's object is returned and none of the builder steps below
            // run.
            if (result.isSupported) {
                return (OkHttpClient) result.result;
            }
        }
        OkHttpClient.Builder builder = KGOKHttpClientExt.onlyCallByKGHttpClient2().connectionPool(WnsHttpClient.shortConnectionPool);
        HttpClientFactory.configureBuilder(builder);

        Dns dns = DnsManager.getInstance().getDns();
        // With no resolver available, the builder keeps whatever DNS setting it already had.
        if (dns != null) {
            builder.dns(dns);
        }
        OkHttpForkExt.connectIpv6Timeout(builder, 500, TimeUnit.MILLISECONDS);
        builder.eventListener(EventListenerManager.getInstance().getEventListener());

        return builder.build();
    }
}
