/*
 * Holds a playback record for one audio item: its identifiers, the current position against the
 * total duration, a modification time and display names. Callers fill it through the setters and
 * read it back through the getters. isCompleted computes its answer from the position and duration
 * fields instead of storing a flag. Each proxied getter and setter first asks SwordProxy. While
 * the switch is set, a supported proxy result replaces the stored value on a read and cancels the
 * assignment on a write. The album name and track number setters skip that check and always
 * assign.
 */
package com.zaltatro.android.common.entity;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

// While SwordSwitches.switches3 is set, SwordProxy may take over any call and supply its result.
public class BookPlayRecord {

    private long audioId;

    private int albumId;

    private long mixId;

    /**
     * 修改时间
     */
    private long modifyTime;

    /**
     * 当前播放进度
     */
    private long position;

    /**
     * 时长
     */
    private long duration;

    /**
     * 歌曲名
     */
    private String musicName;

    private String musicHash;

    private long userId;

    /**
     * 专辑名称
     */
    private String albumName;

    /**
     * 章节序号 (the track number of the chapter within its album)
     */
    private int trackNumber;

    /**
     * When SwordProxy reports the call as supported, its result is cast and unboxed as the return
     * value, so it must be a non-null Integer or the cast or unboxing throws. Otherwise the stored
     * field is returned. The other getters follow the same pattern with Long, String or Boolean.
     */
    public int getAlbumId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291009805371931L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return albumId;
    }

    public long getAudioId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291022690273822L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return audioId;
    }

    public long getDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291048460078108L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return duration;
    }

    public long getMixId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291074229882394L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return mixId;
    }

    public long getModifyTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291057050012702L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return modifyTime;
    }

    public String getMusicHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291031280208920L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return musicHash;
    }

    public long getPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291039870143514L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return position;
    }

    public long getUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291065639947800L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return userId;
    }

    /**
     * Computed on each call: completed means the position has reached or passed the duration. For
     * example, position 30000 with duration 30000 gives true and position 29999 gives false. A
     * fresh record with both at 0 also counts as completed.
     */
    public boolean isCompleted() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291018395306525L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return position >= duration;
    }

    /**
     * IntRange is only a lint hint, so a negative id is not rejected at run time and is stored as
     * given.
     */
    public void setAlbumId(@IntRange(from = 0) int albumId) {
        // A supported proxy call replaces the assignment entirely and leaves the old value in
        // place; the other proxied setters behave the same way.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumId, this, 291014100339228L).isSupported) {
            return;
        }
        this.albumId = albumId;
    }

    public void setAudioId(long audioId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(audioId, this, 291026985241119L).isSupported) {
            return;
        }
        this.audioId = audioId;
    }

    public void setDuration(long duration) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(duration, this, 291052755045405L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    public void setMixId(long mixId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mixId, this, 291078524849691L).isSupported) {
            return;
        }
        this.mixId = mixId;
    }

    public void setModifyTime(long modifyTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(modifyTime, this, 291061344979999L).isSupported) {
            return;
        }
        this.modifyTime = modifyTime;
    }

    public void setMusicHash(String musicHash) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musicHash, this, 291035575176217L).isSupported) {
            return;
        }
        this.musicHash = musicHash;
    }

    public void setMusicName(String musicName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musicName, this, 291082819816988L).isSupported) {
            return;
        }
        this.musicName = musicName;
    }

    /**
     * No check ties the position to the duration; a position beyond the duration is stored as
     * given and makes isCompleted return true.
     */
    public void setPosition(long position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 291044165110811L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(userId, this, 291069934915097L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the getters, so proxy results never appear
        // here; album name and track number are not included.
        return "BookPlayRecord{" +
                "audioId=" + audioId +
                ", albumId=" + albumId +
                ", mixId=" + mixId +
                ", modityTime=" + modifyTime +
                ", position=" + position +
                ", duration=" + duration +
                ", musicName=" + musicName +
                ", musicHash='" + musicHash + '\'' +
                ", userId=" + userId +
                '}';
    }

    /**
     * This setter and setTrackNumber assign without asking SwordProxy, so the switch has no effect
     * on them.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }
}
