/*
 * Mostly final record of one song-to-playlist collect action that can travel between components as
 * a Parcelable. The static factories build it from a KGMusic and an optional Playlist and return
 * null instead of throwing when reading them fails; withPlaylist makes a copy whose folder and
 * owner come from another playlist. The only mutable state is the consumed flag, which tryConsume
 * flips once so that exactly one caller on a given instance gets true. The flag is also written
 * into the parcel, so an unparceled copy starts in the same state but then has its own flag, and
 * consuming one copy does not affect the others.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 收藏歌曲到歌单时的上下文
 */
public final class CylevelCollectTrace implements Parcelable {
    public final String userId;
    public final String playlistId;
    public final String playlistName;
    public final long mixId;
    public final String songName;
    public final String playlistFolder;
    public final String playlistOwner;
    public final String algPath;
    public final boolean autoCollect;
    public final boolean batchCollect;
    /**
     * Not final because tryConsume sets it; read and written under this object's lock in
     * tryConsume and writeToParcel.
     */
    private boolean consumed;

    private CylevelCollectTrace(String userId, String playlistId, String playlistName, long mixId,
                              String songName, String playlistFolder, String playlistOwner, String algPath,
                              boolean autoCollect, boolean batchCollect) {
        this.userId = userId;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.mixId = mixId;
        this.songName = songName;
        this.playlistFolder = playlistFolder;
        this.playlistOwner = playlistOwner;
        this.algPath = algPath;
        this.autoCollect = autoCollect;
        this.batchCollect = batchCollect;
    }

    /**
     * Single-song trace, so batchCollect is false.
     */
    public static CylevelCollectTrace createTrace(String userId, String playlistId, String playlistName,
                                                KGMusic music, Playlist playlist, boolean autoCollect) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(userId, playlistId, playlistName, music, playlist,
                    autoCollect, null, 315881959817762L);
            if (result.isSupported) {
                return (CylevelCollectTrace) result.result;
            }
        }
        return buildTrace(userId, playlistId, playlistName, music, playlist, autoCollect, false);
    }

    /**
     * Shared by createTrace and createBatchTrace, which differ only in the batch flag.
     */
    private static CylevelCollectTrace buildTrace(String userId, String playlistId, String playlistName,
                                                KGMusic music, Playlist playlist, boolean autoCollect, boolean batch) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(userId, playlistId, playlistName, music, playlist,
                    autoCollect, batch, null, 315890549752356L);
            if (result.isSupported) {
                return (CylevelCollectTrace) result.result;
            }
        }
        // A null music or playlist, or any Throwable from their getters, makes this return null.
        // playlistFolder takes the playlist's getPlaylistName and playlistOwner takes its getTag.
        try {
            return new CylevelCollectTrace(userId, playlistId, playlistName, music.getMixId(), music.getDisplayName(),
                    playlist.getPlaylistName(), playlist.getTag(), music.getAlgPath(), autoCollect, batch);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Same as createTrace except that batchCollect is true.
     */
    public static CylevelCollectTrace createBatchTrace(String userId, String playlistId, String playlistName,
                                                     KGMusic music, Playlist playlist, boolean autoCollect) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(userId, playlistId, playlistName, music, playlist,
                    autoCollect, null, 315886254785059L);
            if (result.isSupported) {
                return (CylevelCollectTrace) result.result;
            }
        }
        return buildTrace(userId, playlistId, playlistName, music, playlist, autoCollect, true);
    }

    public static CylevelCollectTrace createFromMusic(String userId, String playlistId, String playlistName,
                                                    KGMusic music, boolean autoCollect) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(userId, playlistId, playlistName, music, autoCollect,
                    null, 315894844719653L);
            if (result.isSupported) {
                return (CylevelCollectTrace) result.result;
            }
        }
        // For callers without a Playlist: folder and owner become empty strings and batchCollect
        // is always true, unlike createTrace; a null music still yields null.
        try {
            return new CylevelCollectTrace(userId, playlistId, playlistName, music.getMixId(), music.getDisplayName(),
                    "", "", music.getAlgPath(), autoCollect, true);
        } catch (Throwable ignored) {
            return null;
        }
    }


    /**
     * 尝试消费此 trace，consume 将获得能够同时被消费的唯一权限，并且之后对象将变成 invalidate 对象，无法在此被消费
     */
    synchronized public boolean tryConsume() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 315903434654247L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Check and set happen under the instance lock, so of two threads racing on the same
        // object only one sees true, and every later call returns false.
        if (consumed) {
            return false;
        } else {
            consumed = true;
            return true;
        }
    }

    /**
     * Required by Android's Parcelable contract to rebuild instances; it delegates to the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CylevelCollectTrace> CREATOR = new Parcelable.Creator<CylevelCollectTrace>() {
        @Override
        public CylevelCollectTrace createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 317724500814887L);
                if (result.isSupported) {
                    return (CylevelCollectTrace) result.result;
                }
            }
            return new CylevelCollectTrace(source);
        }

        @Override
        public CylevelCollectTrace[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 317728795782688L);
                if (result.isSupported) {
                    return (CylevelCollectTrace[]) result.result;
                }
            }
            return new CylevelCollectTrace[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 315912024589345L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public CylevelCollectTrace withPlaylist(Playlist playlist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playlist, this, 315899139686950L);
            if (result.isSupported) {
                return (CylevelCollectTrace) result.result;
            }
        }
        // Copies every field except folder and owner, which come from the given playlist; the copy
        // starts unconsumed whatever this instance's state, and a null playlist yields null.
        try {
            return new CylevelCollectTrace(userId, this.playlistId, playlistName, mixId, songName,
                    playlist.getPlaylistName(), playlist.getTag(), algPath, autoCollect, batchCollect);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    synchronized public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so the consumed flag written matches tryConsume's latest change.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 315907729622048L).isSupported) {
            return;
        }
        // Write order must match the reads in the Parcel constructor exactly; a new field has to
        // be added at the same position in both.
        dest.writeString(userId);
        dest.writeString(playlistId);
        dest.writeString(playlistName);
        dest.writeLong(mixId);
        dest.writeString(songName);
        dest.writeString(playlistFolder);
        dest.writeString(playlistOwner);
        dest.writeString(algPath);
        // Booleans travel as ints 1 or 0.
        dest.writeInt(autoCollect ? 1 : 0);
        dest.writeInt(batchCollect ? 1 : 0);
        dest.writeInt(consumed ? 1 : 0);
    }

    private CylevelCollectTrace(Parcel source) {
        this.userId = source.readString();
        this.playlistId = source.readString();
        this.playlistName = source.readString();
        this.mixId = source.readLong();
        this.songName = source.readString();
        this.playlistFolder = source.readString();
        this.playlistOwner = source.readString();
        this.algPath = source.readString();
        // Any int other than 1 reads back as false.
        this.autoCollect = source.readInt() == 1;
        this.batchCollect = source.readInt() == 1;
        this.consumed = source.readInt() == 1;
    }
}
