/*
 * Forwards a plain HTTP request through a configured proxy host. handle opens a socket to that
 * host, wraps it in a remote HttpChannel and registers it with the worker. writeHeaders then
 * rebuilds the client's request line and headers and writes them to that channel. writeHeaders
 * uses remoteConnection, so it depends on handle having returned a channel first.
 */
package proxy.connect;

import android.text.TextUtils;

import app.net.proxy.ProxyConfig;

import com.zaltatro.common.webviewproxy.proxy.server.work.Worker;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Map;

import http.proxy2.ChannelTask;
import http.proxy2.HttpChannel;
import galrelin.JalmeRexDowngradeMgr;
import web.guard.ServiceWorkerGuard;

public class HttpProxyConnection extends ProxyConnection {

    public HttpProxyConnection(HttpChannel clientConnection, ProxyConfig kcardInfo) {
        super(clientConnection, kcardInfo);
    }

    @Override
    public HttpChannel handle(ChannelTask task, Worker worker) throws IOException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult t = SwordProxy.proxy2Arg(task, worker, this,
                    404710474757156L);
            if (t.isSupported) {
                return (HttpChannel) t.result;
            }
        }

        // The configured SSL port is chosen when the client channel's handler is ready, and the
        // plain port otherwise.
        int port = clientConnection.isHandlerReady() ? kcardInfo.getSslPort() : kcardInfo.getPort();
        SocketChannel remoteChannel = openChannel(kcardInfo.getHost(), port);
        // On a failed connect, a network error is reported and the host is removed before null is
        // returned to the caller.
        if (null == remoteChannel) {
            JalmeRexDowngradeMgr.getInstance().onNetError(1000005);
            AckServiceProxy.removeHost(kcardInfo.getHost());
            return null;
        }
        remoteConnection = new HttpChannel(false);
        remoteConnection.setListener(task);
        remoteConnection.setChannel(remoteChannel);
        // The new channel is registered with the worker under the same task before it is linked
        // back to this session.
        worker.process(remoteConnection, task);
        remoteConnection.setSession(this);
        return remoteConnection;
    }

    @Override
    public void writeHeaders() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 404714769724453L).isSupported) {
                {
                    return;
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append(clientConnection.getFirstLine());
        builder.append("\r\n");
        Map<String, String> headers = clientConnection.getHeaders();
        // Each header is written as one "key: value" line, in the map's iteration order.
        for (String key : headers.keySet()) {
            builder.append(key);
            builder.append(": ");
            builder.append(headers.get(key));
            builder.append("\r\n");
        }

        // The extra Kcard-Host header is added only when the guard enables the proxy and the
        // configured host is non-empty.
        if (ServiceWorkerGuard.isProxyEnabled()) {
            ProxyConfig kcardInfo = this.kcardInfo;
            if (kcardInfo != null && !TextUtils.isEmpty(kcardInfo.getHost())) {
                builder.append("Kcard-Host");
                builder.append(": ");
                builder.append(this.kcardInfo.getHost());
                builder.append("\r\n");
            }
        }

        // The empty line closes the header block, so any body that follows is sent separately.
        builder.append("\r\n");
        // getBytes() uses the platform default charset, so header values are encoded with it.
        ByteBuffer buffer = ByteBuffer.wrap(builder.toString().getBytes());
        remoteConnection.write(buffer);
    }
}
