package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song as an entry of a playlist: the song (a KGMusic) with the playlist's ids for it, its place and weight in the list, and the cloud file kept for it.
 */
public class KGPlaylistMusic implements Parcelable {

    private long addTime;
    private String cloudFid;
    private int cloudFileId;
    private String coverUrl;
    private String cow;
    private String dolbyUrl;
    private int downloadStatus;
    private long entryId;
    private long evleLioId;
    private String extUrl;
    private String extraId;
    private String feeAlbumId;
    private long fileId;
    private String filePath;
    private int fileType;
    private int flag;
    private String hash;
    private String hashValue;
    private String hqUrl;
    private String kind;
    private int listId;
    private String lyricUrl;
    private long mixId;
    private long musicExtraId;
    private String musicHash;
    private long musicId;
    private long musicMixId;
    private int playlistId;
    private long playlistMixId;
    private int quality;
    private long sid;
    private long songId;
    private String songKey;
    private String sortKey;
    private int sourceType;
    private String superUrl;
    private long timestamp;
    private long userId;
    private String vipUrl;
    private String viperUrl;
    private int weight;
    private int position;
    private int serverListId;

    public KGPlaylistMusic() {
        this.music = new KGMusic();
    }

    protected KGPlaylistMusic(Parcel in) {
        this.addTime = in.readLong();
        this.cloudFid = in.readString();
        this.cloudFileId = in.readInt();
        this.coverUrl = in.readString();
        this.cow = in.readString();
        this.dolbyUrl = in.readString();
        this.downloadStatus = in.readInt();
        this.entryId = in.readLong();
        this.evleLioId = in.readLong();
        this.extUrl = in.readString();
        this.extraId = in.readString();
        this.feeAlbumId = in.readString();
        this.fileId = in.readLong();
        this.filePath = in.readString();
        this.fileType = in.readInt();
        this.flag = in.readInt();
        this.hash = in.readString();
        this.hashValue = in.readString();
        this.hqUrl = in.readString();
        this.kind = in.readString();
        this.listId = in.readInt();
        this.lyricUrl = in.readString();
        this.mixId = in.readLong();
        this.musicExtraId = in.readLong();
        this.musicHash = in.readString();
        this.musicId = in.readLong();
        this.musicMixId = in.readLong();
        this.playlistId = in.readInt();
        this.playlistMixId = in.readLong();
        this.quality = in.readInt();
        this.sid = in.readLong();
        this.songId = in.readLong();
        this.songKey = in.readString();
        this.sortKey = in.readString();
        this.sourceType = in.readInt();
        this.superUrl = in.readString();
        this.timestamp = in.readLong();
        this.userId = in.readLong();
        this.vipUrl = in.readString();
        this.viperUrl = in.readString();
        this.weight = in.readInt();
        this.position = in.readInt();
        this.serverListId = in.readInt();
        this.music = in.readParcelable(KGMusic.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the plain values (numbers, flags, strings), then the song.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(addTime);
        dest.writeString(cloudFid);
        dest.writeInt(cloudFileId);
        dest.writeString(coverUrl);
        dest.writeString(cow);
        dest.writeString(dolbyUrl);
        dest.writeInt(downloadStatus);
        dest.writeLong(entryId);
        dest.writeLong(evleLioId);
        dest.writeString(extUrl);
        dest.writeString(extraId);
        dest.writeString(feeAlbumId);
        dest.writeLong(fileId);
        dest.writeString(filePath);
        dest.writeInt(fileType);
        dest.writeInt(flag);
        dest.writeString(hash);
        dest.writeString(hashValue);
        dest.writeString(hqUrl);
        dest.writeString(kind);
        dest.writeInt(listId);
        dest.writeString(lyricUrl);
        dest.writeLong(mixId);
        dest.writeLong(musicExtraId);
        dest.writeString(musicHash);
        dest.writeLong(musicId);
        dest.writeLong(musicMixId);
        dest.writeInt(playlistId);
        dest.writeLong(playlistMixId);
        dest.writeInt(quality);
        dest.writeLong(sid);
        dest.writeLong(songId);
        dest.writeString(songKey);
        dest.writeString(sortKey);
        dest.writeInt(sourceType);
        dest.writeString(superUrl);
        dest.writeLong(timestamp);
        dest.writeLong(userId);
        dest.writeString(vipUrl);
        dest.writeString(viperUrl);
        dest.writeInt(weight);
        dest.writeInt(position);
        dest.writeInt(serverListId);
        dest.writeParcelable(music, flags);
    }

    public static final Parcelable.Creator<KGPlaylistMusic> CREATOR = new Parcelable.Creator<KGPlaylistMusic>() {
        @Override
        public KGPlaylistMusic createFromParcel(Parcel source) {
            return new KGPlaylistMusic(source);
        }

        @Override
        public KGPlaylistMusic[] newArray(int size) {
            return new KGPlaylistMusic[size];
        }
    };

    /** The song of this playlist entry. */
    private KGMusic music;

    public KGPlaylistMusic(String source) {
        this.music = new KGMusic(source);
    }

    public KGMusic getKGMusic() {
        return music;
    }

    public void setKGMusic(KGMusic music) {
        this.music = music;
    }

    /**
     * Takes the music as this entry's song, with its ids and hash.
     */
    public void copyFrom(KGMusic music) {
        this.music = music;
        if (music != null) {
            this.mixId = music.getMixId();
            this.hashValue = music.getHashValue();
            this.feeAlbumId = music.getFeeAlbumId();
            this.extraId = music.getExtraId();
        }
    }

    public long getAddTime() {
        return addTime;
    }

    public String getCloudFid() {
        return cloudFid;
    }

    public int getCloudFileId() {
        return cloudFileId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCow() {
        return cow;
    }

    public String getDolbyUrl() {
        return dolbyUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getEntryId() {
        return entryId;
    }

    public long getEvleLioId() {
        return evleLioId;
    }

    public String getExtUrl() {
        return extUrl;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getFeeAlbumId() {
        return feeAlbumId;
    }

    public void setFeeAlbumId(String feeAlbumId) {
        this.feeAlbumId = feeAlbumId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public int getFlag() {
        return flag;
    }

    public String getHash() {
        return hashValue;
    }

    public String getHashValue() {
        return hashValue;
    }

    public String getHqUrl() {
        return hqUrl;
    }

    public String getKind() {
        return kind;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public long getMusicExtraId() {
        return musicExtraId;
    }

    public String getMusicHash() {
        return hashValue;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public long getMusicMixId() {
        return mixId;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public long getPlaylistMixId() {
        return playlistMixId;
    }

    public int getQuality() {
        return quality;
    }

    public long getSid() {
        return sid;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongKey() {
        return songKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSuperUrl() {
        return superUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUserId() {
        return userId;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public String getViperUrl() {
        return viperUrl;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setServerListId(int serverListId) {
        this.serverListId = serverListId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setCloudFileId(int cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
