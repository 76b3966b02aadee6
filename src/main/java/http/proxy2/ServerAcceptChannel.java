/*
 * Handles an accept-ready selection key: it accepts the pending connection, wraps it as a request
 * HttpChannel, and passes it to the Worker together with a new ChannelTask. The task is also
 * registered in ChannelTaskQueue so it can later be finished along with all the others. Exceptions
 * are caught and logged only when report logging is on, so a failed accept does not reach the
 * caller.
 */
package http.proxy2;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.webviewproxy.proxy.server.handler.Channel;
import com.zaltatro.common.webviewproxy.proxy.server.work.Worker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * 接受新建立的连接
 */
public class ServerAcceptChannel implements Channel {

    @Override
    public void handle(SelectionKey key, Worker worker) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, worker, this, 404581625736230L).isSupported) {
            return;
        }
        try {
            // A null key, or one that is not ready to accept, is ignored apart from a log line.
            if (key != null && key.isAcceptable()) {
                ServerSocketChannel serverChannel = (ServerSocketChannel) key.channel();
                SocketChannel socketChannel = serverChannel.accept();
                if(DebugLog.getReportLogEnabled()){
                    DebugLog.logInfoWithStack("HttpProxyServer-server-accept", "收到一个新连接");
                }
                //新建的请求
                HttpChannel httpChannel = new HttpChannel(true);
                httpChannel.setChannel(socketChannel);
                // The socket must be non-blocking before any selector registration, because NIO
                // rejects registering a blocking channel.
                socketChannel.configureBlocking(false);
                ChannelTask task = new ChannelTask(httpChannel, worker);
                ChannelTaskQueue.getInstance().register(task);
                worker.process(httpChannel, task);
            } else {
                if(DebugLog.getReportLogEnabled()){
                    DebugLog.logInfoWithStack("HttpProxyServer-server-accept",
                            "hander selectionKey canceled");
                }
            }
        } catch (Exception e) {
            if(DebugLog.getReportLogEnabled()){
                DebugLog.logInfoWithStack("HttpProxyServer-server-accept", "accept Exception:" + Log.getStackTraceString(e));
            }
        }
    }
}
