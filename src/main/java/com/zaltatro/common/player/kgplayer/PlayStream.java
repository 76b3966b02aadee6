/*
 * Holds the identity and runtime state of one playable stream: mix, quality, file id and key, a
 * start/end window, local or remote origin, a native stream pointer, buffering progress and
 * seamless-switch settings. Most getters and setters first ask SwordProxy; when it reports a call
 * as supported, its result is used and the field is left alone. Buffering updates are pushed to an
 * optional listener before they are stored, and replacing the stream pointer releases the previous
 * one through LocalStreamFactory. equals decides whether two streams count as the same, and drops
 * the time-window check when a seamless mode is on.
 */
package com.zaltatro.common.player.kgplayer;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Objects;

public class PlayStream {
    private long fileId;
    private long mixId;
    private int quality;

    private long startMs;
    private long endMs;
    private boolean isLocalStream;

    /**
     * Zero means no stream is held; any non-zero value is passed to LocalStreamFactory.removeTask
     * when setStreamPtr replaces it.
     */
    private long streamPtr;
    private String fileKey;
    /**
     * Progress stored by setBufferPercent; isBuffering reads values strictly between 0 and 100 as
     * still loading.
     */
    private long bufferPercent;

    private String invalidStreamMsg;
    private int index;
    /**
     * When above 0 on the receiving object, equals stops comparing startMs and endMs.
     */
    private int qualitySeamlessWay;

    /**
     * Optional; receives each buffer update before it is stored.
     */
    private KGPlayer.OnBufferingUpdateListener bufferingListener;
    /** Where playback of this stream stands; rewound to 0 when another stream takes over. */
    private long playPosition;


    /**
     * mixId and quality stay at 0 and invalidStreamMsg stays null.
     */
    public PlayStream() {
        streamPtr = 0;
        fileKey = "";
        fileId = 0;
        bufferPercent = 0;
        isLocalStream = false;
        qualitySeamlessWay = 0;
        index = 0;
        startMs = 0;
        endMs = 0;
    }

