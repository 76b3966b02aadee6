/*
 * Base for native-backed streams: _cid holds the native handle that subclasses set, and the native
 * methods act on it. destoryStream frees the native side once and zeroes _cid, and finalize calls
 * it so the handle is released even if the owner never does. Each method first defers to
 * SwordProxy when switches6 is set and the proxy reports isSupported.
 */
package com.zaltatro.common.stream;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StreamBase
{
    /**
     * Zero means no live native stream; destoryStream relies on this to avoid deleting twice.
     */
    protected long _cid;

    public native void n_delete();

    public native int n_getErrorCode();

    public native int n_isEof();

    public long cid()
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528384056816183L);
            if (result.isSupported) {
                return ((Long)result.result).longValue();
            }
        }
        return this._cid;
    }

    public void destoryStream()
    {
        if (((SwordSwitches.switches6 != null) && (SwordProxy.proxy0Arg(this, 528379761848886L).isSupported))) {
            return;
        }
        // Skips an already freed or never created stream; zeroing _cid afterwards makes repeated
        // calls no-ops.
        if (this._cid == 0L) {
            return;
        }
        n_delete();
        this._cid = 0L;
    }

    @Override
    public void finalize()
    throws Throwable
    {
        if (((SwordSwitches.switches6 != null) && (SwordProxy.proxy0Arg(this, 528375466881589L).isSupported))) {
            return;
        }
        // Any exception from cleanup is swallowed so that super.finalize still runs in the finally
        // block.
        try
        {
            destoryStream();
        }
        catch (Exception e)
        {
        }
        finally
        {
            super.finalize();
        }
    }

    public int getErrorCode()
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528396941718578L);
            if (result.isSupported) {
                return ((Integer)result.result).intValue();
            }
        }
        return n_getErrorCode();
    }

    public int isEof()
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528392646751281L);
            if (result.isSupported) {
                return ((Integer)result.result).intValue();
            }
        }
        return n_isEof();
    }

    /**
     * Overwrites _cid directly; any previous handle is not deleted here.
     */
    public void setCid(long cid)
    {
        if (((SwordSwitches.switches6 != null) && (SwordProxy.proxy1Arg(cid, this, 528388351783984L).isSupported))) {
            return;
        }
        this._cid = cid;
    }
}
