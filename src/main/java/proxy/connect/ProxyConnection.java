/*
 * Base class for a proxied session that pairs the client's HttpChannel with a remote HttpChannel.
 * A subclass's handle creates the remote channel and stores it in remoteConnection. openChannel
 * opens a non-blocking socket, resolves the host, and waits for the connect by polling, returning
 * null on any failure. Connect timing and failures are recorded through ProxyApmReporter only when
 * the instance is an HttpProxyConnection.
 */
package proxy.connect;

import com.zaltatro.common.webviewproxy.proxy.server.work.Worker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import app.net.proxy.ProxyConfig;
import http.proxy2.ChannelTask;
import http.proxy2.HttpChannel;
import net.jalvovia.proxy.ProxyApmReporter;
import net.jalvovia.proxy.ProxyApmReporter.ApmRecord;

public abstract class ProxyConnection {
    HttpChannel clientConnection;
    HttpChannel remoteConnection;
    ProxyConfig kcardInfo;

    /**
     * A fresh record is created on each openChannel call from an HTTP connection, so it describes
     * only the latest attempt.
     */
    private ApmRecord connectRecord;

    /**
     * Package-private, so only subclasses in this package construct sessions, and the
     * configuration may be null as it is for the tunnel.
     */
    ProxyConnection(HttpChannel clientConnection, ProxyConfig cardInfo) {
        this.clientConnection = clientConnection;
        kcardInfo = cardInfo;
    }

    /**
     * Returns the new remote channel, or null when the connection could not be opened.
     */
    public abstract HttpChannel handle(ChannelTask task, Worker worker) throws IOException;

    /**
     * Writes through remoteConnection or clientConnection, so handle must have succeeded first.
     */
    public abstract void writeHeaders();

    public SocketChannel openChannel(String hostName, int port) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult t = SwordProxy.proxy2Arg(hostName, port, this,
                    404706179789859L);
            if (t.isSupported) {
                return (SocketChannel) t.result;
            }
        }

        final boolean http = this instanceof HttpProxyConnection;
        if (http) {
            ProxyApmReporter.markStartTime(connectRecord = new ApmRecord());
        }

        SocketChannel socketChannel;
        try {
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);
            // Name resolution can throw, and the catch below turns that into a null result.
            InetAddress address = InetAddress.getByName(hostName);
            if (http) {
                ProxyApmReporter.setUserDefined(connectRecord, address.getHostAddress());
            }
            // a connect that completes at once is reported and treated as a failure
            if (socketChannel.connect(new InetSocketAddress(address, port))) {
                if (http) {
                    ProxyApmReporter.markError(connectRecord, true, false, null);
                    ProxyApmReporter.reportRecord(connectRecord, false);
                }
                return null;
            }
            // poll the non-blocking connect up to 200 times, 50 ms apart
            boolean connected = false;
            // 200 polls at 50 ms give roughly 10,000 ms, or about 10 seconds, before the attempt
            // is treated as timed out. Because the sleep comes first, even a quick connect waits
            // at least 50 ms.
            for (int i = 0; i < 200; ++i) {
                Thread.sleep(50);
                // finishConnect throws if the connection is refused, which also ends in the catch
                // block.
                if (socketChannel.finishConnect()) {
                    connected = true;
                    break;
                }
            }
            // A timeout is reported with different error flags from an immediate connect before
            // null is returned.
            if (!connected) {
                if (http) {
                    ProxyApmReporter.markError(connectRecord, false, true, null);
                    ProxyApmReporter.reportRecord(connectRecord, false);
                }
                return null;
            }
        } catch (Exception e) {
            if (http) {
                ProxyApmReporter.markError(connectRecord, false, false, e);
                ProxyApmReporter.reportRecord(connectRecord, false);
            }
            return null;
        }
        // Only a socket that finished connecting within the polling window is reported as a
        // success.
        if (http)
            ProxyApmReporter.reportRecord(connectRecord, true);
        return socketChannel;
    }
}
