/*
 * Adapts a stream handle owned by an Engine to java.io.InputStream. It keeps its own read offset,
 * passes it to every Engine.readStream call and advances it by the bytes returned; skip moves that
 * offset without reading. close releases the handle once and zeroes it, after which read() returns
 * -1 and read(byte[],int,int) throws. Each method first offers the call to SwordProxy and, when
 * the proxy reports support, returns its result instead of running the body.
 */
package downloadstream;

import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

public class EngineInputStream extends InputStream {
    /**
     * Engine handle; 0 means released, and both read methods check it before touching the engine.
     */
    private long m_hStream;
    /**
     * Absolute offset given to each readStream call; reads and skip both advance it.
     */
    private long m_nReadPosition;
    private Engine m_engine;

    public EngineInputStream(long hStream, Engine engine) {
        m_hStream = hStream;
        m_engine = engine;
    }

    @Override
    public void close() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult0 = SwordProxy.proxy0Arg(this, 514412529530410L);
            if (swordResult0.isSupported) {
                return;
            }
        }
        // Zeroing the handle after release turns a second close into a no-op.
        if (m_hStream != 0L) {
            m_engine.releaseStream(m_hStream);
            m_hStream = 0L;
        }
    }

    @Override
    public int read() throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult0 = SwordProxy.proxy0Arg(this, 514399644628015L);
            if (swordResult0.isSupported) {
                return ((Integer) swordResult0.result).intValue();
            }
        }
        if (m_hStream == 0L) {
            return -1;
        }

        byte data[] = new byte[1];

        // With a one-byte buffer, 1 means a byte was filled, 0 means end of stream, and any other
        // value is treated as failure.
        int result = m_engine.readStream(m_hStream, m_nReadPosition, data);
        if (result == 1) {
            m_nReadPosition++;
            // Masking maps the signed byte to 0..255, so byte -1 returns 255 and cannot be
            // mistaken for end of stream.
            return data[0] & 0xFF;
        } else if (result == 0) {
            return -1;
        } else {
            throw new IOException("stream closed or failed");
        }
    }

    @Override
    public int read(byte[] readbuf, int off, int len) throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult0 = SwordProxy.proxy3Arg(readbuf, off, len, this, 514403939595816L);
            if (swordResult0.isSupported) {
                return ((Integer) swordResult0.result).intValue();
            }
        }
        // Unlike read(), a released handle throws here instead of returning -1.
        if (m_hStream == 0L) {
            throw new IOException("stream invalid or closed");
        }

        if (readbuf == null || readbuf.length == 0) {
            return 0;
        }

        int result = 0;
        // The engine fills a temporary buffer of len bytes, which is then copied to readbuf from
        // off; for example, off 10 with 4 bytes returned fills readbuf[10..13] and moves the
        // offset by 4.
        byte data[] = new byte[len];

        int nLengthRead = m_engine.readStream(m_hStream, m_nReadPosition, data);
        if (nLengthRead < 0) {
            throw new IOException("stream closed or failed");
        } else if (nLengthRead > 0) {
            m_nReadPosition += nLengthRead;
            for (int i = 0; i < nLengthRead; i++) {
                readbuf[off + i] = data[i];
            }
            result = nLengthRead;
        } else {
            result = -1;    // EOS
        }
        return result;

    }

    @Override
    public long skip(long n) throws IOException {
       if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult0 = SwordProxy.proxy1Arg(n, this, 514408234563113L);
            if (swordResult0.isSupported) {
                return ((Long) swordResult0.result).longValue();
            }
        }
        // A non-positive count leaves the offset unchanged.
        if (n <= 0) {
            return 0;
        }
        // The engine is not consulted, so the full n is reported as skipped even beyond the end of
        // the data.
        m_nReadPosition += n;
        return n;
    }
}
