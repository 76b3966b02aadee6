package http.proxy2;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.webviewproxy.proxy.server.handler.Channel;
import com.zaltatro.common.webviewproxy.proxy.server.handler.ChannelListener;
import com.zaltatro.common.webviewproxy.proxy.server.work.Worker;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.Map;

import app.net.proxy.ProxyConfig;
import proxy.connect.HttpProxyConnection;
import proxy.connect.HttpsTunnelConnection;
import proxy.connect.ProxyConnection;

/**
 * One connection accepted by the local proxy server (ServerAcceptChannel): the client's channel,
 * and once its request head is read, the connection to the remote side (a CONNECT tunnel to the
 * host asked for, or a plain request through the carrier proxy of ProxyConfig). It is the
 * attachment of both channels' selection keys and the listener of both: bytes read on one side are
 * written to the other, the remote answer's head is passed back to the client, and either side
 * closing ends both (finish, also called by ChannelTaskQueue.runAll).
 */
public class ChannelTask implements Channel, ChannelListener {
    private static final String TAG = "HttpProxyServer-task";

    private final HttpChannel clientChannel;
    private final Worker worker;
    private volatile HttpChannel remoteChannel;
    private volatile ProxyConnection session;
    private volatile boolean finished;

    public ChannelTask(HttpChannel clientChannel, Worker worker) {
        this.clientChannel = clientChannel;
        this.worker = worker;
        clientChannel.setListener(this);
    }

    /** A key of one of the two channels is ready: the channel it belongs to reads. */
    @Override
    public void handle(SelectionKey selectionKey, Worker worker) {
        if (finished) {
            return;
        }
        if (selectionKey == null || !selectionKey.isValid()) {
            finish();
            return;
        }
        if (selectionKey.isReadable()) {
            HttpChannel remote = remoteChannel;
            if (remote != null && selectionKey == remote.getKey()) {
                remote.read();
            } else {
                clientChannel.read();
            }
        }
    }

    /** The first line of a message was read; nothing goes out before its head is complete. */
    @Override
    public void onWrite(HttpChannel channel) {
    }

    /** A message head is complete: the client's opens the remote side, the remote's goes back. */
    @Override
    public void onConnected(HttpChannel channel) {
        if (finished) {
            return;
        }
        if (channel == clientChannel) {
            if (session == null && !openRemote()) {
                finish();
            }
        } else {
            clientChannel.write(ByteBuffer.wrap(buildHead(channel).getBytes()));
        }
    }

    /** Body bytes read on one side are written to the other. */
    @Override
    public void onRead(HttpChannel channel) {
        if (finished) {
            return;
        }
        HttpChannel target = channel == clientChannel ? remoteChannel : clientChannel;
        if (target == null) {
            return;
        }
        ByteBuffer buffer = channel.getReadBuffer();
        while (buffer.hasRemaining()) {
            if (target.write(buffer) <= 0) {
                break;
            }
        }
    }

    @Override
    public void onDisconnected(HttpChannel channel) {
        finish();
    }

    private boolean openRemote() {
        HttpChannel client = clientChannel;
        ProtocolHandler handler = client.getHandler();
        ProxyConnection connection;
        if (handler != null && handler.isConnect()) {
            connection = new HttpsTunnelConnection(client);
        } else {
            ProxyConfig config = ProxyConfig.create();
            if (config == null) {
                return false;
            }
            connection = new HttpProxyConnection(client, config);
        }
        try {
            HttpChannel remote = connection.handle(this, worker);
            if (remote == null) {
                return false;
            }
            remoteChannel = remote;
            session = connection;
            client.setSession(connection);
            connection.writeHeaders();
            return true;
        } catch (IOException e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "open remote Exception:" + Log.getStackTraceString(e));
            }
            return false;
        }
    }

    /** The head of the remote answer as read: its first line, its headers, an empty line. */
    private static String buildHead(HttpChannel channel) {
        StringBuilder builder = new StringBuilder();
        builder.append(channel.getFirstLine()).append("\r\n");
        Map<String, String> headers = channel.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        builder.append("\r\n");
        return builder.toString();
    }

    public boolean isFinished() {
        return finished;
    }

    /** Ends the task: both channels are closed; later events are ignored. */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        clientChannel.close();
        HttpChannel remote = remoteChannel;
        if (remote != null) {
            remote.close();
        }
    }
}
