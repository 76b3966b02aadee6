package com.zaltatro.framework.mymusic.playlist.protocol;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.mymusic.event.RelateGoodEntity;

import java.util.List;

/**
 * A song of a cloud playlist as the protocol returns it; toMusic makes the KGMusic of it.
 */
public class PlaylistTrack {

    private String hash;
    private String imgUrl;
    private int level;
    private long songId;
    private int state;
    private int adBusi;
    private long albumId;
    private String appId;
    private String auth;
    private String ctx;
    private String cuid;
    private boolean isDefault;
    private int downloadMode;
    private int freeForAd;
    private int hasAlbum;
    private String itemDescription;
    private String itemName;
    private String itemUrl;
    private long lastPlayTime;
    private String moduleId;
    private MusicTransParamEnenty musicTransParam;
    private int mvHash;
    private int order;
    private int rank;
    private String relateGoods;
    /** The related goods entries the list reply carried (PlaylistFolder.createSong). */
    private List<RelateGoodEntity> goodIds;
    private long serverTime;
    private int size;
    private String sourceId;
    private int status;
    private long timestamp;
    private String tracker;
    private int albumAudioId;
    private int fileId;
    private String name;
    private int duration;
    private int filesize;

    /**
     * Slots 2, 3, 5 and 8 hold the cloud file id, the hash, the size and the song name, as
     * PlaylistFetcher fills them.
     */
    public PlaylistTrack(int albumAudioId, int fileId, String hash, int duration, int filesize, int extName, short extension,
                         String name, int singerName, String singerId, int mvTracks, int flag, String privilege, long albumId) {
        this.albumAudioId = albumAudioId;
        this.fileId = fileId;
        this.hash = hash;
        this.duration = duration;
        this.filesize = filesize;
        this.name = name;
        this.albumId = albumId;
    }

    /**
     * The track as a music of the given source: its name, album (the album name PlaylistFetcher
     * passes as tracker), duration, hash, size and fee values.
     */
    public KGMusic toMusic(String source) {
        KGMusic music = new KGMusic(source);
        music.setTrackName(name);
        music.setDisplayName(name);
        music.setAlbumName(tracker);
        music.setAlbumID(albumId);
        music.setDuration(duration);
        music.setHashValue(hash);
        music.setSize(filesize);
        music.setFreeForAd(freeForAd);
        music.setMusicTransParamEnenty(musicTransParam);
        return music;
    }

    public String getHash() {
        return hash;
    }

    public String getName() {
        return name;
    }

    /** The song's file id in the cloud list (the list file's fileid). */
    public int getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return filesize;
    }

    public MusicTransParamEnenty getMusicTransParamEnenty() {
        return musicTransParam;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getSongId() {
        return songId;
    }

    public long getAlbumId() {
        return albumId;
    }

    /** The mix id of the track, which is its album audio id. */
    public long getMixId() {
        return albumAudioId;
    }

    public int getState() {
        return state;
    }

    /*
     * Fee values of a cloud-list song (CloudPlaylistFeeItem). PlaylistFetcher fills
     * PlaylistFolder.buildSong with the reply's pay_type, fail_process, medistype, privilege and
     * media_old_cpy in the slots of hasAlbum, adBusi, auth, mvHash and size; they are read back
     * from there.
     */

    /** The media type (medistype), what LocalFileFeeInfo gives as its audio hash. */
    public String getAudioHash() {
        return auth;
    }

    public int getPayType() {
        return hasAlbum;
    }

    public int getFailProcess() {
        return adBusi;
    }

    /** The privilege merged with its level, the charge as LocalFileFeeInfo gives it. */
    public int getCharge() {
        return mvHash;
    }

    public int getOldCpy() {
        return size;
    }

    /** Set from the song reply of a cloud list (CloudMusicSetFileRequestor). */
    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setAdBusi(int adBusi) {
        this.adBusi = adBusi;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setFreeForAd(int freeForAd) {
        this.freeForAd = freeForAd;
    }

    public void setHasAlbum(int hasAlbum) {
        this.hasAlbum = hasAlbum;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setMusicTransParam(MusicTransParamEnenty musicTransParam) {
        this.musicTransParam = musicTransParam;
    }

    public void setMvHash(int mvHash) {
        this.mvHash = mvHash;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public List<RelateGoodEntity> getGoodIds() {
        return goodIds;
    }

    public void setGoodIds(List<RelateGoodEntity> goodIds) {
        this.goodIds = goodIds;
    }

    public void setRelateGoods(String relateGoods) {
        this.relateGoods = relateGoods;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTracker(String tracker) {
        this.tracker = tracker;
    }
}
