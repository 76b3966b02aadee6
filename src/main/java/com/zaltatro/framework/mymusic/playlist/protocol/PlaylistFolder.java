/*
 * Holds a playlist folder's metadata and its list of tracks, and builds tracks from long flat
 * argument lists. buildSong fills buildSongFull's six extra strings with null and its last play
 * time with 0L. buildSongFull then forwards to addSong with no target list and with level and
 * order 0. addSong builds the track through the static createSong, stamps level and order on it,
 * and appends it. Each method first checks SwordSwitches.switches4; when that is non-null and
 * SwordProxy reports the call as supported, the proxy's result is returned, or the setter returns,
 * and the method's own body is skipped.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.mymusic.event.RelateGoodEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFolder {
    private String name;
    /**
     * Starts as an empty list with capacity 0. addSong appends here whenever its srcList is null,
     * which is how every track from buildSong and buildSongFull ends up in this folder.
     */
    private ArrayList<PlaylistTrack> songs = new ArrayList<>(0);
    private short type;
    private int count;
    private long folderId;
    private int position;
    private int order;
    private int level;
    private boolean selected;

    /**
     * Shortcut over buildSongFull for callers without the extra fields. For example, a call with
     * name "A" gives the same track as buildSongFull(..., null, null, null, null, null, null, 0L),
     * so relate goods, source id, app id, module id, ctx and cuid stay null and last play time is
     * 0.
     */
    public PlaylistTrack buildSong(int albumAudioId, int audioId, String name, int duration, int quality, int extName, short extension, String album, int singerName, String singerId, int filesize, int flag, String privilege, long albumId, int hasAlbum, int adBusi, String auth, int mvHash, int size, long timestamp, MusicTransParamEnenty musicTrans, String tracker, int downloadMode, int status, ItemInfo itemInfo, List<RelateGoodEntity> goodIds) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId, hasAlbum, adBusi, auth, mvHash, size, timestamp, musicTrans, tracker, downloadMode, status, itemInfo, goodIds}, this, 320005128483362L);
            // When the proxy supports the call, its result stands in for the whole method, so no
            // track is built and songs is not touched.
            if (result.isSupported) {
                return (PlaylistTrack) result.result;
            }
        }
        return buildSongFull(albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId, hasAlbum, adBusi, auth, mvHash, size, timestamp, musicTrans, tracker, downloadMode, status, itemInfo, goodIds, null, null, null, null, null, null, 0L);
    }

    /**
     * Adds to this folder's own list: it passes null as srcList, so addSong appends to songs, and
     * the track's level and order are both fixed at 0.
     */
    public PlaylistTrack buildSongFull(@IntRange(from = Integer.MIN_VALUE) int albumAudioId, @IntRange(from = Integer.MIN_VALUE) int audioId, String name, @IntRange(from = Integer.MIN_VALUE) int duration, @IntRange(from = Integer.MIN_VALUE) int quality, @IntRange(from = Integer.MIN_VALUE) int extName, @IntRange(from = Integer.MIN_VALUE) short extension, String album, @IntRange(from = Integer.MIN_VALUE) int singerName, String singerId, @IntRange(from = Integer.MIN_VALUE) int filesize, @IntRange(from = Integer.MIN_VALUE) int flag, String privilege, @IntRange(from = Integer.MIN_VALUE) long albumId, @IntRange(from = Integer.MIN_VALUE) int hasAlbum, @IntRange(from = Integer.MIN_VALUE) int adBusi, String auth, @IntRange(from = Integer.MIN_VALUE) int mvHash, @IntRange(from = Integer.MIN_VALUE) int size, @IntRange(from = Integer.MIN_VALUE) long timestamp, MusicTransParamEnenty musicTrans, String tracker, @IntRange(from = Integer.MIN_VALUE) int downloadMode, @IntRange(from = Integer.MIN_VALUE) int status, ItemInfo itemInfo, List<RelateGoodEntity> goodIds, String relate_goods, String sourceid, String app_id, String module_id, String ctx, String cuid, @IntRange(from = Long.MIN_VALUE) long last_play_time) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId, hasAlbum, adBusi, auth, mvHash, size, timestamp, musicTrans, tracker, downloadMode, status, itemInfo, goodIds, relate_goods, sourceid, app_id, module_id, ctx, cuid, last_play_time}, this, 320013718417956L);
            if (result.isSupported) {
                return (PlaylistTrack) result.result;
            }
        }
        return addSong(null, albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId, hasAlbum, adBusi, auth, mvHash, size, timestamp, musicTrans, tracker, downloadMode, status, itemInfo, goodIds, relate_goods, sourceid, app_id, module_id, ctx, cuid, last_play_time, 0, 0);
    }

    // Adds the new song to srcList when one is given, otherwise to this folder's songs.
    public PlaylistTrack addSong(ArrayList<PlaylistTrack> srcList, @IntRange(from = Integer.MIN_VALUE) int albumAudioId, @IntRange(from = Integer.MIN_VALUE) int audioId, String name, @IntRange(from = Integer.MIN_VALUE) int duration, @IntRange(from = Integer.MIN_VALUE) int quality, @IntRange(from = Integer.MIN_VALUE) int extName, @IntRange(from = Integer.MIN_VALUE) short extension, String album, @IntRange(from = Integer.MIN_VALUE) int singerName, String singerId, @IntRange(from = Integer.MIN_VALUE) int filesize, @IntRange(from = Integer.MIN_VALUE) int flag, String privilege, @IntRange(from = Integer.MIN_VALUE) long albumId, @IntRange(from = Integer.MIN_VALUE) int hasAlbum, @IntRange(from = Integer.MIN_VALUE) int adBusi, String auth, @IntRange(from = Integer.MIN_VALUE) int mvHash, @IntRange(from = Integer.MIN_VALUE) int size, @IntRange(from = Integer.MIN_VALUE) long timestamp, MusicTransParamEnenty musicTrans, String tracker, @IntRange(from = Integer.MIN_VALUE) int downloadMode, @IntRange(from = Integer.MIN_VALUE) int status, ItemInfo itemInfo, List<RelateGoodEntity> goodIds, String tag1, String tag2, String tag3, String tag4, String tag5, String tag6, @IntRange(from = Long.MIN_VALUE) long extra, int level, int order) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{srcList, albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId, hasAlbum, adBusi, auth, mvHash, size, timestamp, musicTrans, tracker, downloadMode, status, itemInfo, goodIds, tag1, tag2, tag3, tag4, tag5, tag6, extra, level, order}, this, 320018013385253L);
            if (result.isSupported) {
                return (PlaylistTrack) result.result;
            }
        }
        // This guard runs before srcList is checked, so a null songs list is re-created even when
        // the new track is going to srcList.
        if (this.songs == null) {
            this.songs = new ArrayList<>(1);
        }
        // Because of createSong's parameter order, tag1 to tag6 become relate goods, source id,
        // app id, module id, ctx and cuid, and extra becomes the last play time.
        PlaylistTrack song = createSong(albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId, hasAlbum, adBusi, auth, mvHash, size, timestamp, musicTrans, tracker, downloadMode, status, itemInfo, goodIds, tag1, tag2, tag3, tag4, tag5, tag6, extra);
        // Level and order are set after creation because createSong has no parameters for them;
        // they are the only track fields addSong sets itself.
        song.setLevel(level);
        song.setOrder(order);
        // The track goes into exactly one list, so a caller that supplies its own list leaves this
        // folder's songs unchanged.
        if (srcList != null) {
            srcList.add(song);
        } else {
            this.songs.add(song);
        }
        // Returns the same instance that was appended, so later changes to it are visible through
        // the list it was added to.
        return song;
    }

    /**
     * Builds a track without adding it to any list. It is static, so the proxy call passes null
     * instead of an instance.
     */
    public static PlaylistTrack createSong(@IntRange(from = Integer.MIN_VALUE) int albumAudioId, @IntRange(from = Integer.MIN_VALUE) int audioId, String name, @IntRange(from = Integer.MIN_VALUE) int duration, @IntRange(from = Integer.MIN_VALUE) int quality, @IntRange(from = Integer.MIN_VALUE) int extName, @IntRange(from = Integer.MIN_VALUE) short extension, String album, @IntRange(from = Integer.MIN_VALUE) int singerName, String singerId, @IntRange(from = Integer.MIN_VALUE) int filesize, @IntRange(from = Integer.MIN_VALUE) int flag, String privilege, @IntRange(from = Integer.MIN_VALUE) long albumId, @IntRange(from = Integer.MIN_VALUE) int hasAlbum, @IntRange(from = Integer.MIN_VALUE) int adBusi, String auth, @IntRange(from = Integer.MIN_VALUE) int mvHash, @IntRange(from = Integer.MIN_VALUE) int size, @IntRange(from = Integer.MIN_VALUE) long timestamp, MusicTransParamEnenty musicTrans, String tracker, @IntRange(from = Integer.MIN_VALUE) int downloadMode, @IntRange(from = Integer.MIN_VALUE) int status, ItemInfo itemInfo, List<RelateGoodEntity> goodIds, String relate_goods, String sourceid, String app_id, String module_id, String ctx, String cuid, @IntRange(from = Long.MIN_VALUE) long last_play_time) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId, hasAlbum, adBusi, auth, mvHash, size, timestamp, musicTrans, tracker, downloadMode, status, itemInfo, goodIds, relate_goods, sourceid, app_id, module_id, ctx, cuid, last_play_time}, null, 320009423450659L);
            if (result.isSupported) {
                return (PlaylistTrack) result.result;
            }
        }
        // The constructor takes the first fourteen values, up to albumId; every other field is
        // filled by the setters below.
        PlaylistTrack track = new PlaylistTrack(albumAudioId, audioId, name, duration, quality, extName, extension, album, singerName, singerId, filesize, flag, privilege, albumId);
        track.setHasAlbum(hasAlbum);
        track.setAdBusi(adBusi);
        track.setAuth(auth);
        track.setMvHash(mvHash);
        // Server time is read from SystemUtils.getServerTime() at build time rather than taken
        // from an argument, so two tracks built from identical arguments can differ here.
        track.setServerTime(SystemUtils.getServerTime());
        track.setSize(size);
        track.setTimestamp(timestamp);
        track.setMusicTransParam(musicTrans);
        track.setTracker(tracker);
        track.setDownloadMode(downloadMode);
        track.setGoodIds(goodIds);
        track.setStatus(status);
        // A null itemInfo leaves item name, URL and description unset instead of failing.
        if (itemInfo != null) {
            track.setItemName(itemInfo.getName());
            track.setItemUrl(itemInfo.getUrl());
            track.setItemDescription(itemInfo.getDescription());
        }
        track.setRelateGoods(relate_goods);
        track.setSourceId(sourceid);
        track.setAppId(app_id);
        track.setModuleId(module_id);
        track.setCtx(ctx);
        track.setCuid(cuid);
        track.setLastPlayTime(last_play_time);
        return track;
    }

    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320086732863013L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.name;
    }

    public int getCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320103912732705L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.count;
    }

    public short getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320078142928419L);
            if (result.isSupported) {
                return (Short) result.result;
            }
        }
        return this.type;
    }

    public int getPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320048078156836L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.position;
    }

    public int getOrder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320056668091430L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.order;
    }

    /**
     * Returns the field itself, so a caller that adds or removes tracks changes this folder's list
     * directly.
     */
    public ArrayList<PlaylistTrack> getSongs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320022308352550L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return this.songs;
    }

    /**
     * As in every setter of this class, a supported proxy call returns early and leaves the field
     * unchanged.
     */
    public void setName(String name) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(name, this, 320091027830310L).isSupported) {
            return;
        }
        this.name = name;
    }

    public void setSelected(boolean selected) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selected, this, 320099617765408L).isSupported) {
            return;
        }
        this.selected = selected;
    }

    public void setType(short type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 320082437895716L).isSupported) {
            return;
        }
        this.type = type;
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 320052373124133L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setOrder(int order) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(order, this, 320060963058727L).isSupported) {
            return;
        }
        this.order = order;
    }

    public void setLevel(int level) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(level, this, 320035193254945L).isSupported) {
            return;
        }
        this.level = level;
    }

    public void setFolderId(long folderId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(folderId, this, 320043783189539L).isSupported) {
            return;
        }
        this.folderId = folderId;
    }
}
