/*
 * Carries one song through the share flow: its identity (hashes, mix ids, extraId), display text,
 * cover, share links and a set of flags. The static factories fromMusic, fromSong and fromFile
 * copy fields from the player's song entities, set mixId and resolvedMixId to the same value, and
 * wrap the source in a KGTalleRel that getMusic and the enabled/permission checks read. getId
 * prefers resolvedMixId over mixId, and isNotCached is built on it. The object moves between
 * components as a Parcelable, so writeToParcel and the private Parcel constructor must keep one
 * field order. Fields outside that order come back with their declared defaults after
 * unparcelling.
 */
package com.zaltatro.framework.share.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.zalrovex.ZalroVexLibManager;
import app.share.ShareSongHelper;
import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.PredictionConfig;
import com.zaltatro.android.common.utils.UrlParamUtils;
import com.zaltatro.android.welberex.entity.others.ShareEntryExtra;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.share.SharingAPMGetter;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.lyric.protocol.LyricInfo2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.useraccount.entity.CommentUserSpecialInfoEntity;

public class ShareSong implements Parcelable, SharingAPMGetter {

    public String artistName;

    public long authorId;

    public String fileName;

    public String hashValue;

    public String sourceHash;

    public long duration;

    public String filePath;

    public String trackName;

    public boolean playPage;

    public String source;

    public int sourceType;

    /**
     * Stays -1 until a factory copies the song's sid; fromFile does not assign it itself.
     */
    public long audioId = -1L;

    public String imgUrl;

    public String albumName;
    public String singerName;
    public int mediaType;
    public boolean hasCover;
    /**
     * Stays -1 unless fromMusic finds extra info with a bitrate; fromSong and fromFile do not copy
     * it.
     */
    public int bitrate = -1;
    public Bitmap coverBitmap;
    public String albumId;
    public int ordinal;
    public int specialId;
    public int sizeKb;
    public int category;
    public String slogan;
    public boolean shareFlag = false;
    /**
     * shareMode, shareKey, shareSlogan, shareCaption and shareExtra are not parcelled and revert
     * to their declared values on the receiving side, while shareFlag, shareLink, shareImgUrl,
     * shareUid and shareText are parcelled.
     */
    public int shareMode = 1;
    public String shareImgUrl = null;
    public String shareLink = null;
    public String shareUid = null;
    public String shareKey = null;
    public String shareSlogan = null;
    public String shareCaption = null;
    public String shareExtra = "";
    public String shareText = null;
    /**
     * mixId, mixVersion and mixIdRaw are parcelled, but resolvedMixId is not, so after
     * unparcelling getId falls back to mixId.
     */
    public long mixId;
    public int mixVersion;
    public long mixIdRaw;
    /**
     * Starts at -1 and is parcelled; no factory in this class assigns it.
     */
    public int fileId = -1;
    public boolean needPay;
    public double score;
    public int charge;
    /**
     * Starts as true; fromSong overwrites it from the wrapper check, and it is parcelled.
     */
    private boolean enabled = true;
    private boolean hasSharePermission = false;
    /**
     * None of the per-platform share strings, counts or canShare flags from here down to
     * canShareSina are written to the parcel.
     */
    public String shareWeibo = null;
    public String shareWechat = null;
    public String shareQq = null;
    public String shareSina = null;
    public String shareKugou = null;
    public int weiboCount = 0;
    public int wechatCount = 0;
    public int qqCount = 0;
    public boolean canShareWeibo = false;
    public boolean canShareWechat = false;
    public boolean canShareQq = false;
    public boolean canShareSina = false;
    public String globalCollectionId;
    public int rank;
    public String epctfs;

    /**
     * Not parcelled, so it is null after unparcelling.
     */
    public HashOffset hashOffset;

    public String shareDesc = "";

