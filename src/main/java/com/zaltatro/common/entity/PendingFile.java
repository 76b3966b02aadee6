/*
 * Describes one file waiting to be downloaded: track name, size, duration, a music hash, a user
 * key and two numeric ids. These are exposed both as public fields and through getters and
 * setters. It implements DownloadingFile, and getTrackName supplies fileName. Every accessor first
 * lets a supported SwordProxy result replace its body, so a read through a getter and a direct
 * field read can differ.
 */
package com.zaltatro.common.entity;

import androidx.annotation.IntRange;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PendingFile implements PtcBaseEntity, DownloadingFile {
    public long duration;

    /**
     * Public fields can be written directly, bypassing both the setters and their range
     * annotations.
     */
    public String fileName;

    public long filesize;

    public String fileuserkey;

    public long mixId;

    public String musichash;

    /**
     * Only setSid or a direct field write sets sid; no getter in this class reads it.
     */
    public long sid;

    public long getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386010186871842L);
            if (result.isSupported)
                return ((Long)result.result).longValue();
        }
        return this.duration;
    }

    public long getFilesize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385993007002150L);
            if (result.isSupported)
                return ((Long)result.result).longValue();
        }
        return this.filesize;
    }

    public String getFileuserkey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386005891904545L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.fileuserkey;
    }

    public long getMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385988712034853L);
            if (result.isSupported)
                return ((Long)result.result).longValue();
        }
        return this.mixId;
    }

    public String getMusichash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385997301969447L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.musichash;
    }

    /**
     * Returns fileName; there is no getFileName, so this is the read side of setFileName.
     */
    public String getTrackName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386001596937248L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.fileName;
    }

    public void setDuration(@IntRange(from = 0L) long duration) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Long.valueOf(duration), this, 385984417067556L).isSupported)
            this.duration = duration;
    }

    public void setFileName(String fileName) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(fileName, this, 386027366741030L).isSupported)
            this.fileName = fileName;
    }

    /**
     * As with setDuration, a filesize of 0 or more is expected, but a negative value is stored
     * unchanged.
     */
    public void setFilesize(@IntRange(from = 0L) long filesize) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Long.valueOf(filesize), this, 386023071773733L).isSupported)
            this.filesize = filesize;
    }

    public void setFileuserkey(String fileuserkey) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(fileuserkey, this, 386031661708327L).isSupported)
            this.fileuserkey = fileuserkey;
    }

    /**
     * A range starting at Long.MIN_VALUE admits every long, so the annotation places no real limit
     * on mixId; the same holds for setSid.
     */
    public void setMixId(@IntRange(from = Long.MIN_VALUE) long mixId) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Long.valueOf(mixId), this, 386014481839139L).isSupported)
            this.mixId = mixId;
    }

    public void setMusichash(String musichash) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(musichash, this, 386035956676128L).isSupported)
            this.musichash = musichash;
    }

    public void setSid(@IntRange(from = Long.MIN_VALUE) long sid) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Long.valueOf(sid), this, 386018776806436L).isSupported)
            this.sid = sid;
    }
}
