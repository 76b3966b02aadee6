/*
 * Java side of a native file stream: each constructor asks native code for a handle and stores it
 * in the inherited _cid, either by binding an existing handle or by creating a local or network
 * stream for a path. The net-stream update methods reach native code only while _cid is nonzero,
 * so they do nothing once StreamBase.destoryStream has cleared it. Each public method first lets
 * SwordProxy take the call when switches6 is set and the proxy reports isSupported.
 */
package com.zaltatro.common.stream;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileStream extends StreamBase
{
    /**
     * Set only by the path constructors; null when built from a handle.
     */
    protected String _path;

    private native long n_bindFileStream(long handle);

    private native long n_createFileStream(String path);

    private native long n_createNetFileStream(String path);

    private native void n_updateNetFileStreamPath(String path);

    private native void n_updateNetFileStreamProgress(long progress, long total);

    /**
     * Binds an existing native handle; no path is kept.
     */
    public FileStream(long handle)
    {
        this._cid = n_bindFileStream(handle);
    }

    public FileStream(String path)
    {
        this._cid = n_createFileStream(path);
        this._path = path;
    }

    public FileStream(String path, boolean isNetStream)
    {
        // isNetStream chooses between the network and the local native constructor.
        this._cid = isNetStream ? n_createNetFileStream(path) : n_createFileStream(path);
        this._path = path;
    }

    public String getFilePath()
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528414121587766L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return this._path;
    }

    public boolean isSameFilePath(String path)
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 528401236685875L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // Plain equals comparison, so a null argument gives false.
        return this._path.equals(path);
    }

    public void resetForOpen()
    {
        if (((SwordSwitches.switches6 != null) && (SwordProxy.proxy0Arg(this, 528418416555063L).isSupported))) {
            return;
        }
        // Resets by sending progress -1 with total 0 to the native side.
        updateNetFileStreamProgress(-1L, 0L);
    }

    public void updateNetFileStreamPath(String path)
    {
        if (((SwordSwitches.switches6 != null) && (SwordProxy.proxy1Arg(path, this, 528409826620469L).isSupported))) {
            return;
        }
        // A zero _cid means no native stream exists or it was destroyed, so the call is dropped.
        if (this._cid == 0L) {
            return;
        }
        n_updateNetFileStreamPath(path);
    }

    public void updateNetFileStreamProgress(long progress, long total)
    {
        if (((SwordSwitches.switches6 != null) && (SwordProxy.proxy2Arg(progress, total, this, 528405531653172L).isSupported))) {
            return;
        }
        if (this._cid == 0L) {
            return;
        }
        n_updateNetFileStreamProgress(progress, total);
    }
}
