/*
 * Holds a size or stream value, an optional primary url and fallback url, a cached flag and
 * optional extra info, and answers availability queries from them. When SwordSwitches.switches5 is
 * set, most accessors first offer the call to SwordProxy and return the proxy's result if it
 * reports support; otherwise they read the fields. The stream-oriented accessors at the end have
 * no hook of their own and delegate to those accessors, so a proxy result for getFileSize,
 * getPlayUrl or isCached also reaches them.
 */
package app.download6;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StreamUrlInfo {
    /**
     * Zero means "no size": hasFileSize tests only for non-zero, so a negative value also counts
     * as present.
     */
    private long fileSize = 0;
    private String url = null;
    private boolean cached = false;
    private StreamExtraInfo extraInfo;
    /**
     * Read only by getPlayUrl, and only when url is null; hasUrl and isAvailable ignore it.
     */
    private String fallbackUrl;
    private int errorCode;

    /**
     * Leaves fallbackUrl null, so getPlayUrl returns null until a url is present.
     */
    public StreamUrlInfo(long fileSize, boolean cached) {
        this.fileSize = fileSize;
        this.cached = cached;
    }

    public StreamUrlInfo(long fileSize, boolean cached, String fallbackUrl) {
        this.fileSize = fileSize;
        this.cached = cached;
        this.fallbackUrl = fallbackUrl;
    }

    public StreamUrlInfo() {
    }

    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 500144647960616L);
            if (swordRet.isSupported) return (String) swordRet.result;
        }
        return this.url;
    }

    public String getPlayUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 500136058025518L);
            if (swordRet.isSupported) return (String) swordRet.result;
        }
        // An empty-string url is non-null, so it is returned instead of the fallback even though
        // hasUrl reports false for it.
        return this.url != null ? this.url : this.fallbackUrl;
    }

    public int getExtraValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 500174712731695L);
            if (swordRet.isSupported) return (Integer) swordRet.result;
        }
        // With no extra info attached, or after setExtraInfo(null), the value is 0.
        if (this.extraInfo != null) {
            return this.extraInfo.getValue();
        }
        return 0;
    }

    public long getFileSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 500140352992815L);
            if (swordRet.isSupported) return (Long) swordRet.result;
        }
        return this.fileSize;
    }

    public boolean isCached() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 500148942927913L);
            if (swordRet.isSupported) return (Boolean) swordRet.result;
        }
        return this.cached;
    }

    public boolean hasUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 500161827829804L);
            if (swordRet.isSupported) return (Boolean) swordRet.result;
        }
        // Null and "" are treated alike, so an empty url does not count.
        return !TextUtils.isEmpty(this.url);
    }

    public boolean hasFileSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 500157532862507L);
            if (swordRet.isSupported) return (Boolean) swordRet.result;
        }
        return this.fileSize != 0;
    }

    public boolean isAvailable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordRet = SwordProxy.proxy0Arg(this, 500153237895210L);
            if (swordRet.isSupported) return (Boolean) swordRet.result;
        }
        // For example, with fileSize 0 and a null url the result is false even if a fallback url
        // was given.
        return hasFileSize() || hasUrl();
    }

    public void setExtraInfo(StreamExtraInfo extraInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extraInfo, this, 500170417764398L).isSupported) {
            return;
        }
        this.extraInfo = extraInfo;
    }

    // The engine builds a stream as new StreamUrlInfo(streamId, true, path) (FileManager), so the
    // first value is the stream pointer, "cached" marks a local stream and the fallback url is
    // the file path; the players read them under these names.

    public long getStreamPtr() {
        // Same value as getStreamBase: both return whatever getFileSize yields.
        return getFileSize();
    }

    public long getStreamBase() {
        return getFileSize();
    }

    public boolean hasStream() {
        return hasFileSize();
    }

    /** A stream pointer was created. */
    public boolean isValid() {
        // Same test as hasStream: true only for a non-zero first constructor value.
        return hasFileSize();
    }

    public String getPath() {
        // Returns the url when it is non-null, otherwise the fallback url given to the
        // three-argument constructor.
        return getPlayUrl();
    }

    public boolean isLocal() {
        return isCached();
    }

    public boolean isLocalStream() {
        return isCached();
    }

    /** The engine's error code for a stream that could not be made; 0 when none was given. */
    public int getErrorCode() {
        return errorCode;
    }
}
