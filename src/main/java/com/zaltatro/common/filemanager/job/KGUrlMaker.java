/*
 * Abstract base for one download request: subclasses prepare the URL, host, path, backup URLs,
 * token, signature and byte ranges in configure, while this class holds the shared range and
 * progress state. The concrete getters return the protected fields that subclasses fill in, each
 * first deferring to SwordProxy when the proxy supports that call.
 */
package com.zaltatro.common.filemanager.job;

import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KGUrlMaker {
    /**
     * Byte range and progress of the transfer, set by subclasses; the getters here only read them.
     */
    protected long startOffset;
    protected long fileLength;
    protected long endOffset;
    protected long bytesDone;
    protected String url;
    /**
     * Notified with the bytes done so far and whether the URL has expired, so a caller can react
     * to an expired link.
     */
    protected IUrlMakerCallback callback;
    protected HugeFileInfo fileInfo;

    /**
     * Subclasses decide what the LAN and new-connection flags change and what the returned boolean
     * means.
     */
    public abstract boolean configure(boolean connectLan, boolean newConn);

    public abstract String getRequestHost();

    public abstract int getRequestType();

    public abstract String getRequestPath();

    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505015140946478L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url;
    }

    public long getStartOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504997961077290L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startOffset;
    }

    public long getEndOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505006551011884L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return endOffset;
    }

    public long getBytesDone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505010845979181L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return bytesDone;
    }

    public HugeFileInfo getFileInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505019435913775L);
            if (result.isSupported) {
                return (HugeFileInfo) result.result;
            }
        }
        return fileInfo;
    }

    public abstract String[] getBackupUrls();

    public abstract boolean isFinished();

    public abstract String getFileName();

    public abstract String getToken();

    public abstract String getSignature();

    public abstract long[] getRanges();

    interface IUrlMakerCallback {
        /**
         * Reports progress; urlExpired true signals that the current URL can no longer be used.
         */
        void onUpdate(long bytesDone, boolean urlExpired);
    }
}