    public boolean isVipOnly = false;
    public String ztcMark = "";
    /** Whether the share comes from a promoted (ztc) placement; ShareStats then sends the ztc share event. */
    public boolean isZtc;
    /** Whether the share goes out as a mini program card rather than an H5 page. */
    public boolean isMiniProgram;
    /** Pitch shift of the shared play ("0" or empty = none) and speed ("1.0" = normal), as ShareStats reads them. */
    public String pitch;
    public String speed;
    /** ivar3 value carried into the share trace events. */
    public String ivar3;
    public String apmCode;
    public int sampleRate;
    public int channelCount;

    public boolean isPreview;
    public String tag1, tag2, tag3, tag4;
    public Drawable placeholder;
    public CommentUserSpecialInfoEntity commentUserInfo;

    public String tagLine;
    public int likeCount;
    public int commentCount;
    public String extraBadge;
    public String remark;
    public long fileSizeMb;
    /**
     * Set by each factory to the source's mix id and read first by getId; not parcelled, so it is
     * 0 after unparcelling.
     */
    public long resolvedMixId;
    public String extraParam = "";
    public String extraLabel;
    public String shareSubtitle;

    public String shareCoverUrl;

    public String shareHash;
    public int sourceId;
    /**
     * Not parcelled, so it is 2 again after unparcelling.
     */
    public int shareType = 2;
    public Bitmap coverBitmap2;
    public boolean isLocal;
    private boolean videoShare;

    /**
     * The value 2 makes isVideoMode true; this field is parcelled.
     */
    private int mode;
    private ExtendTrace extendTrace;

    /**
     * Not parcelled. getDisplayType turns a stored 0 into 1, so 0 set through setDisplayType never
     * reaches a reader.
     */
    private int displayType = 1;

    /**
     * The wrapper built by the factories; getMusic and fromSong's enabled and permission checks
     * read it, and it is parcelled.
     */
    public KGTalleRel talleRel;

    private ShareEntryExtra shareEntryExtra;

    public int index;
    public String ownerId;
    public String extraTitle;
    public String extraId;
    /**
     * True only when extraId is non-empty, getId() is 0 and ZalroVexLibManager reports song type 0
     * for that pair. A song with a positive mix id is never treated as not cached.
     */
    public boolean isNotCached() {
        return !TextUtils.isEmpty(extraId) && getId() <= 0 && ZalroVexLibManager.getInstance().getSongType(getId(), extraId) == 0;
    }
    public ShareVideoTips videoTips;
    public boolean isAik;
    /** Shared from an exclusive space: no singer-avatar fallback, the plain share url is used. Not parcelled. */
    public boolean isExclusiveSpace;
    /** A comment share: the QQ share then uses the comment share text with shareUid as summary. Not parcelled. */
    public boolean commentShare;
    /** The WeChat moments lyric share needs the fetched song link first (shareSong) instead of the plain link share. Not parcelled, false unless set. */
    public boolean linkRequired;
    /** Where the share was started from, passed on with the share stats (WeixinShareParams.shareFrom). Not parcelled, null unless set. */
    public String shareFrom;
    /** Trace id of the share flow, passed on with the share stats (WeixinShareParams.traceId). Not parcelled, null unless set. */
    public String traceId;
    public boolean isHighRes;
    /**
     * lyricInfo is not parcelled; apmPara and apmTab are parcelled and returned through the
     * SharingAPMGetter methods below.
     */
    public LyricInfo2 lyricInfo;
    public String apmPara;
    public String apmTab;

    @Override
    public String getApmPara() {
        return apmPara;
    }

