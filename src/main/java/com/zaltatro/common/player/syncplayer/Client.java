/*
 * Keeps one TCP connection on a background ReadThread and reports its status changes, send
 * progress and received text or bytes to an OnClientMessageListener on the Looper thread captured
 * at construction. connect starts the thread once, disconnect shuts it down and joins it, and
 * sendBytes and sendString forward to the thread's SocketManager only while status is 2.
 * connectLock guards host, port and the readThread reference; statusLock guards status, which the
 * thread writes and getStatus reads. Every event crosses threads as a Message whose what field (0
 * status, 1 send state, 2 data) selects the listener callback in ClientHandler.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 客户端，子线程读信息，主线程回调
 */
public class Client {
    /**
     * Set by the first connect and cleared by disconnect; a second connect while it is set only
     * updates host and port and does not reconnect.
     */
    ReadThread readThread;
    /**
     * Posts events to the Looper found at construction; stays null only if neither the calling
     * thread nor the main thread has a Looper.
     */
    ClientHandler handler;
    /**
     * Read on the handler's thread when a message is dispatched, so a listener set after an event
     * was posted still receives that event.
     */
    OnClientMessageListener listener;

    // 0 idle/disconnected, 1 connecting, 2 connected, 3 disconnecting
    int status = 0;
    /**
     * Recorded by connect for getAddress; the running ReadThread keeps its own copy, so changing
     * these does not move an open connection.
     */
    String host;
    int port;

    /**
     * disconnect holds this across the join, so sends, getAddress and a new connect block until
     * the old thread has finished.
     */
    Lock connectLock = new ReentrantLock();
    /**
     * Guards only status, which ReadThread writes and getStatus and the send paths read.
     */
    Lock statusLock = new ReentrantLock();

