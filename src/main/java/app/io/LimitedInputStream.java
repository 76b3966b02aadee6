/*
 * Wraps another InputStream and reports a fixed count from available(), which never changes as
 * bytes are consumed. After reading 100 bytes from a stream built with 500, available() still
 * returns 500. When SwordSwitches.switches3 is non-null, every method first offers the call to
 * SwordProxy. If SwordProxy reports isSupported, the method returns that result, or for void
 * methods returns without touching source.
 */
package app.io;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

/**
 * 所有读取相关方法都委托给被包装的流，available() 返回构造时给定的长度
 */
public class LimitedInputStream extends InputStream {
    private final InputStream source;
    /**
     * Only available() uses this value.
     */
    private final int limit;

    public LimitedInputStream(InputStream source, int maxRead) {
        super();
        this.source = source;
        this.limit = maxRead;
    }

    @Override
    public int available() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230820132788765L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.limit;
    }

    @Override
    public void close() throws IOException {
        // When the proxy handles close, the wrapped stream is left open.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230824427756062L).isSupported) {
            return;
        }
        this.source.close();
    }

    @Override
    public void mark(int readlimit) {
        // When the proxy handles mark, source is not marked.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(readlimit, this, 230828722723359L).isSupported) {
            return;
        }
        this.source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230854492527645L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.source.markSupported();
    }

    @Override
    public int read() throws IOException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230833017691160L);
            if (result.isSupported) {
                // The proxy result is unboxed, so it must be an Integer. The same holds for
                // Boolean in markSupported and Long in skip.
                return (Integer) result.result;
            }
        }
        return this.source.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(b, this, 230837312658457L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.source.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(b, off, len, this, 230841607625754L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns whatever source returns, including -1 at end of stream and counts below len.
        return this.source.read(b, off, len);
    }

    @Override
    public void reset() throws IOException {
        // When the proxy handles reset, source keeps its current position.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230845902593051L).isSupported) {
            return;
        }
        this.source.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(n, this, 230850197560348L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Makes a single source.skip call, so the count can be below n, unlike
        // SkipFullyInputStream's loop.
        return this.source.skip(n);
    }
}
