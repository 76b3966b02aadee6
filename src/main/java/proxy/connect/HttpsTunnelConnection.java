/*
 * Connects the client straight to the host and port that its protocol handler parsed, with no
 * proxy configuration. For a CONNECT request, writeHeaders answers the client itself to open a raw
 * tunnel. For any other method, it re-sends the request line and headers to the remote host. As in
 * the HTTP variant, handle must create remoteConnection before writeHeaders is called.
 */
package proxy.connect;

import com.zaltatro.common.webviewproxy.proxy.server.work.Worker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Map;

import http.proxy2.ChannelTask;
import http.proxy2.HttpChannel;
import http.proxy2.ProtocolHandler;

public class HttpsTunnelConnection extends ProxyConnection {

    public HttpsTunnelConnection(HttpChannel clientConnection) {
        super(clientConnection, null);
    }

    @Override
    public HttpChannel handle(ChannelTask task, Worker worker) throws IOException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult t = SwordProxy.proxy2Arg(task, worker, this,
                    404697589855265L);
            if (t.isSupported) {
                return (HttpChannel) t.result;
            }
        }

        ProtocolHandler handler = clientConnection.getHandler();
        SocketChannel remoteChannel = openChannel(handler.getHost(), handler.getPort());
        // Unlike the HTTP proxy path, a failed connect here returns null with no error reporting.
        if (null == remoteChannel) return null;
        remoteConnection = new HttpChannel(false);
        remoteConnection.setListener(task);
        remoteConnection.setChannel(remoteChannel);
        worker.process(remoteConnection, task);
        remoteConnection.setSession(this);
        return remoteConnection;
    }

    @Override
    public void writeHeaders() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 404701884822562L).isSupported) {
                {
                    return;
                }
            }
        }

        final ProtocolHandler handler = clientConnection.getHandler();
        StringBuilder builder = new StringBuilder();
        if (handler.isConnect()) {
            // The remote channel is moved to state 3 before the client is answered, so its mode is
            // set before any tunnel traffic arrives.
            remoteConnection.setState(3);
            // This reply goes to the client rather than the remote host, and the blank line ends
            // it with no headers, so following bytes pass through the tunnel unchanged.
            builder.append("HTTP/1.0 200 Connection Established\r\n\r\n");
            final ByteBuffer
                    byteBuffer =
                    ByteBuffer.wrap(builder.toString().getBytes());
            clientConnection.write(byteBuffer);
        } else {
            // This rebuilds the request line from the parsed parts, for example "GET /index.html
            // HTTP/1.1".
            builder.append(handler.getMethod());
            builder.append(" ");
            builder.append(handler.getUrl());
            builder.append(" ");
            builder.append(handler.getVersion());
            builder.append("\r\n");

            Map<String, String> headers = clientConnection.getHeaders();
            for (String key : headers.keySet()) {
                builder.append(key);
                builder.append(": ");
                builder.append(headers.get(key));
                builder.append("\r\n");
            }
            // The trailing empty line terminates the header block sent to the remote host.
            builder.append("\r\n");
            final ByteBuffer
                    byteBuffer =
                    ByteBuffer.wrap(builder.toString().getBytes());
            remoteConnection.write(byteBuffer);
        }
    }
}
