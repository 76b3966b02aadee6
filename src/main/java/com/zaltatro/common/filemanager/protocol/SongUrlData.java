/*
 * Stores values for one song URL record: source id, auth data, bitrate, quality, size, format,
 * status, backup URLs, hash offset, URL info and the raw response text. It does no validation or
 * derivation. Every getter and setter except the two for the response text first offers the call
 * to SwordProxy when SwordSwitches.switches5 is set. When the proxy reports the call as supported,
 * the getter returns the proxy's result, or the setter skips the assignment.
 */
package com.zaltatro.common.filemanager.protocol;

import androidx.annotation.IntRange;

import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class SongUrlData {
    private String sourceId;

    /**
     * Returns the last value given to setStatus, or 0 if it was never set.
     */
    public int getStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502038728566313L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.status;
    }

    private AuthThrough authThrough;
    private int bitrate;
    private int quality;
    private long fileSize;
    private String format;
    private int status;
    /**
     * Holds whatever list object was passed to setBackupUrls.
     */
    private ArrayList<String> backupUrls;
    private HashOffset hashOffset;
    private CommNetSongUrlInfo urlInfo;
    /** The raw response text the data was parsed from. */
    private String response;

    /**
     * Unlike the other accessors, the response-text pair has no proxy guard and always reads or
     * writes the field directly.
     */
    public String getResponse() {
        return this.response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public AuthThrough getAuthThrough() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502030138631215L);
            if (proxy.isSupported) {
                return (AuthThrough) proxy.result;
            }
        }
        return this.authThrough;
    }

    public int getQuality() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502047318500907L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.quality;
    }

    /**
     * 0 until setFileSize is called.
     */
    public long getFileSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502021548696621L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        return this.fileSize;
    }

    /**
     * Null until set, unlike the "mp4" default that PlayUrlResult uses for its format.
     */
    public String getFormat() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501995778892335L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.format;
    }

    public int getBitrate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501987188957741L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.bitrate;
    }

    public HashOffset getHashOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502012958762027L);
            if (proxy.isSupported) {
                return (HashOffset) proxy.result;
            }
        }
        return this.hashOffset;
    }

    /**
     * Null until setUrlInfo is called.
     */
    public CommNetSongUrlInfo getUrlInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501970009088553L);
            if (proxy.isSupported) {
                return (CommNetSongUrlInfo) proxy.result;
            }
        }
        return this.urlInfo;
    }

    public String getSourceId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 501978599023147L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.sourceId;
    }

    public void setStatus(@IntRange(from = 0) int status) {
        // When the proxy reports the call as supported, the assignment is skipped and the field
        // keeps its previous value.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(status, this, 502043023533610L).isSupported) {
            this.status = status;
        }
    }

    public void setAuthThrough(AuthThrough authThrough) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(authThrough, this, 502034433599016L).isSupported) {
            this.authThrough = authThrough;
        }
    }

    public void setQuality(@IntRange(from = 0) int quality) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(quality, this, 502051613468204L).isSupported) {
            this.quality = quality;
        }
    }

    /**
     * The range starts at Long.MIN_VALUE, so every long value is accepted.
     */
    public void setFileSize(@IntRange(from = Long.MIN_VALUE) long fileSize) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(fileSize, this, 502025843663918L).isSupported) {
            this.fileSize = fileSize;
        }
    }

    public void setFormat(String format) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(format, this, 502000073860136L).isSupported) {
            this.format = format;
        }
    }

    public void setBitrate(int bitrate) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(bitrate, this, 501991483925038L).isSupported) {
            this.bitrate = bitrate;
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through this object.
     */
    public void setBackupUrls(ArrayList<String> backupUrls) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(backupUrls, this, 502008663794730L).isSupported) {
            this.backupUrls = backupUrls;
        }
    }

    public void setHashOffset(HashOffset hashOffset) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(hashOffset, this, 502017253729324L).isSupported) {
            this.hashOffset = hashOffset;
        }
    }

    public void setUrlInfo(CommNetSongUrlInfo urlInfo) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(urlInfo, this, 501974304055850L).isSupported) {
            this.urlInfo = urlInfo;
        }
    }

    /**
     * Null is stored as given; nothing here checks the value.
     */
    public void setSourceId(String sourceId) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(sourceId, this, 501982893990444L).isSupported) {
            this.sourceId = sourceId;
        }
    }
}