    /**
     * Uses the calling thread's Looper, falling back to the main Looper, so callbacks run on the
     * constructing thread when it has a message loop.
     */
    public Client() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new ClientHandler(looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                handler = new ClientHandler(looper);
            } else {
                handler = null;
            }
        }
    }

    public int connect(String host, int port) {
        // When SwordSwitches.switches5 is set and the proxy reports isSupported, the proxied
        // result replaces the method body; the same check opens each method below.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy2Arg(host, port, this, 453969453873193L);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }
        connectLock.lock();
        this.host = host;
        this.port = port;
        // connect returns 0 whether or not a thread was started; success or refusal arrives later
        // through onStatus.
        if (readThread == null) {
            readThread = new ReadThread(host, port);
            readThread.start();
        }
        connectLock.unlock();
        return 0;
    }

    public int disconnect() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 453973748840490L);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }
        connectLock.lock();
        if (readThread != null) {
            // shutdown closes the socket and signals the thread's condition, which lets run leave
            // its wait, close the SocketManager and report status 0 before join returns.
            readThread.shutdown();
            try {
                // After a normal join the final status 0 message has already been posted; on
                // interrupt the stack trace is printed and the reference is still cleared.
                readThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            readThread = null;
        }
        connectLock.unlock();
        return 0;
    }

    public String getAddress() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 453965158905896L);
            if (sr.isSupported) {
                return (String) sr.result;
            }
        }
        // Example: host "h" and port 8000 give "h:8000"; a null or empty host gives an empty
        // string.
        String address = "";
        connectLock.lock();
        if (!TextUtils.isEmpty(host)) {
            address = host + ":" + port;
        }
        connectLock.unlock();
        return address;
    }

    public int sendBytes(byte[] data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy1Arg(data, this, 453982338775084L);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }
        // -1 when no thread exists; otherwise ReadThread's result, which is also -1 unless status
        // is 2.
        int ret = -1;
        connectLock.lock();
        if (readThread != null) {
            ret = readThread.sendBytes(data);
        }
        connectLock.unlock();
        return ret;
    }

    public int sendString(String text) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy1Arg(text, this, 453978043807787L);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }
        // Same rule as sendBytes: -1 without a thread or outside status 2.
        int ret = -1;
        connectLock.lock();
        if (readThread != null) {
            ret = readThread.sendString(text);
        }
        connectLock.unlock();
        return ret;
    }

    public void setListener(OnClientMessageListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy1Arg(listener, this, 453986633742381L);
            if (sr.isSupported) {
                return;
            }
        }
        // Not locked; ClientHandler reads it on the handler thread for each message.
        this.listener = listener;
    }

    public int getStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 453960863938095L);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }
        // Read under statusLock so a value written by ReadThread is visible to this thread.
        statusLock.lock();
        int status = this.status;
        statusLock.unlock();
        return status;
    }

    /**
     * Makes one connection attempt for its lifetime: connect, hand the socket to a SocketManager,
     * park on condition until shutdown or onClosed signals, then tear down; a new connection needs
     * a new ReadThread.
     */
    class ReadThread extends Thread {
        String host;
        int port;
        Socket socket;
        SocketManager socketManager;
        /**
         * Guards socketManager and backs condition, on which run waits for the whole connected
         * period.
         */
        Lock lock = new ReentrantLock();
        Condition condition = lock.newCondition();
        /**
         * Set by shutdown or onClosed and checked under lock before awaiting, so a stop requested
         * before run reaches the wait does not leave it blocked.
         */
        boolean stopped = false;

        public ReadThread(String host, int port) {
            this.host = host;
            this.port = port;
            socket = new Socket();
            socketManager = null;
        }

        /**
         * Posts a what=0 message whose arg2 stays 0 from Message.obtain, so onStatus sees error 0.
         */
        void setStatus(int newStatus) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sr = SwordProxy.proxy1Arg(newStatus, this, 454532094597164L);
                if (sr.isSupported) {
                    return;
                }
            }
            statusLock.lock();
            status = newStatus;
            statusLock.unlock();
            Message msg = Message.obtain();
            // status message
            msg.what = 0;
            msg.arg1 = newStatus;
            handler.sendMessage(msg);
        }

        /**
         * Like setStatus but carries param in arg2; run uses it with status 0 and param -1 when
         * the connection attempt fails.
         */
        void notifyStatus(int newStatus, int param) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sr = SwordProxy.proxy2Arg(newStatus, param, this, 454536389564461L);
                if (sr.isSupported) {
                    return;
                }
            }
            statusLock.lock();
            status = newStatus;
            statusLock.unlock();
            Message msg = Message.obtain();
            // status message
            msg.what = 0;
            msg.arg1 = newStatus;
            msg.arg2 = param;
            handler.sendMessage(msg);
        }

        public int sendString(String content) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sr = SwordProxy.proxy1Arg(content, this, 454523504662570L);
                if (sr.isSupported) {
                    return (int) sr.result;
                }
            }
            int ret = -1;
            // only while connected
            if (getStatus() == 2) {
                // Holding lock keeps run from releasing and nulling socketManager in the middle of
                // a send.
                lock.lock();
                if (socketManager != null) {
                    ret = socketManager.sendText(content);
                }
                lock.unlock();
            }
            return ret;
        }

        public int sendBytes(byte[] data) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sr = SwordProxy.proxy1Arg(data, this, 454527799629867L);
                if (sr.isSupported) {
                    return (int) sr.result;
                }
            }
            int ret = -1;
            // only while connected
            if (getStatus() == 2) {
                lock.lock();
                if (socketManager != null) {
                    ret = socketManager.send(data);
                }
                lock.unlock();
            }
            return ret;
        }


        /**
         * Runs on the caller's thread while run may be blocked; closing the socket first ends a
         * pending connect with an exception, and the signal below releases the await.
         */
        public void shutdown() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sr = SwordProxy.proxy0Arg(this, 454519209695273L);
                if (sr.isSupported) {
                    return;
                }
            }
            stopped = true;
            try {
                socket.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            lock.lock();
            // A signal with no waiter is harmless because stopped is already true and run checks
            // it before awaiting.
            condition.signal();
            if (socketManager != null) {
                socketManager.close();
            }
            lock.unlock();
        }

        @Override
        public void run() {
            // A thread shut down before it starts running reports no status at all.
            if (stopped) {
                return;
            }
            // connecting
            setStatus(1);
            try {
                // With a null host or a port of 0 or less no connect is tried, isConnected stays
                // false and the refusal path runs.
                if (host != null && port > 0) {
                    SocketAddress remoteAddress = new InetSocketAddress(host, port);
                    socket.connect(remoteAddress);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (socket.isConnected()) {

                // The manager is started before it is published under lock, so sends can reach it
                // only once it is running, and status becomes 2 only after that.
                SocketManager manager = new SocketManager(socket);

                manager.setListener(socketListener);
                manager.start4();

                lock.lock();
                socketManager = manager;
                lock.unlock();
                // connected
                setStatus(2);
            } else {
                // disconnected, connection refused
                notifyStatus(0, -1);
            }
            // Any return from await proceeds to teardown. On the refused path the listener sees 1,
            // then 0 with error -1, and later 3 and 0 once shutdown signals.
            lock.lock();
            if (!stopped) {
                try {
                    Log.d("Client", "ReadThread client mCondition  await");
                    condition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            lock.unlock();

            // disconnecting
            setStatus(3);
            // On the refused path socketManager is null, so the status goes straight from 3 to 0.
            if (socketManager != null) {
                socketManager.close();
                Log.d("Client","ReadThread client stop ");
                lock.lock();
                // release runs under lock so a concurrent send either finishes first or finds
                // socketManager null.
                socketManager.release();
                socketManager = null;
                lock.unlock();
            }
            Log.d("Client","ReadThread client notifyStatus  STATUS_DISCONNECTED");
            // disconnected
            setStatus(0);
        }

        /**
         * Called by the SocketManager; these methods only post Messages or signal, so socket work
         * never runs listener code directly.
         */
        SocketManager.OnSocketMessageListener socketListener = new SocketManager.OnSocketMessageListener() {

            @Override
            public void onSent(SocketManager manager, int sent, boolean sentAll) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy3Arg(manager, sent, sentAll, this, 455262239048238L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Message msg = Message.obtain();
                // state message
                msg.what = 1;
                msg.arg1 = sent;
                // sentAll travels as 1 or 0 in arg2; ClientHandler turns it back into a boolean.
                msg.arg2 = sentAll ? 1 : 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onClosed(SocketManager manager) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy1Arg(manager, this, 455249354146347L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                // Setting stopped before signalling covers a remote close that happens before run
                // reaches its await.
                stopped = true;
                lock.lock();
                condition.signal();
                lock.unlock();
            }

            @Override
            public void onText(SocketManager manager, String text) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy2Arg(manager, text, this, 455257944080941L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Message msg = Message.obtain();
                // data message
                msg.what = 2;
                // Text and bytes share what=2; ClientHandler tells them apart by the type of obj.
                msg.obj = text;
                handler.sendMessage(msg);
            }

            @Override
            public void onBytes(SocketManager manager, byte[] data) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult sr = SwordProxy.proxy2Arg(manager, data, this, 455253649113644L);
                    if (sr.isSupported) {
                        return;
                    }
                }
                Message msg = Message.obtain();
                // data message
                msg.what = 2;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * Runs on the captured Looper, so every listener callback happens on that thread; messages
     * handled while listener is null are dropped.
     */
    class ClientHandler extends Handler {

        public ClientHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // status
                    if (listener != null) {
                        listener.onStatus(Client.this, msg.arg1, msg.arg2);
                    }
                    break;

                case 2:
                    // data
                    if (listener != null) {
                        if (msg.obj instanceof byte[]) {
                            listener.onBytes(Client.this, (byte[]) msg.obj);
                        } else if (msg.obj instanceof String) {
                            listener.onText(Client.this, (String) msg.obj);
                        }
                    }
                    break;

                case 1:
                    // state
                    if (listener != null) {
                        listener.onState(Client.this, msg.arg1, msg.arg2 != 0);
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks run on the client's handler thread; error is -1 for a refused connection and 0
     * otherwise, and sent and sentAll come from the SocketManager.
     */
    public interface OnClientMessageListener {
        void onStatus(Client client, int status, int error);

        void onState(Client client, int sent, boolean sentAll);

        void onBytes(Client client, byte[] data);

        void onText(Client client, String text);
    }

}
