/*
 * Stand-in for the forked Java-WebSocket client that the push code was written against (no registry serves
 * the fork). It runs the served library's own WebSocketImpl (frames, handshake, ping/pong) over a socket,
 * with what the fork adds: the latency passed to onOpen (ms from connect() to open) and onClose (ms from
 * connect() to close), getRemoteSocketIp() and closeBlocking(timeout). It takes the served library's place
 * for this one class.
 */
package org.java_websocket.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.HandshakeImpl1Client;
import org.java_websocket.handshake.Handshakedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * connect() starts one thread that runs run(): it opens the socket, starts a writer thread that
 * drains the engine's out queue, sends the handshake, then feeds each read to the engine until it
 * closes. onWebsocketClose interrupts the writer, closes the socket, reports onClose and releases
 * closeBlocking.
 */
public abstract class WebSocketClient extends WebSocketAdapter implements Runnable {
    private final URI uri;
    private final Map<String, String> headers;
    private final int connectTimeout;
    private final WebSocketImpl engine;
    private final CountDownLatch closeLatch = new CountDownLatch(1);
    private volatile Socket socket;
    private Thread writeThread;
    private long connectStart;

    public WebSocketClient(URI uri, Draft draft, Map<String, String> headers, int connectTimeout) {
        this.uri = uri;
        this.headers = headers;
        this.connectTimeout = connectTimeout;
        this.engine = new WebSocketImpl(this, draft);
    }

    public abstract void onOpen(ServerHandshake handshake, long latency);

    public abstract void onMessage(String message);

    public abstract void onClose(int code, String reason, boolean remote, long latency);

    public abstract void onError(Exception e);

    public void onMessage(ByteBuffer bytes) {
    }

    public URI getURI() {
        return uri;
    }

    /**
     * The library's connect() throws IllegalStateException when called a second time; this one has
     * no such check, so each call starts another reader thread and resets connectStart.
     */
    public void connect() {
        connectStart = System.currentTimeMillis();
        new Thread(this, "WebSocketClient").start();
    }

    @Override
    public void run() {
        try {
            boolean secure = "wss".equals(uri.getScheme());
            int port = uri.getPort() != -1 ? uri.getPort() : (secure ? 443 : 80);
            Socket plain = new Socket();
            plain.connect(new InetSocketAddress(uri.getHost(), port), connectTimeout);
            socket = secure ? ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(plain, uri.getHost(), port, true) : plain;
            InputStream in = socket.getInputStream();
            final OutputStream out = socket.getOutputStream();
            writeThread = new Thread(() -> {
                try {
                    while (!Thread.interrupted()) {
                        ByteBuffer buffer = engine.outQueue.take();
                        out.write(buffer.array(), 0, buffer.limit());
                        out.flush();
                    }
                } catch (InterruptedException | IOException e) {
                    // the connection is closing
                }
            }, "WebSocketWriter");
            writeThread.start();
            HandshakeImpl1Client handshake = new HandshakeImpl1Client();
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            handshake.setResourceDescriptor(uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery());
            handshake.put("Host", uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    handshake.put(header.getKey(), header.getValue());
                }
            }
            engine.startHandshake(handshake);
            byte[] buffer = new byte[WebSocketImpl.RCVBUF];
            int read;
            while (!engine.isClosed() && (read = in.read(buffer)) != -1) {
                engine.decode(ByteBuffer.wrap(buffer, 0, read));
            }
            engine.eot();
        } catch (Exception e) {
            onWebsocketError(engine, e);
            engine.closeConnection(CloseFrame.NEVER_CONNECTED, e.getMessage());
        }
    }

    public void send(String text) {
        engine.send(text);
    }

    public void sendFrame(Framedata frame) {
        engine.sendFrame(frame);
    }

    public boolean isOpen() {
        return engine.isOpen();
    }

    public void close() {
        engine.close();
    }

    /** Closes and waits up to timeoutMillis for the close to end. */
    public void closeBlocking(long timeoutMillis) throws InterruptedException {
        close();
        closeLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** The server's IP address, or null before the socket connects. */
    public String getRemoteSocketIp() {
        Socket s = socket;
        InetAddress address = s == null ? null : s.getInetAddress();
        return address == null ? null : address.getHostAddress();
    }

    @Override
    public void onWebsocketOpen(WebSocket conn, Handshakedata handshake) {
        onOpen((ServerHandshake) handshake, System.currentTimeMillis() - connectStart);
    }

    @Override
    public void onWebsocketMessage(WebSocket conn, String message) {
        onMessage(message);
    }

    @Override
    public void onWebsocketMessage(WebSocket conn, ByteBuffer bytes) {
        onMessage(bytes);
    }

    @Override
    public void onWebsocketClose(WebSocket conn, int code, String reason, boolean remote) {
        if (writeThread != null) {
            writeThread.interrupt();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            onWebsocketError(conn, e);
        }
        onClose(code, reason, remote, System.currentTimeMillis() - connectStart);
        closeLatch.countDown();
    }

    @Override
    public void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onWebsocketCloseInitiated(WebSocket conn, int code, String reason) {
    }

    @Override
    public void onWebsocketError(WebSocket conn, Exception e) {
        onError(e);
    }

    @Override
    public void onWriteDemand(WebSocket conn) {
    }

    @Override
    public InetSocketAddress getLocalSocketAddress(WebSocket conn) {
        Socket s = socket;
        return s == null ? null : (InetSocketAddress) s.getLocalSocketAddress();
    }

    @Override
    public InetSocketAddress getRemoteSocketAddress(WebSocket conn) {
        Socket s = socket;
        return s == null ? null : (InetSocketAddress) s.getRemoteSocketAddress();
    }
}
