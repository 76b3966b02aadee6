/*
 * Selector loop for established connections. process registers an HttpChannel's socket for read
 * readiness with the given ChannelTask attached, and each ready key is then handed back to its
 * Channel attachment together with this worker. Registration goes through enqueue, so it runs on
 * the loop thread once the loop is running, or on the caller's thread with the loop started
 * afterwards.
 */
package proxy.server.http;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.webviewproxy.proxy.server.handler.Channel;
import com.zaltatro.common.webviewproxy.proxy.server.work.Worker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import http.proxy2.ChannelTask;
import http.proxy2.HttpChannel;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.concurrent.Executor;

public class WorkerThread2 extends SelectorThread implements Worker {
    public WorkerThread2(Executor executor, String str, ThreadPool threadPool) {
        super(executor, str, threadPool);
    }

    @Override
    public void process(final HttpChannel httpChannel, final ChannelTask channelTask) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(httpChannel, channelTask, this, 404847913712676L).isSupported) {
            final Selector selector = this.selector;
            enqueue(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 1 is SelectionKey.OP_READ. The returned key is stored on the
                        // HttpChannel, and a failed register is only logged, leaving that channel
                        // unregistered.
                        httpChannel.setKey(httpChannel.getChannel().register(selector, 1, channelTask));
                    } catch (Exception e) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("HttpProxyServer-server-register-read", WorkerThread2.this.threadName + ":register OP_READ Exception:" + Log.getStackTraceString(e));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 404860798614567L).isSupported) {
            closeSelector();
        }
    }

    @Override
    public void handleSelectedKeys(Selector selector) throws IOException {
        // The check uses the passed selector but the loop below uses the field; run passes the
        // field, so both refer to the same set.
        if ((SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selector, this, 404843618745379L).isSupported) || selector.selectedKeys().isEmpty()) {
            return;
        }
        Iterator<SelectionKey> it = this.selector.selectedKeys().iterator();
        while (it.hasNext()) {
            SelectionKey next = it.next();
            // Each key is removed before handling so it is not seen again next round. Every key
            // here must carry a Channel attachment, and an exception from handle leaves the
            // remaining keys for the next round.
            it.remove();
            ((Channel) next.attachment()).handle(next, this);
        }
    }

    @Override
    public int select(Selector selector) throws IOException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(selector, this, 404856503647270L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // The same 500 ms timeout as the acceptor means a quiet worker still loops twice a second.
        return selector.select(500L);
    }
}