    /**
     * Identity and window come from the arguments; pointer, key, buffer, index and seamless way
     * start as in the no-argument constructor, and invalidStreamMsg stays null.
     */
    public PlayStream(long mixId, int quality, long fileId, long startMs, long endMs) {
        streamPtr = 0;
        fileKey = "";
        bufferPercent = 0;
        isLocalStream = false;
        qualitySeamlessWay = 0;
        index = 0;
        this.mixId = mixId;
        this.quality = quality;
        this.fileId = fileId;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    /**
     * The copy takes identity, window, pointer, key, index, message and seamless way, but not
     * bufferPercent, bufferingListener or playPosition, so it starts at 0 percent with no
     * listener. Both objects then hold the same streamPtr, and setStreamPtr on either one passes
     * that pointer to removeTask.
     */
    public PlayStream copy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457796269790764L);
            if (proxy0Arg.isSupported) {
                return (PlayStream) proxy0Arg.result;
            }
        }
        PlayStream ps = new PlayStream();
        ps.mixId = mixId;
        ps.quality = quality;
        ps.startMs = startMs;
        ps.endMs = endMs;
        ps.isLocalStream = isLocalStream;
        ps.streamPtr = streamPtr;
        ps.fileId = fileId;
        ps.fileKey = fileKey;
        ps.index = index;
        ps.invalidStreamMsg = invalidStreamMsg;
        ps.qualitySeamlessWay = qualitySeamlessWay;
        return ps;
    }

    public long getBufferPercent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457779089921576L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return bufferPercent;
    }

    public long getEndMs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457710370443816L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return endMs;
    }

    public long getFileId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457749025149993L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return fileId;
    }

    /** The id of the download task feeding this stream: the file id the download record is kept under (as KGDownloadingInfo.getTaskId). */
    public long getTaskId() {
        return fileId;
    }

    public String getFileKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457736140247598L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return fileKey;
    }

    public String getInvalidStreamMsg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457761910051884L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return invalidStreamMsg;
    }

    public int getIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457774794953775L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return index;
    }

    public long getMixId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457718960378410L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return mixId;
    }

    public int getQuality() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457714665411113L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return quality;
    }

    public int getQualitySeamlessWay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457787679856170L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return qualitySeamlessWay;
    }

    public long getStartMs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457706075476015L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return startMs;
    }

    public long getStreamPtr() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457688895606827L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return streamPtr;
    }

    public boolean isBuffering() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457783384888873L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // A local stream never reports buffering. For a remote one, 0 reads as not started and 100
        // as complete, so only 1 to 99 gives true: 37 returns true, 100 returns false.
        boolean z = false;
        if (isLocalStream) {
            return false;
        }
        if (bufferPercent > 0 && bufferPercent < 100) {
            z = true;
        }
        return z;
    }

    public boolean isLocalStream() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 457753320117290L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return isLocalStream;
    }

    public void setBufferPercent(@IntRange(from = Integer.MIN_VALUE) int bufferPercent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(bufferPercent), this, 457731845280301L).isSupported) {
            return;
        }
        // The listener runs before the field is written, so getBufferPercent called inside the
        // callback still sees the old value; the player argument it gets is null.
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(null, bufferPercent);
        }
        this.bufferPercent = bufferPercent;
    }

    public void setEndMs(@IntRange(from = 0L) long endMs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(endMs), this, 457701780508718L).isSupported) {
            return;
        }
        this.endMs = endMs;
    }

    public void setFileId(@IntRange(from = Integer.MIN_VALUE) long fileId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(fileId), this, 457744730182696L).isSupported) {
            return;
        }
        this.fileId = fileId;
    }

    public void setFileKey(String fileKey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileKey, this, 457740435214895L).isSupported) {
            return;
        }
        this.fileKey = fileKey;
    }

    public void setInvalidStreamMsg(String invalidStreamMsg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(invalidStreamMsg, this, 457766205019181L).isSupported) {
            return;
        }
        this.invalidStreamMsg = invalidStreamMsg;
    }

    public void setIndex(@IntRange(from = 0L) int index) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(index), this, 457770499986478L).isSupported) {
            return;
        }
        this.index = index;
    }

    public void setLocalStream(boolean localStream) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(localStream), this, 457757615084587L).isSupported) {
            return;
        }
        this.isLocalStream = localStream;
    }

    /**
     * Unlike the other setters, this one does not go through SwordProxy and always stores the
     * value.
     */
    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public void setBufferingListener(KGPlayer.OnBufferingUpdateListener bufferingListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bufferingListener, this, 457727550313004L).isSupported) {
            return;
        }
        this.bufferingListener = bufferingListener;
    }

    /**
     * Replaces the seven identity and window fields together; streamPtr, bufferPercent, index,
     * invalidStreamMsg and qualitySeamlessWay keep their values.
     */
    public void update(long mixId, int quality, long fileId, String fileKey, boolean localStream, long startMs, long endMs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy7Arg(Long.valueOf(mixId), Integer.valueOf(quality), Long.valueOf(fileId), fileKey, Boolean.valueOf(localStream), Long.valueOf(startMs), Long.valueOf(endMs), this, 457723255345707L).isSupported) {
            return;
        }
        this.mixId = mixId;
        this.quality = quality;
        this.fileId = fileId;
        this.fileKey = fileKey;
        this.isLocalStream = localStream;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public void setQualitySeamlessWay(int qualitySeamlessWay) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(qualitySeamlessWay), this, 457791974823467L).isSupported) {
            return;
        }
        this.qualitySeamlessWay = qualitySeamlessWay;
    }

    public void setStartMs(@IntRange(from = 0L) long startMs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(startMs), this, 457697485541421L).isSupported) {
            return;
        }
        this.startMs = startMs;
    }

    public void setStreamPtr(long streamPtr) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(streamPtr), this, 457693190574124L).isSupported) {
            return;
        }
        // The old pointer is released before the new one is stored, so passing 0 releases it and
        // clears the field, and passing the same non-zero pointer again still removes its task
        // first.
        if (this.streamPtr != 0) {
            LocalStreamFactory.removeTask(this.streamPtr);
        }
        this.streamPtr = streamPtr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayStream)) return false;

        PlayStream that = (PlayStream) o;
        // fileId, mixId and quality must always match; startMs and endMs must match too unless
        // this object's qualitySeamlessWay is above 0 or the playlist seamless mode is above 0.
        // Example: two streams with fileId 5, mixId 9 and quality 2, one covering 0 to 30000 ms
        // and the other 1000 to 30000 ms, are equal only when one of those seamless settings is
        // on. isLocalStream, fileKey and streamPtr take no part.
        boolean result = (this.fileId == that.fileId && this.mixId == that.mixId
                && this.quality == that.quality
                && (this.startMs == that.startMs && this.endMs == that.endMs
                || this.qualitySeamlessWay > 0
                || PlaylistSeamlessPrefs.instance.getPlaylistSeamlessPlayMode() > 0));
        if (!result) {
            // Each false result writes a log line holding both streams' toString output.
            PlayerLogger.logSimple("PlayStream", "qualitySeamlessWay:" + qualitySeamlessWay + ", " + "this: " + this
                    + ", that: " + that);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileId, isLocalStream, startMs, endMs, mixId, quality);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every state field except playPosition and the listener; equals uses it for its
        // mismatch log.
        return "PlayStream{" +
                "fileId=" + fileId +
                ", mixId=" + mixId +
                ", quality=" + quality +
                ", startMs=" + startMs +
                ", endMs=" + endMs +
                ", isLocalStream=" + isLocalStream +
                ", streamPtr=" + streamPtr +
                ", fileKey=" + fileKey +
                ", bufferPercent=" + bufferPercent +
                ", inValidStreamMsg=" + invalidStreamMsg +
                ", index=" + index +
                ", qualitySeamlessWay=" + qualitySeamlessWay +
                '}';
    }
}
