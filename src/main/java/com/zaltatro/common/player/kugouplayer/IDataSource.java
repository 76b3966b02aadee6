/*
 * Abstract byte source: subclasses must implement open, read and close, and may override the type,
 * URL, size and seek hooks. The defaults of those hooks describe a stream with no URL, size -1 and
 * no seeking. Each hook first defers to SwordProxy when SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.player.kugouplayer;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class IDataSource {

    /**
     * Type codes that type() reports; the base class answers STREAM_DATASOURCE, 4, unless a
     * subclass overrides it.
     */
    public static int DEAFULT_DATASOURCE = 0;
    public static int FILE_DATASOURCE = 1;
    public static int HTTP_DATASOURCE = 2;
    public static int RTMP_DATASOURCE = 3;
    public static int STREAM_DATASOURCE = 4;

    public int type() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 443970769859113L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return STREAM_DATASOURCE;
    }

    public byte[] urlBytes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 443975064826410L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        return null;
    }

    public long size() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 443979359793707L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return -1;
    }

    public boolean supportSeek() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 443966474891816L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return false;
    }

    /**
     * The base seek ignores the position beyond the proxy check, so a source that overrides
     * supportSeek to return true needs its own seek as well.
     */
    public void seek(@IntRange(from = 0) long postionMs) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(postionMs, this, 443962179924015L).isSupported) {
                return;
            }
        }
    }

    public abstract int open();

    public abstract int read(byte[] buffer, @IntRange(from = 0) int bufferSize);

    public abstract int close();
}
