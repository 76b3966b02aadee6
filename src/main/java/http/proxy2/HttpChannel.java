/*
 * Wraps one SocketChannel of the HTTP proxy and parses the incoming HTTP text line by line into a
 * first line, then headers, then body data. read() fills an 8192-byte buffer, and while state is 1
 * (first line) or 2 (headers) it pulls complete lines through readLine(), moving to state 3 at the
 * blank line. In state 3 it hands the channel to the ChannelListener's onRead for the body.
 * Listener callbacks mark the transitions: onWrite after the first line, onConnected after the
 * headers, onDisconnected at end of stream.
 */
package http.proxy2;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.webviewproxy.proxy.server.handler.ChannelListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import net.jalvovia.proxy.HttpRequestParser;

import proxy.connect.ProxyConnection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽象一个SocketChannel
 */
public class HttpChannel {

    private ChannelListener listener;
    private ProxyConnection session;
    /**
     * Set by readLine() when it reaches a line end and consumed once by takeLineReady(); this is
     * what tells a complete line apart from a partial one.
     */
    private boolean lineReady = false;
    /**
     * Holds the current line across read() calls, so a line split between two socket reads is
     * joined; it doubles when full (1024, 2048, 4096...), and lineLength counts the chars used.
     */
    private char[] lineBuffer = new char[1024];
    private int lineLength;
    private String firstLine;
    private ByteBuffer readBuffer;
    /**
     * 状态
     */
    private int state;

    /**
     * 请求连接
     */
    private boolean request;

    /**
     * 协议处理器
     */
    private ProtocolHandler handler;
    private Map<String, String> headers = new HashMap<>();
    private SocketChannel channel;
    private SelectionKey selectionKey;

    /**
     * @param request 是否是请求
     */
    public HttpChannel(boolean request) {
        // handler is still null here, so reset() always starts a new channel in state 1.
        this.request = request;
        lineLength = 0;
        reset();
    }

