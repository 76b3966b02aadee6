/*
 * Runs a selector loop that accepts connections. register adds a ServerSocketChannel for accept
 * readiness, the run loop inherited from SelectorThread waits on the selector, and each ready key
 * is passed to a new ServerAcceptChannel along with the next worker, taken round robin from the
 * shared ThreadPool. Registration goes through enqueue: a call before the loop runs registers on
 * the caller's thread and starts the loop, and later calls queue it for the loop thread. close
 * shuts the selector and so ends the loop.
 */
package proxy.server.http;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.webviewproxy.proxy.server.work.Accept;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import http.proxy2.ServerAcceptChannel;
import proxyevent.ProxyStartFailEvent;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public class AcceptThread extends SelectorThread implements Accept {
    public AcceptThread(Executor executor, String str, ThreadPool threadPool) {
        super(executor, str, threadPool);
    }

    @Override
    public void register(final ServerSocketChannel serverSocketChannel) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(serverSocketChannel, this, 404809259006499L).isSupported) {
            // The selector is captured now, so the queued task registers with this one even if the
            // field changes before the task runs.
            final Selector selector = this.selector;
            enqueue(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("HttpProxyServer-server-register-accept", "start");
                        }
                        // 16 is SelectionKey.OP_ACCEPT.
                        serverSocketChannel.register(selector, 16);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("HttpProxyServer-server-register-accept", "end");
                        }
                    } catch (Exception e) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("HttpProxyServer-server-register-accept", "accept Exception:" + Log.getStackTraceString(e));
                        }
                        // A failed registration is not rethrown; it is logged and announced as a
                        // ProxyStartFailEvent on the default EventBus.
                        EventBus.getDefault().post(new ProxyStartFailEvent());
                    }
                }
            });
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 404817848941093L).isSupported) {
            closeSelector();
        }
    }

    @Override
    public void handleSelectedKeys(Selector selector) throws IOException {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(selector, this, 404804964039202L).isSupported) {
            Set<SelectionKey> selectedKeys = selector.selectedKeys();
            if (selectedKeys != null && !selectedKeys.isEmpty()) {
                Iterator<SelectionKey> next = selectedKeys.iterator();
                while (next.hasNext()) {
                    SelectionKey selectionKey = next.next();
                    // The selector never removes keys from its selected set, so each key is
                    // removed before handling or it would be handled again next round.
                    next.remove();
                    // The worker counter keeps running across rounds: in a fresh pool with four
                    // workers, the first five keys go to workers 0, 1, 2, 3, 0.
                    new ServerAcceptChannel().handle(selectionKey, getThreadPool().nextWorker());
                }
            }
        }
    }

    @Override
    public int select(Selector selector) throws IOException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(selector, this, 404813553973796L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // The 500 ms timeout makes the loop return at least twice a second even with no
        // connection; run ignores the returned count.
        return selector.select(500L);
    }
}
