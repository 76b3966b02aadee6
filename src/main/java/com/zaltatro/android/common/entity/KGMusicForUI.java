/*
 * Extends KGMusic with extra per-song values: stream URLs for several qualities, cover and lyric
 * URLs, MV data, quality, timestamps, download and sort state. The KGMusic constructor carries a
 * song's values across through the inherited setters. It leaves the fields declared here at their
 * defaults. Nearly every accessor first offers the call to SwordProxy under a fixed long id, and
 * falls back to the plain field only when SwordSwitches.switches3 is null or the proxy result
 * reports unsupported. The qualityFeeSource pair and the public fields skip that hook.
 * buildLocalPlayList reads whatever the playlist fields hold when it runs.
 */
package com.zaltatro.android.common.entity;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Every accessor first lets the SwordProxy hot-fix hook handle the call.
 */
public class KGMusicForUI extends KGMusic {


    /**
     * Backs the overridden getCloudFileId and setCloudFileId, so those calls read and write this
     * field instead of going through the parent's accessors. The KGMusic constructor does not copy
     * it, so a converted song starts at 0 here.
     */
    private int cloudFileId = 0;
    private String coverUrl;
    private String lyricUrl;
    private String hqUrl;
    private String superUrl;
    private String vipUrl;
    private String extUrl;
    private String dolbyUrl;


    /**
     * Starts at -1 and stays there until setQuality stores a value. For example, getQuality on a
     * fresh instance with a null switch table returns -1.
     */
    private int quality = -1;

    private int fileType = 0;

    /**
     * Starts at -1 until setTimestamp runs. Neither constructor assigns it.
     */
    private long timestamp = -1;

    private boolean privileged;
    /** The fee source a quality purchase for this song reports (10005 = favorite playlist, as FeeSourceResolver). */
    private int qualityFeeSource;

    private String mvTitle;
    
    private MV mv;

    /**
     * Starts at -1 until setMvStatus runs, while mv and mvTitle start as null.
     */
    private int mvStatus = -1;

    private long sortOrder;

    private int downloadStatus;

    /**
     * Holds the same value that setLastPlayTime also writes into the music extra. getLastPlayTime
     * returns this copy, not the one in the extra.
     */
    private long lastPlayTime;

    private String viperUrl;

    /**
     * Public and read or written directly, so unlike the private fields no SwordProxy hook sees
     * changes to it.
     */
    public boolean autoPlay = false;

    private boolean liked = false;

    /**
     * Public with a default of 1, written and read directly without any hook.
     */
    public int repeatMode = 1;

    private boolean cached=false;
    