    private void parseHeader(String line) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(line, this, 404547265997350L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(line)) {
            return;
        }
        // Splits at the first colon, so "Host: a:80" gives key "Host" and value "a:80". Lines with
        // no colon or a leading colon, and those whose key or trimmed value is empty, are dropped.
        // The key is not trimmed, and a repeated header name keeps only its last value.
        int index = line.indexOf(":");
        if (index > 0 && index < line.length()) {
            String key = line.substring(0, index);
            String value = line.substring(index + 1).trim();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                headers.put(key, value);
            }
        }
    }

    /**
     * Returns whether the last readLine() finished a line, clearing the flag so each finished line
     * is reported once.
     */
    private boolean takeLineReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404495726389282L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (lineReady) {
            lineReady = false;
            return true;
        }
        return false;
    }

    private String readLine() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404551560964647L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Relies on read() having allocated readBuffer, and reads from the buffer's current
        // position, so successive calls walk through it.
        if(readBuffer.remaining() <= 0){
            return null;
        }
        byte b;
        while (readBuffer.remaining() > 0) {
            b = readBuffer.get();
            // A '\n' or a -1 byte ends the line and '\r' is dropped, so "GET / HTTP/1.1\r\n"
            // yields "GET / HTTP/1.1". Each byte is cast straight to a char.
            if (b == -1 || b == '\n') {
                lineReady = true;
                break;
            } else if (b == '\r') {
                continue;
            }
            if (lineLength == lineBuffer.length) {
                int newCapacity = lineBuffer.length * 2;
                char[] newLineBuffer = new char[newCapacity];
                System.arraycopy(lineBuffer, 0, newLineBuffer, 0, lineLength);
                lineBuffer = newLineBuffer;
            }
            char c = (char) b;
            lineBuffer[lineLength++] = c;
        }
        // When the buffer runs out before a line end, null is returned and the gathered chars stay
        // in lineBuffer for the next read() to continue.
        if (lineReady) {
            String line = String.copyValueOf(lineBuffer, 0, lineLength);
            if (DebugLog.DEBUG) {
                if (isRequest()) {
                    DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "read:" + line);
                } else {
                    DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "read:" + line);
                }
            }
            lineLength = 0;
            return line;
        }
        return null;
    }

    private void parseRequestLine(String line) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(line, this, 404538676062756L).isSupported) {
            return;
        }
        firstLine = line;
        if (request) {
            // Only request channels get a ProtocolHandler; response channels keep just the first
            // line.
            handler = HttpRequestParser.parseRequestLine(line);
        }
    }

    public void close() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404560150899745L).isSupported) {
            return;
        }
        try {
            if (DebugLog.DEBUG && DebugLog.getReportLogEnabled()) {
                if (isRequest()) {
                    DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "close 请求:"+getFirstLine());
                } else {
                    DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "close 响应");
                }
            }
            // The key is cancelled before the channel is closed. Any exception from either step is
            // swallowed and logged only when report logging is on.
            selectionKey.cancel();
            channel.close();
        } catch (Exception ioe) {
            if(DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "close Exception:" + Log.getStackTraceString(ioe));
            }
        }
    }

    public ProxyConnection getSession() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404504316323876L);
            if (result.isSupported) {
                return (ProxyConnection) result.result;
            }
        }
        return session;
    }

    public Map<String, String> getHeaders() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404568740834339L);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        return headers;
    }

    public ProtocolHandler getHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404508611291173L);
            if (result.isSupported) {
                return (ProtocolHandler) result.result;
            }
        }
        return handler;
    }

    public SelectionKey getKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404534381095459L);
            if (result.isSupported) {
                return (SelectionKey) result.result;
            }
        }
        return selectionKey;
    }

    public SocketChannel getChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404525791160865L);
            if (result.isSupported) {
                return (SocketChannel) result.result;
            }
        }
        return channel;
    }

    public ByteBuffer getReadBuffer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404577330768933L);
            if (result.isSupported) {
                return (ByteBuffer) result.result;
            }
        }
        // Allocated on first use and then reused for every read.
        if (readBuffer == null) {
            readBuffer = ByteBuffer.allocate(8192);
        }
        return readBuffer;
    }

    public String getFirstLine() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404542971030053L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return firstLine;
    }

    public boolean isHandlerReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404512906258470L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return handler != null && handler.isReady();
    }

    public boolean isRequest() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404573035801636L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return request;
    }

    public void read() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404491431421985L).isSupported) {
            return;
        }
        ByteBuffer mBuffer = getReadBuffer();
        // clear() and then flip() make the buffer hold only this read's bytes, from position 0 to
        // limit.
        mBuffer.clear();
        int len = 0;
        try {
            // On IOException len stays 0, so the buffer is empty and read() returns below without
            // calling onDisconnected.
            len = channel.read(mBuffer);
        } catch (IOException e) {
            if (isRequest()) {
                DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "请求 read Exception:" + Log.getStackTraceString(e));
            } else {
                DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "响应 read Exception:" + Log.getStackTraceString(e));
            }
        }
        mBuffer.flip();
        int available = mBuffer.limit() - mBuffer.position();
        // -1 means the peer closed its end; the listener is told and nothing is parsed.
        if (len == -1) {
            if (listener != null) {
                listener.onDisconnected(this);
            }
            return;
        }
        if (available == 0) {
            return;
        }
        // 状态: 1 请求行, 2 头部, 3 数据
        if (state == 3) {
            if (listener != null) {
                listener.onRead(this);
            }
        } else {
            String line = readLine();
            //没有read完一行就返回
            if (!takeLineReady()) {
                return;
            }
            // Trace for "GET / HTTP/1.1\r\nHost: a\r\n\r\n": the first line moves state 1 to 2 and
            // fires onWrite, "Host: a" is stored as a header, and the empty line moves to state 3,
            // fires onConnected and breaks. Any bytes after the blank line stay in the buffer from
            // its current position.
            while (line != null) {
                if (state == 1) {
                    parseRequestLine(line);
                    state = 2;
                    if (listener != null) {
                        listener.onWrite(this);
                    }
                } else if (state == 2) {
                    if (TextUtils.isEmpty(line)) {
                        state = 3;
                        if (listener != null) {
                            listener.onConnected(this);
                        }
                        break;
                    }
                    parseHeader(line);
                }
                // The next line is fetched before the check, so a trailing partial line stops the
                // loop and waits for the next read().
                line = readLine();
                //没有read完一行就返回
                if (!takeLineReady()) {
                    return;
                }
            }
            // Reached only through the break above, so onRead runs in the same read() that
            // finished the headers, even when no body bytes follow.
            if (state == 3) {
                if (listener != null) {
                    listener.onRead(this);
                }
            }
        }
    }

    public void reset() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404517201225767L).isSupported) {
            return;
        }
        // A request whose handler is already ready resumes in state 3 and skips line parsing;
        // otherwise the next bytes are parsed as a fresh first line. Headers are cleared in both
        // cases, but lineBuffer is left as it is.
        if (isHandlerReady()) {
            state = 3;
        } else {
            state = 1;
        }
        headers.clear();
    }

    public void setSession(ProxyConnection connection) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(connection, this, 404500021356579L).isSupported) {
            return;
        }
        this.session = connection;
    }

    public void setListener(ChannelListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 404564445867042L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    public void setKey(SelectionKey key) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, this, 404530086128162L).isSupported) {
            return;
        }
        this.selectionKey = key;
    }

    public void setChannel(SocketChannel channel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(channel, this, 404521496193568L).isSupported) {
            return;
        }
        this.channel = channel;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int write(ByteBuffer buffer) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(buffer, this, 404555855932448L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int len = 0;
        try {
            // A write may send only part of the buffer; the return value is the count sent, and 0
            // when the write throws.
            len = channel.write(buffer);
        } catch (IOException e) {
            if (DebugLog.DEBUG) {
                if (isRequest()) {
                    DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "请求 write Exception:" + Log.getStackTraceString(e));
                } else {
                    DebugLog.logInfoWithStack("HttpProxyServer-server-ChannelData", "响应 write Exception:" + Log.getStackTraceString(e));
                }
            }
        }
        return len;
    }
}
