/*
 * Accumulates a playlist's tracks, track ids and extension entries, together with counters such as
 * count, total, position, type, tier and max count. addSong builds a track from flat arguments and
 * appends it to songs, addSongId keeps only positive ids, and addExtra appends to extras. The
 * getters hand back those lists directly. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches4 is non-null, and skips its own body if the proxy supports it.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import androidx.annotation.IntRange;

import app.music.entity.MusicExtendEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSnapshot {
    private int count;
    private int position;
    private ArrayList<PlaylistTrack> songs;
    private short type;
    /**
     * Filled only through addSongId, so it holds positive ids in insertion order, duplicates
     * included.
     */
    private ArrayList<Long> songIds = new ArrayList();
    private List<MusicExtendEntity> extras = new ArrayList();
    private int level;
    /**
     * Stays 0 until setMaxCount is called.
     */
    private int maxCount = 0;
    private int order;
    private long playlistId;
    private int tier;
    private int total;

    /**
     * Sets count to 0 and songs to an empty list of capacity 0, so songs is non-null right after
     * construction.
     */
    public PlaylistSnapshot() {
        int i = 0;
        this.count = i;
        this.songs = new ArrayList(i);
    }

    public void addSongId(long id) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(id, this, 321641511047207L).isSupported) {
            return;
        }
        // Ids of 0 or below are dropped without notice: addSongId(42) stores 42, while
        // addSongId(0) and addSongId(-5) change nothing.
        if (id > 0) {
            this.songIds.add(Long.valueOf(id));
        }
    }

    public void setTier(int tier) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tier, this, 321688755688482L).isSupported) {
            return;
        }
        this.tier = tier;
    }

    public void setMaxCount(int maxCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(maxCount, this, 321693050655779L).isSupported) {
            return;
        }
        this.maxCount = maxCount;
    }

    /**
     * Unlike PlaylistFolder.createSong, this sets only tracker, default flag, item name, album id,
     * the six tag strings and rank on top of the constructor values. It appends the track to this
     * snapshot's own songs.
     */
    public PlaylistTrack addSong(int albumAudioId, int audioId, String name, int duration, int quality, int extName, short extension, String album, int singerName, String singerId, int filesize, int flag, String privilege, long albumId, String tracker, boolean isDefault, ItemInfo info, String tag1, String tag2, String tag3, String tag4, String tag5, String tag6, int rank) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId, tracker, isDefault, info, tag1, tag2, tag3, tag4, tag5, tag6, rank}, this, 321607151308327L);
            if (result.isSupported) {
                return (PlaylistTrack) result.result;
            }
        }
        // Re-creates the list if it is null, so the append below cannot hit a null list.
        if (this.songs == null) {
            this.songs = new ArrayList(1);
        }
        int i = flag;
        PlaylistTrack playlistTrack = new PlaylistTrack(albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, i, privilege, albumId);
        playlistTrack.setTracker(tracker);
        playlistTrack.setDefault(isDefault);
        // Only the item name is copied from info; its URL and description are not, and a null info
        // leaves the name unset.
        if (info != null) {
            playlistTrack.setItemName(info.getName());
        }
        // tag1 to tag6 map in order to relate goods, source id, app id, module id, ctx and cuid.
        playlistTrack.setRelateGoods(tag1);
        playlistTrack.setSourceId(tag2);
        playlistTrack.setAppId(tag3);
        playlistTrack.setModuleId(tag4);
        playlistTrack.setCtx(tag5);
        playlistTrack.setCuid(tag6);
        playlistTrack.setAlbumId(albumId);
        // Only a positive rank is written. For example, rank 3 is stored, while rank 0 or -1
        // leaves the track's rank untouched.
        if (rank > 0) {
            playlistTrack.setRank(rank);
        }
        this.songs.add(playlistTrack);
        return playlistTrack;
    }

    /**
     * The entity is appended as given, with no null or duplicate check.
     */
    public void addExtra(MusicExtendEntity extra) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(extra, this, 321714525492768L).isSupported) {
            return;
        }
        this.extras.add(extra);
    }

    /**
     * Returns the live list, so changes made by a caller show up in later calls.
     */
    public ArrayList<Long> getSongIds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321701640590373L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return this.songIds;
    }

    public int getTier() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321684460721185L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.tier;
    }

    public int getMaxCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321697345623076L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.maxCount;
    }

    public int getTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321718820460065L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.total;
    }

    public List<MusicExtendEntity> getExtras() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321705935557670L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return this.extras;
    }

    public int getPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321637216079910L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.position;
    }

    /**
     * The short field widens to int on return.
     */
    public int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321611446276128L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.type;
    }

    public int getCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321667280851493L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.count;
    }

    public int getOrder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321650100982305L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.order;
    }

    public ArrayList<PlaylistTrack> getSongs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321675870786087L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return this.songs;
    }

    public long getPlaylistId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321620036210722L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.playlistId;
    }

    /**
     * total is stored separately from count and from the size of songs; nothing here keeps them in
     * step.
     */
    public void setTotal(@IntRange(from = Integer.MIN_VALUE) int total) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(total, this, 321723115427362L).isSupported) {
            return;
        }
        this.total = total;
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 321645806015008L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setType(short type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 321615741243425L).isSupported) {
            return;
        }
        this.type = type;
    }

    public void setCount(int count) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, this, 321671575818790L).isSupported) {
            return;
        }
        this.count = count;
    }

    public void setOrder(int order) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(order, this, 321654395949602L).isSupported) {
            return;
        }
        this.order = order;
    }

    public void setLevel(int level) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(level, this, 321632921112613L).isSupported) {
            return;
        }
        this.level = level;
    }

    public void setPlaylistId(long playlistId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playlistId, this, 321624331178019L).isSupported) {
            return;
        }
        this.playlistId = playlistId;
    }
}