    public String getViperUrl() {
        // With a null switch table the proxy is never consulted and every hooked accessor acts as
        // a plain getter or setter.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291666935377948L);
            // isSupported false means no replacement handled the call, so control falls through to
            // the stored field.
            if (result.isSupported) {
                // The replacement's result is cast to the declared return type, so it must supply
                // an object of exactly that type or the cast throws ClassCastException.
                return (String) result.result;
            }
        }
        return viperUrl;
    }


    /**
     * Leaves every field at its declared default: quality, timestamp and mvStatus at -1,
     * repeatMode at 1, and the rest at zero, false or null.
     */
    public KGMusicForUI() {
    }
    
    /**
     * Copies the base song's values one setter at a time. The fields declared in this class (cloud
     * file id, every URL, quality, MV, status and time fields) are not taken from song. A value
     * added to KGMusic reaches converted songs only if a line is added here. Object values are
     * passed on exactly as the getters return them.
     */
    public KGMusicForUI(KGMusic song) {
        setRecType(song.getRecType());
        setId(song.getId());
        setSid(song.getSid());
        setAudioId(song.getAudioId());
        setDisplayName(song.getDisplayName());
        setTrackName(song.getTrackName());
        setAlbumName(song.getAlbumName());
        setAlbumID(song.getAlbumID());
        setFeeAlbumId(song.getFeeAlbumId());
        setTrackID(song.getTrackID());
        setArtistName(song.getArtistName());
        setGenre(song.getGenre());
        setArtistID(song.getArtistID());
        setSize(song.getSize());
        setHashValue(song.getHashValue());
        setMusicpath(song.getMusicpath());
        setBitrate(song.getBitrate());
        setDuration(song.getDuration());
        setM4aHash(song.getM4aHash());
        setM4aSize(song.getM4aSize());
        setM4aUrl(song.getM4aUrl());
        setHash320(song.getHash320());
        setSize320(song.getSize320());
        setSqHash(song.getSqHash());
        setSqSize(song.getSqSize());
        setMvHashValue(song.getMvHashValue());
        setMvTracks(song.getMvTracks());
        setMvType(song.getMvType());
        setMvMatchTime(song.getMvMatchTime());
        setExclusivePublish(song.isExclusivePublish());
        setFeeType(song.getFeeType());
        setIsnew(song.getIsnew());
        setFullName(song.getFullName());
        setSongSource(song.getSongSource());
        setSource(song.getSource());
        setSourceHash(song.getSourceHash());
        setSrctype(song.getSrctype());
        setIsInsertPlay(song.isInsertPlay());
        setHashType(song.getHashType());
        setSourceType(song.getSourceType());
        setCharge(song.getCharge());
        setModule(song.getModule());
        setRemark(song.getRemark());
        setAccompanimentHash(song.getAccompanimentHash());
        setAccompanimentTime(song.getAccompanimentTime());
        setHas_accompany(song.getHas_accompany());
        setInList(song.getInList());
        setSpecialId(song.getSpecialId());
        setRankId(song.getRankId());
        setMixId(song.getMixId());
        setFailProcess(song.getFailProcess());
        setPayType(song.getPayType());
        setBelriVikType(song.getBelriVikType());
        setOldCpy(song.getOldCpy());
        setCurMark(song.getCurMark());
        setSingerInfos(song.getSingerInfos());
        setDradeRexMark(song.getDradeRexMark());
        setRecSongInfo(song.getRecSongInfo());
        applyExtraInfo(song.getExtraInfo());
        setDradeRexBiString(song.getDradeRexBiString());
        setUpdateFeeStatusTime(song.getUpdateFeeStatusTime());
        setMusicTransParamEnenty(song.getMusicTransParamEnenty());
        setMusicSource(song.getMusicSource());
        setOldMixId(song.getOldMixId());
        setMusicLinkExtInfo(song.getMusicLinkExtInfo());
        setGlobalCollectionId(song.getGlobalCollectionId());
        setAudioType(song.getAudioType());
        setFreeForAd(song.getFreeForAd());
        setLanguage(song.getLanguage());
        setTagLabels(song.getTagLabels());
        setPlaylistSoundEffectId(song.getPlaylistSoundEffectId());
        setPlaylistSoundEffectType(song.getPlaylistSoundEffectType());
        setPlaylistSoundEffectArgs(song.getPlaylistSoundEffectArgs());
        setPlaylistMagicType(song.getPlaylistMagicType());
        setPlaylistMagicData(song.getPlaylistMagicData());
        setHashHigh(song.getHashHigh());
        setSizeHigh(song.getSizeHigh());
        setDurationHigh(song.getDurationHigh());
        setBitrateHigh(song.getBitrateHigh());
        setPrivilegeHigh(song.getPrivilegeHigh());
        setHashSuper(song.getHashSuper());
        setSizeSuper(song.getSizeSuper());
        setDurationSuper(song.getDurationSuper());
        setBitrateSuper(song.getBitrateSuper());
        setPrivilegeSuper(song.getPrivilegeSuper());
        setExtNameSuper(song.getExtNameSuper());
        setTagLabelV2s(song.getTagLabelV2s());
        setRecommendType(song.getRecommendType());
        setImgUrl(song.getImgUrl());
        setVvid(song.getVvid());
        setShowMvType(song.getShowMvType());
        setHashViperMastertape(song.getHashViperMastertape());
        setSizeViperMastertape(song.getSizeViperMastertape());
        setHashViperClear(song.getHashViperClear());
        setSizeViperClear(song.getSizeViperClear());
        setHashViperHiFi(song.getHashViperHiFi());
        setSizeViperHiFi(song.getSizeViperHiFi());
        setHashDolby(song.getHashDolby());
        setSizeDolby(song.getSizeDolby());
        setDurationDolby(song.getDurationDolby());
        setBitrateDolby(song.getBitrateDolby());
        setPrivilegeDolby(song.getPrivilegeDolby());
        setQualityMap(song.getQualityMap());
        setSongNameSuffix(song.getSongNameSuffix());
        setIsPublish(song.getIsPublish());
        setAlbumDisc(song.getAlbumDisc());
        setAlbumDiscName(song.getAlbumDiscName());
        setCollectLevelCount(song.getCollectLevelCount());
        setExtraId(song.getExtraId());
        setAiBizType(song.getAiBizType());
        setAiSingEnable(song.getAiSingEnable());
        setHashTags(song.getHashTags());
        setIntro(song.getIntro());
        setBiBiz(song.getBiBiz());
        setAbilities(song.getAbilities());
        setTags(song.getTags());
        setSingers(song.getSingers());
        setOriSingers(song.getOriSingers());
        setMakeSameUrl(song.getMakeSameUrl());
        setSingSameUrl(song.getSingSameUrl());
        setSceneEntriesJson(song.getSceneEntriesJson());
        // Writes the eight ext-info values into this object's own ext-info holder instead of
        // sharing song's holder. This requires getMusicExtra() and getExtInfo() to return non-null
        // on both objects, since each line dereferences them.
        getMusicExtra().getExtInfo().mark = song.getMusicExtra().getExtInfo().mark;
        getMusicExtra().getExtInfo().scene = song.getMusicExtra().getExtInfo().scene;
        getMusicExtra().getExtInfo().source = song.getMusicExtra().getExtInfo().source;
        getMusicExtra().getExtInfo().state = song.getMusicExtra().getExtInfo().state;
        getMusicExtra().getExtInfo().extra = song.getMusicExtra().getExtInfo().extra;
        getMusicExtra().getExtInfo().option = song.getMusicExtra().getExtInfo().option;
        getMusicExtra().getExtInfo().tag = song.getMusicExtra().getExtInfo().tag;
        getMusicExtra().getExtInfo().label = song.getMusicExtra().getExtInfo().label;
        setExtra(song.getExtra());
        setClassMapAttr0(song.getClassMapAttr0());
        setIsPrivate(song.getIsPrivate());
        setWebHasFile(song.getWebHasFile());
        setClassicalWork(song.getClassicalWork());
        setClassicalAuthors(song.getClassicalAuthors());
        setIpMapAttr0(song.getIpMapAttr0());
        setMusicLocalAuthInfo(song.getMusicLocalAuthInfo());
        setRankRecommendInfo(song.getRankRecommendInfo());

    }

    public void setPrivileged(boolean privileged) {
        // When the hook reports isSupported the setter returns early and the field keeps its old
        // value. Every hooked setter below follows the same pattern with its own id.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(privileged, this, 291602510867485L).isSupported) {
            return;
        }
        this.privileged = privileged;
    }

    public void setTimestamp(long timestamp) {
        // The long argument is boxed for the proxy call. Only the isSupported flag is used here,
        // and the returned value is ignored.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(timestamp, this, 291739949823005L).isSupported) {
            return;
        }
        this.timestamp = timestamp;
    }

    public void setQuality(int quality) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(quality, this, 291752834725400L).isSupported) {
            return;
        }
        this.quality = quality;
    }

    public void setFileType(int fileType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileType, this, 291735654855708L).isSupported) {
            return;
        }
        this.fileType = fileType;
    }

    public void setMvTitle(String mvTitle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mvTitle, this, 291718474986520L).isSupported) {
            return;
        }
        this.mvTitle = mvTitle;
    }

    public void setMv(MV mv) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mv, this, 291585330998297L).isSupported) {
            return;
        }
        this.mv = mv;
    }

    public void setMvStatus(int mvStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mvStatus, this, 291791489431577L).isSupported) {
            return;
        }
        this.mvStatus = mvStatus;
    }

    public void setLastPlayTime(long lastPlayTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lastPlayTime, this, 291800079366171L).isSupported) {
            return;
        }
        // The music extra may be absent. In that case only the local field below is updated, and
        // getLastPlayTime still returns the new value.
        if (this.getMusicExtra() != null) {
            this.getMusicExtra().setLastPlayTime(lastPlayTime);
        }
        // Stored after the extra, so the local copy matches the extra's whenever the extra exists.
        this.lastPlayTime = lastPlayTime;
    }

    public void setDownloadStatus(int downloadStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(downloadStatus, this, 291709885051422L).isSupported) {
            return;
        }
        this.downloadStatus = downloadStatus;
    }

    /**
     * The annotation only guides lint on the long parameter. The setter itself stores any long
     * without checking its range.
     */
    public void setSortOrder(@IntRange(from = Integer.MIN_VALUE) long sortOrder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sortOrder, this, 291688410214937L).isSupported) {
            return;
        }
        this.sortOrder = sortOrder;
    }

    public void setHqUrl(String hqUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hqUrl, this, 291628280671771L).isSupported) {
            return;
        }
        this.hqUrl = hqUrl;
    }

    public void setSuperUrl(String superUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(superUrl, this, 291636870606365L).isSupported) {
            return;
        }
        this.superUrl = superUrl;
    }

    public void setCoverUrl(String coverUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coverUrl, this, 291611100802079L).isSupported) {
            return;
        }
        this.coverUrl = coverUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lyricUrl, this, 291619690737177L).isSupported) {
            return;
        }
        this.lyricUrl = lyricUrl;
    }

    public long getTimestamp() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291744244790302L);
            if (result.isSupported) {
                // Unboxes the replacement's Long. A boxed Integer here would fail the cast even
                // though the value would fit.
                return (Long) result.result;
            }
        }
        return timestamp;
    }

    public int getQuality() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291748539757599L);
            if (result.isSupported) {
                // The replacement must yield an Integer. Otherwise the field value, -1 on a fresh
                // instance, is returned.
                return (Integer) result.result;
            }
        }
        return quality;
    }

    public String getMvTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291714180018719L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mvTitle;
    }

    /**
     * Overrides the parent getter so the value comes from this class's own cloudFileId field.
     */
    @Override
    public int getCloudFileId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291722769953817L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cloudFileId;
    }

    public MV getMv() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291581036031000L);
            if (result.isSupported) {
                return (MV) result.result;
            }
        }
        return mv;
    }

    public int getMvStatus() {
        if (SwordSwitches.switches3 != null) {
            // Returns -1 here whenever no replacement applies and setMvStatus has never run.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291787194464280L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mvStatus;
    }

    public long getLastPlayTime() {
        if (SwordSwitches.switches3 != null) {
            // Reads only the local copy, not the music extra that setLastPlayTime also updates.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291795784398874L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return lastPlayTime;
    }

    public int getDownloadStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291705590084125L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return downloadStatus;
    }

    public String getHqUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291623985704474L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hqUrl;
    }

    public String getSuperUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291632575639068L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return superUrl;
    }

    public String getCoverUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291606805834782L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return coverUrl;
    }

    public void setVipUrl(String vipUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vipUrl, this, 291645460540959L).isSupported) {
            return;
        }
        this.vipUrl = vipUrl;
    }

    public String getLyricUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291615395769880L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return lyricUrl;
    }

    public void setExtUrl(String extUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extUrl, this, 291654050476057L).isSupported) {
            return;
        }
        this.extUrl = extUrl;
    }

    /**
     * Overrides the parent setter so later calls to getCloudFileId on this object return the
     * stored value.
     */
    @Override
    public void setCloudFileId(int cloudFileId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cloudFileId, this, 291727064921114L).isSupported) {
            return;
        }
        this.cloudFileId = cloudFileId;
    }

    public String getVipUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291641165573662L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return vipUrl;
    }

    public String getExtUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291649755508760L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the same field that setExtUrl stores, and is hooked like the other getters.
        return this.extUrl;
    }

    public void setDolbyUrl(String dolbyUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dolbyUrl, this, 291662640410651L).isSupported) {
            return;
        }
        this.dolbyUrl = dolbyUrl;
    }

    public String getDolbyUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291658345443354L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dolbyUrl;
    }

    public void setViperUrl(String viperUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(viperUrl, this, 291671230345245L).isSupported) {
            return;
        }
        this.viperUrl = viperUrl;
    }

    public boolean isPrivileged() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291598215900188L);
            if (result.isSupported) {
                // The replacement must yield a Boolean, which is unboxed to the primitive return
                // type.
                return (Boolean) result.result;
            }
        }
        return privileged;
    }


    /**
     * Unlike the accessors above, this pair never consults SwordProxy and always touches the field
     * directly.
     */
    public void setQualityFeeSource(int qualityFeeSource) {
        this.qualityFeeSource = qualityFeeSource;
    }

    public int getQualityFeeSource() {
        return qualityFeeSource;
    }

    /**
     * Rebuilds the local playlist entity from the playlist fields set on this song; null when they
     * carry no playlist (see LocalPlayListEntity.fromKGMusic).
     */
    public void buildLocalPlayList() {
        // Passes this whole object, so the entity reflects the field values at the moment of the
        // call. Fields changed afterwards are picked up only by calling this again.
        setLocalPlayListEntity(com.zaltatro.android.mymusic.localmusic.LocalPlayListEntity.fromKGMusic(this));
    }

}