    @Override
    public String getApmTab() {
        return apmTab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Falls through from resolvedMixId to mixId, and zero or negative values count as absent.
     * Example: resolvedMixId 0 and mixId 42 give 42, resolvedMixId 7 and mixId 42 give 7, and -1
     * and 0 give 0.
     */
    public long getId() {
        if (resolvedMixId > 0) {
            return resolvedMixId;
        }
        if (mixId > 0) {
            return mixId;
        }
        return 0;
    }

    public KGTalleRel getTalleRel() {
        return talleRel;
    }

    /** The music of the song's wrapper (null when the share has no wrapper). */
    public KGMusic getMusic() {
        return talleRel != null ? talleRel.getMusic() : null;
    }

    public int getRank() {
        return rank;
    }

    public ExtendTrace getExtendTrace() {
        return extendTrace;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The 1 is written back into the field, so later reads also see 1 without checking again.
     */
    public int getDisplayType() {
        // 0 视为默认类型 1
        if (displayType == 0) {
            displayType = 1;
        }
        return displayType;
    }

    /**
     * Unlike fromFile and fromSong, a null music returns an empty ShareSong with default values
     * instead of null.
     */
    public static ShareSong fromMusic(KGMusic music) {
        ShareSong song = new ShareSong();
        if (music == null) {
            return song;
        }

        song.imgUrl = music.getImgUrl();
        song.fileName = music.getDisplayName();
        song.artistName = SingerNameHelper.getMusicSingerName(music);
        song.authorId = music.getAuthorId();
        song.trackName = music.getTrackName();
        song.hashValue = music.getHashValue();
        song.sourceHash = music.getSourceHash();
        song.duration = music.getDuration();
        song.source = music.getSource();
        song.audioId = music.getSid();
        song.albumId = music.getFeeAlbumId();
        // fromMusic and fromSong set category 2; fromFile does not set it.
        song.category = 2;
        song.mixId = music.getMixId();
        song.resolvedMixId = music.getMixId();
        song.globalCollectionId = music.getGlobalCollectionId();
        song.specialId = music.getSpecialId();
        song.charge = music.getCharge();
        // vipOnly counts as false when the music has no extra info.
        song.isVipOnly = music.getExtraInfo() != null && music.getExtraInfo().vipOnly == true;
        song.ztcMark = parseZtcMark(music);
        song.extraId = music.getExtraId();
        song.isAik = music.isAIKInLib();
        AikMusicHelper.setShareSongTypeFromMusic(song, music);
        song.fileSizeMb = music.getClassMapAttr0();
        // epctfs is the value of that key inside the music's ext-params string, read with
        // UrlParamUtils.
        song.epctfs = UrlParamUtils.getUrlParam(music.getExtParams(), "epctfs");
        song.localPath = PredictionConfig.getAudioFeeFlag(music);
        // Without extra info, score stays 0, bitrate stays -1 and extraBadge stays null.
        if (music.getExtraInfo() != null){
            song.score = music.getExtraInfo().score;
            song.bitrate = music.getExtraInfo().bitrate;
            song.extraBadge = music.getExtraInfo().badge;
        }
        // The wrapper is built last, from the same music, and getMusic reads through it.
        song.talleRel = new KGTalleRel(music, "");
        return song;
    }

    public ShareSong() {

    }

    /**
     * Only KGMusic and KGSong are read; any other object, including null, gives "". A null mark
     * from the getter fails the isEmpty check and is returned as null. Examples: "a" gives "a" and
     * "a,b" gives "a". ",b" and "a,b,c" come back unchanged, because the first part is empty or
     * there are not exactly 2 parts. "a," also comes back unchanged, since split drops the
     * trailing empty string and leaves only 1 part.
     */
    public static String parseZtcMark(Object obj) {
        String mark = "";
        if (obj instanceof KGMusic) {
            mark = ((KGMusic) obj).getZtcmark();
        } else {
            if (obj instanceof KGSong) {
                mark = ((KGSong) obj).getZtcmark();
            }
        }

        if (!TextUtils.isEmpty(mark)) {
            if (!mark.contains(",")) {
                return mark;
            }

            String[] marks = mark.split(",");
            if (marks.length == 2 && !TextUtils.isEmpty(marks[0])) {
                return marks[0];
            }
        }

        return mark;
    }

    /**
     * Null gives null. Starts from LocalMusicShareSong.fromKGFile and then overwrites the common
     * fields. source and sourceHash both take file.getSource(), charge is forced to -1, and no
     * extra-info values (score, bitrate, vipOnly, ztcMark) are copied.
     */
    public static ShareSong fromFile(KGFile file) {
        if (file == null) {
            return null;
        }

        ShareSong song = LocalMusicShareSong.fromKGFile(file);
        song.fileName = file.getMusicName();
        song.artistName = SingerNameHelper.getFileSingerName(file);
        song.authorId = file.getAuthorId();
        song.trackName = file.getTrackName();
        song.hashValue = file.getMusicHash();
        song.sourceHash = file.getSource();
        song.duration = file.getDuration();
        song.source = file.getSource();
        song.albumId = file.getAlbumId();
        song.mixId = file.getMixId();
        song.resolvedMixId = file.getMixId();
        song.extraId = file.getExtraId();
        song.isAik = file.isAikMusic();
        AikMusicHelper.setShareSongTypeFromFile(song, file);
        song.fileSizeMb = file.getClassMapAttr0();
        song.charge = -1;
        song.epctfs = UrlParamUtils.getUrlParam(file.getExtParams(), "epctfs");
        song.localPath = PredictionConfig.getAudioFeeFlag(file);
        song.talleRel = new KGTalleRel(file, "");
        return song;
    }

    /**
     * Null gives null. Copies the same identity fields as fromMusic but wraps song.toKGMusic().
     * Unlike the other factories it also sets enabled and the share permission, and it does not
     * copy score, bitrate or extraBadge.
     */
    public static ShareSong fromSong(KGSong song) {
        if (song == null) {
            return null;
        }

        ShareSong shareSong = new ShareSong();
        shareSong.fileName = song.getDisplayName();
        shareSong.artistName = SingerNameHelper.getSongSingerName(song);
        shareSong.authorId = song.getAuthorId();
        shareSong.trackName = song.getTrackName();
        shareSong.hashValue = song.getHashValue();
        shareSong.sourceHash = song.getSourceHash();
        shareSong.duration = song.getDuration();
        shareSong.source = song.getSource();
        shareSong.audioId = song.getSid();
        shareSong.albumId = song.getFeeAlbumId();
        shareSong.category = 2;
        shareSong.extraId = song.getExtraId();
        shareSong.isAik = song.isAIKInLib();
        AikMusicHelper.setShareSongTypeFromSong(shareSong, song);
        shareSong.fileSizeMb = song.getClassMapAttr0();
        shareSong.mixId = song.getMixId();
        shareSong.resolvedMixId = song.getMixId();
        shareSong.isVipOnly = song.getExtraInfo() != null && song.getExtraInfo().vipOnly == true;
        shareSong.ztcMark = parseZtcMark(song);
        shareSong.imgUrl = song.getImgUrl();
        shareSong.charge = song.getCharge();
        shareSong.epctfs = UrlParamUtils.getUrlParam(song.getExtParams(), "epctfs");
        shareSong.localPath = PredictionConfig.getAudioFeeFlag(song);

        shareSong.talleRel = new KGTalleRel(song.toKGMusic(), "");
        // Both flags are read from the wrapper, so they must run after talleRel is assigned.
        // enabled is taken from the AI-song check, and the share permission comes from whether the
        // song belongs to the current user.
        shareSong.setEnabled(ShareSongHelper.INSTANCE.isPrireTro(shareSong.getTalleRel()));
        shareSong.setSharePermission(ShareSongHelper.INSTANCE.isCurrentUserSong(shareSong.getTalleRel()));
        return shareSong;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Mode 2 is the only value treated as video; the default 0 is not.
     */
    public boolean isVideoMode() {
        return this.mode == 2;
    }

    /**
     * Also true when isAik is false but extraId starts with the prefix tested here, so the check
     * holds for ids from any factory.
     */
    public boolean isAikSong() {
        if (isAik || (this.extraId != null && this.extraId.startsWith("yszzr_"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * flagged is not parcelled, so it is false again after unparcelling.
     */
    public boolean isFlagged() {
        return flagged;
    }

    public boolean hasSharePermission() {
        return hasSharePermission;
    }

    public boolean isVideoShare() {
        return videoShare;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        // Appends a subset of the fields, one per line, after Object's default class@hash text.
        return super.toString()
                + "\nmArtistName:" + artistName
                + "\nmFileName:" + fileName
                + "\nmHashValue:" + hashValue
                + "\nmDuration:" + duration
                + "\nmFilePath:" + filePath
                + "\nmTrackName:" + trackName
                + "\nmPlayPage:" + playPage
                + "\nmSource:" + source
                + "\nmAudioId:" + audioId
                + "\nmAlbumId:" + albumId
                + "\n slogan:" + slogan
                + "\n mixId" + mixId;
    }

    private boolean flagged;

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setSharePermission(boolean permission) {
        hasSharePermission = permission;
    }

    public void setExtendTrace(ExtendTrace extendTrace) {
        this.extendTrace = extendTrace;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setVideoShare(boolean videoShare) {
        this.videoShare = videoShare;
    }



    /*************以下几项已支持序列化传递******************/
    public String localPath = "";
    /*************以上几项已支持序列化传递******************/

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. Each write pairs with the read at the same position
        // in the private Parcel constructor, and booleans travel as 1/0 ints. A new field has to
        // be added at the same spot in both methods.
        dest.writeString(artistName);
        dest.writeLong(authorId);
        dest.writeString(fileName);
        dest.writeString(hashValue);
        dest.writeString(sourceHash);
        dest.writeLong(duration);
        dest.writeString(filePath);
        dest.writeString(trackName);
        dest.writeInt(playPage ? 1 : 0);
        dest.writeString(source);
        dest.writeInt(sourceType);
        dest.writeLong(audioId);
        dest.writeString(imgUrl);
        dest.writeString(albumName);
        dest.writeString(singerName);
        dest.writeInt(mediaType);
        dest.writeInt(hasCover ? 1 : 0);
        dest.writeInt(bitrate);
        // The bitmap is written only when non-null, but the reader takes a bitmap only when
        // hasCover is true, so hasCover and coverBitmap must agree before parcelling or every
        // later field is read out of place.
        if (coverBitmap != null) {
            coverBitmap.writeToParcel(dest, 0);
        }
        dest.writeString(albumId);
        dest.writeInt(ordinal);
        dest.writeInt(specialId);
        dest.writeInt(sizeKb);
        dest.writeInt(category);
        dest.writeString(slogan);
        dest.writeInt(shareFlag ? 1 : 0);
        dest.writeString(shareLink);
        dest.writeString(shareImgUrl);
        dest.writeString(shareUid);
        dest.writeString(shareText);
        dest.writeString(apmPara);
        dest.writeString(apmTab);
        dest.writeLong(mixId);
        dest.writeInt(mixVersion);
        dest.writeLong(mixIdRaw);
        dest.writeInt(fileId);
        dest.writeInt(needPay ? 1 : 0);
        dest.writeInt(charge);
        dest.writeString(globalCollectionId);
        dest.writeString(epctfs);
        dest.writeString(localPath);

        // A null nested parcelable is recorded as a null marker, and readParcelable returns null
        // for it.
        dest.writeParcelable(extendTrace, flags);
        dest.writeInt(isLocal ? 1 : 0);
        dest.writeString(shareHash);
        dest.writeString(shareSubtitle);

        dest.writeString(shareCoverUrl);
        dest.writeInt(videoShare ? 1 : 0);

        dest.writeParcelable(talleRel, flags);
        dest.writeParcelable(shareEntryExtra, flags);
        dest.writeInt(index);
        dest.writeString(ownerId);

        dest.writeString(extraTitle);
        dest.writeString(extraId);

        dest.writeParcelable(videoTips, flags);
        dest.writeInt(isAik ? 1 : 0);
        dest.writeLong(fileSizeMb);
        dest.writeInt(isHighRes ? 1 : 0);
        dest.writeInt(mode);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(hasSharePermission ? 1 : 0);
    }

    /**
     * Parcel readers such as Intent and Bundle extras rebuild instances through this creator and
     * the private constructor.
     */
    public static final Creator<ShareSong> CREATOR = new Creator<ShareSong>() {
        @Override
        public ShareSong createFromParcel(Parcel parcel) {
            return new ShareSong(parcel);
        }

        @Override
        public ShareSong[] newArray(int i) {
            return new ShareSong[i];
        }
    };

    /**
     * Field initializers run before this body, so every field missing from the parcel keeps its
     * declared default, for example shareMode 1, shareType 2, displayType 1 and resolvedMixId 0.
     */
    private ShareSong(Parcel parcel) {
        artistName = parcel.readString();
        authorId = parcel.readLong();
        fileName = parcel.readString();
        hashValue = parcel.readString();
        sourceHash = parcel.readString();
        duration = parcel.readLong();
        filePath = parcel.readString();
        trackName = parcel.readString();
        playPage = parcel.readInt() == 1;
        source = parcel.readString();
        sourceType = parcel.readInt();
        audioId = parcel.readLong();
        imgUrl = parcel.readString();
        albumName = parcel.readString();
        singerName = parcel.readString();
        mediaType = parcel.readInt();
        hasCover = parcel.readInt() == 1;
        bitrate = parcel.readInt();
        // hasCover, read just above, decides whether bitmap data follows at this point in the
        // stream.
        if (hasCover) {
            coverBitmap = Bitmap.CREATOR.createFromParcel(parcel);
        }
        albumId = parcel.readString();
        ordinal = parcel.readInt();
        specialId = parcel.readInt();
        sizeKb = parcel.readInt();
        category = parcel.readInt();
        slogan = parcel.readString();
        shareFlag = parcel.readInt() == 1;
        shareLink = parcel.readString();
        shareImgUrl = parcel.readString();
        shareUid = parcel.readString();
        shareText = parcel.readString();
        apmPara = parcel.readString();
        apmTab = parcel.readString();
        mixId = parcel.readLong();
        mixVersion = parcel.readInt();
        mixIdRaw = parcel.readLong();
        fileId = parcel.readInt();
        needPay = parcel.readInt() == 1;
        charge = parcel.readInt();
        globalCollectionId = parcel.readString();
        epctfs = parcel.readString();
        localPath = parcel.readString();

        // Each nested type's class loader lets readParcelable find that type's CREATOR.
        extendTrace = parcel.readParcelable(ExtendTrace.class.getClassLoader());
        isLocal = parcel.readInt() == 1;
        shareHash = parcel.readString();
        shareSubtitle = parcel.readString();

        shareCoverUrl = parcel.readString();
        videoShare = parcel.readInt() == 1;

        talleRel = parcel.readParcelable(KGTalleRel.class.getClassLoader());
        shareEntryExtra = parcel.readParcelable(ShareEntryExtra.class.getClassLoader());
        index = parcel.readInt();
        ownerId = parcel.readString();
        extraTitle = parcel.readString();
        extraId = parcel.readString();
        videoTips = parcel.readParcelable(ShareVideoTips.class.getClassLoader());
        isAik = parcel.readInt() == 1;
        fileSizeMb = parcel.readLong();
        isHighRes = parcel.readInt() == 1;
        mode = parcel.readInt();
        enabled = parcel.readInt() == 1;
        hasSharePermission = parcel.readInt() == 1;
    }
}
