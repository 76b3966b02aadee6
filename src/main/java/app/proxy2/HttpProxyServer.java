/*
 * Runs a local HTTP proxy listener on a non-blocking server socket channel. setPort must be called
 * before start, which marks the server as running and hands run to the shared task executor. run
 * opens and binds the channel, creates the worker pool and registers the channel with the pool's
 * next acceptor. stop clears the running flag, destroys the pool, closes the channel and runs the
 * tasks waiting in ChannelTaskQueue.
 */
package app.proxy2;

import android.util.Log;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import proxy.server.http.ThreadPool;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;

import http.proxy.MediaUrlChecker;

import http.proxy2.ChannelTaskQueue;

import proxyevent.ProxyStartFailEvent;

/**
 * Socket代理方案
 */
public class HttpProxyServer implements Runnable {

    /**
     * 工作线程池，处理具体代理请求
     */
    private static ThreadPool selectorPool;

    /**
     * Checked and set only inside the synchronized start and stop, so repeated start calls hand
     * run to the executor only once until stop is called.
     */
    private boolean running = false;

    /**
     * -1 means no port has been set, and start then returns without doing anything.
     */
    private int port = -1;

    private ServerSocketChannel serverChannel;

    public HttpProxyServer setPort(int port) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(port, this, 404770604300322L);
            if (result.isSupported) {
                return (HttpProxyServer) result.result;
            }
        }

        this.port = port;
        // Returns this so that start can be chained directly after it.
        return this;
    }

    public synchronized void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404774899267619L).isSupported) {
            return;
        }

        if (port == -1)
            return;

        if (running)
            return;

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("HttpProxyServer-server", "开始启动服务");
        }
        running = true;
        TaskExecutor.getInstance().execute(this);
    }

    public synchronized void stop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404779194234916L).isSupported) {
            return;
        }
        if (!running) {
            return;
        }
        running = false;

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("HttpProxyServer-server", "停止服务");
        }

        try {
            // The pool field is static and so shared by all instances. Any exception here is only
            // logged, and closing the channel still goes ahead.
            selectorPool.destroy();
            selectorPool = null;
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("HttpProxyServer-server", "close nioSelectorRunnablePool exception." + Log.getStackTraceString(e));
            }
        }

        try {
            serverChannel.close();
            serverChannel = null;
        } catch (IOException e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("HttpProxyServer-server", "close serverSocketChannel exception." + Log.getStackTraceString(e));
            }
        }

        // Runs whatever tasks are waiting in the channel task queue once the pool and the channel
        // have been shut down.
        ChannelTaskQueue.getInstance().runAll();
    }

    @Override
    public void run() {
        try {
            // open server channel
            serverChannel = ServerSocketChannel.open();
            // Set before the channel is registered with the acceptor below; NIO selectors accept
            // only non-blocking channels.
            serverChannel.configureBlocking(false);

            // bind server port
            serverChannel.socket().bind(new InetSocketAddress(MediaUrlChecker.getProxyHost(), port));

            // init runnable thread pool
            selectorPool = new ThreadPool();

            // register event to acceptor
            selectorPool.nextAcceptor().register(serverChannel);
        } catch (Exception e) {
            // Any failure while opening, binding or registering posts a start-failure event, logs
            // the stack trace when report logging is on, and sends a numeric exception report.
            EventBus.getDefault().post(new ProxyStartFailEvent());
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("HttpProxyServer-server", "start accept exception." + Log.getStackTraceString(e));
            }
            ERM.getInstance().report(11378859);
        }
    }
}
