package com.zaltatro.framework.service.entity;

import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.app.player.aichangvoice.ClipExtraInfo;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.IssuanceCardBIInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.MusicLocalAuthInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Media;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.framework.jaltavo.entity.AudioSegmentInfo;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import app.mediastore.FeeGoods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One entry of the play queue: the music (or the bare file) to play, the file chosen for it, and
 * the state of its play (quality chosen by the user, listen-part and trial flags, where it was
 * queued from). Values of the song itself are read through to the music while there is one,
 * else to the file.
 */
public class KGTalleRel extends Media implements Cloneable, PlayQueue.InsertData {

    /** The music this wrapper plays; null when it was made from a file alone. */
    private KGMusic music;
    /** The file played; made from the music on demand (getKgFileOrNull, forceMakeKGFile). */
    private KGFile kgFile;
    /** True when the wrapper was made from a file rather than a music. */
    private boolean fileMode;
    /** The name of the place that queued it (the initiator's argument). */
    private String source;
    private String userSelHash;
    private AudioQuality userSelQuality;
    private String savedUserSelHash;
    private AudioQuality savedUserSelQuality;
    private final Map<AudioQuality, String> backupHashes = new HashMap<AudioQuality, String>();
    public String extraUrl;
    public long queueRecordPlayTime;
    public boolean shouldReport;
    public int queueRecordPlayPercent;
    public int queueRecordPlayed;
    public boolean isDeprecated;

    public KGTalleRel(KGMusic music, String source) {
        this.music = music;
        this.source = source;
        this.fileMode = false;
    }

    public KGTalleRel(KGFile file, String source) {
        this.kgFile = file;
        this.source = source;
        this.fileMode = true;
    }

    /**
     * Reads the form toJson writes: the music or the file, and where it was queued from.
     */
    public KGTalleRel(JSONObject object) {
        if (object == null) {
            return;
        }
        this.source = object.optString("source", null);
        this.fileMode = object.optBoolean("fileMode");
        JSONObject musicObject = object.optJSONObject("music");
        if (musicObject != null) {
            this.music = KGMusic.createFromJson(musicObject);
        }
        JSONObject fileObject = object.optJSONObject("file");
        if (fileObject != null) {
            this.kgFile = KGFile.fromJson(fileObject);
        }
    }

    protected KGTalleRel(Parcel in) {
        this.music = in.readParcelable(KGMusic.class.getClassLoader());
        this.kgFile = in.readParcelable(KGFile.class.getClassLoader());
        this.fileMode = in.readInt() == 1;
        this.source = in.readString();
        this.userSelHash = in.readString();
        int quality = in.readInt();
        this.userSelQuality = quality == Integer.MIN_VALUE ? null : AudioQuality.fromType(quality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The music, the file, the mode, the source and the user's chosen quality travel; the
     * per-play state does not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(music, flags);
        dest.writeParcelable(kgFile, flags);
        dest.writeInt(fileMode ? 1 : 0);
        dest.writeString(source);
        dest.writeString(userSelHash);
        dest.writeInt(userSelQuality == null ? Integer.MIN_VALUE : userSelQuality.getType());
    }

    public static final Parcelable.Creator<KGTalleRel> CREATOR = new Parcelable.Creator<KGTalleRel>() {
        @Override
        public KGTalleRel createFromParcel(Parcel source) {
            return new KGTalleRel(source);
        }

        @Override
        public KGTalleRel[] newArray(int size) {
            return new KGTalleRel[size];
        }
    };

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("source", source);
            object.put("fileMode", fileMode);
            if (music != null) {
                object.put("music", music.toJSONObject());
            }
            if (kgFile != null) {
                object.put("file", kgFile.toJson());
            }
        } catch (JSONException e) {
            DebugLog.printException(e);
        }
        return object;
    }

    public KGMusic getMusic() {
        return music;
    }

    /** The fee auth info the song carries (KGMusic keeps it as JSON text); null when it has none or the text does not parse. */
    public MusicLocalAuthInfo getMusicLocalAuthInfo() {
        String text = music == null ? null : music.getMusicLocalAuthInfo();
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new Gson().fromJson(text, MusicLocalAuthInfo.class);
        } catch (Exception e) {
            DebugLog.printException(e);
            return null;
        }
    }

    /** The goods of the song's other qualities, from its local auth info; null when it has none. */
    public List<FeeGoods> getRelateGoods() {
        MusicLocalAuthInfo info = getMusicLocalAuthInfo();
        return info == null ? null : info.getRelateGoods();
    }

    public void setMusic(KGMusic music) {
        this.music = music;
    }

    public KGFile getKgFile() {
        return kgFile;
    }

    public void setKgFile(KGFile kgFile) {
        this.kgFile = kgFile;
    }

    public void replaceKgFile(KGFile kgFile) {
        setKgFile(kgFile);
    }

    public boolean hasMusic() {
        return music != null;
    }

    /** Made from a music: the file is derived from it. */
    public boolean isMusicMode() {
        return !fileMode;
    }

    /** Made from a file alone. */
    public boolean isKgFileMode() {
        return fileMode;
    }

    /**
     * The file to play. With make set and no file yet, one is made from the music at the
     * user's chosen quality (or the standard one).
     */
    public KGFile getKgFileOrNull(boolean make) {
        if (kgFile == null && make) {
            forceMakeKGFile(false);
        }
        return kgFile;
    }

    /**
     * Makes the file from the music; force makes it even when a file is there, and even when no
     * stored file fits.
     */
    public void forceMakeKGFile(boolean force) {
        if (music == null || (kgFile != null && !force)) {
            return;
        }
        AudioQuality quality = userSelQuality != null ? userSelQuality : AudioQuality.QUALITY_STANDARD;
        KGFile file = force ? SEBusinessMakeFileStrategy.forceGetKGFileToPlay(music, quality)
                : SEBusinessMakeFileStrategy.getKGFileToPlay(music, quality);
        if (file != null) {
            kgFile = file;
        }
    }

    /** True when the hash is the music's or the file's (case ignored). */
    public boolean isHashMatch(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return false;
        }
        if (music != null && hash.equalsIgnoreCase(music.getHashValue())) {
            return true;
        }
        return kgFile != null && (hash.equalsIgnoreCase(kgFile.getFileHash()) || hash.equalsIgnoreCase(kgFile.getMusicHash()));
    }

    /** The same song: equal mix ids when both have one, else a matching hash. */
    public boolean isSameSong(KGTalleRel other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        long mixId = getMixId();
        long otherMixId = other.getMixId();
        if (mixId > 0 && otherMixId > 0) {
            return mixId == otherMixId;
        }
        return isHashMatch(other.getHashValue());
    }

    /** The same song in the same file. */
    public boolean isSameMedia(KGTalleRel other) {
        if (!isSameSong(other)) {
            return false;
        }
        KGFile otherFile = other.getKgFile();
        if (kgFile == null || otherFile == null) {
            return kgFile == otherFile;
        }
        return TextUtils.equals(kgFile.getFileHash(), otherFile.getFileHash());
    }

    /** The user's choice of quality and the hash of the file at it. */
    public void setUserSelQuality(String hash, AudioQuality quality) {
        this.userSelHash = hash;
        this.userSelQuality = quality;
    }

    public AudioQuality getUserSelQuality() {
        return userSelQuality;
    }

    public String getUserSelHashValue() {
        return userSelHash;
    }

    public boolean isUserSelQualityFlag() {
        return userSelQuality != null;
    }

    /**
     * The quality the entry plays at: with userSelected and a choice of the user's, that choice and
     * its hash; else the quality it plays at (or its own quality before it played) and its hash.
     */
    public QualityInfo getQualityInfo(boolean userSelected) {
        if (userSelected && userSelQuality != null) {
            return new QualityInfo(userSelQuality.getType(), userSelHash, true);
        }
        return new QualityInfo(hasPlayQuality() ? getPlayQuality() : getQuality(), getHash(), false);
    }

    /** A quality of an entry with the hash of the file at it (getQualityInfo). */
    public static class QualityInfo {
        private final int quality;
        private final String hash;
        private final boolean userSelected;

        public QualityInfo(int quality, String hash, boolean userSelected) {
            this.quality = quality;
            this.hash = hash;
            this.userSelected = userSelected;
        }

        public int getQuality() {
            return quality;
        }

        public String getHash() {
            return hash;
        }

        public boolean isUserSelected() {
            return userSelected;
        }

        @Override
        public String toString() {
            return "QualityInfo{quality=" + quality + ", hash=" + hash + ", userSelected=" + userSelected + "}";
        }
    }

    /** Drops the choice, keeping it for restoreUserSelQuality. */
    public void cancelUserSelQuality() {
        savedUserSelHash = userSelHash;
        savedUserSelQuality = userSelQuality;
        userSelHash = null;
        userSelQuality = null;
    }

    public void cancelUserSelQualityIf(boolean condition) {
        if (condition) {
            cancelUserSelQuality();
        }
    }

    /** Drops the choice for good. */
    public void clearUserSelQuality() {
        userSelHash = null;
        userSelQuality = null;
        savedUserSelHash = null;
        savedUserSelQuality = null;
    }

    public void restoreUserSelQuality() {
        if (savedUserSelQuality != null) {
            userSelHash = savedUserSelHash;
            userSelQuality = savedUserSelQuality;
        }
    }

    /** Another hash to fall back on at a quality. */
    public void addBackupHash(String hash, AudioQuality quality) {
        if (!TextUtils.isEmpty(hash) && quality != null) {
            backupHashes.put(quality, hash);
        }
    }

    public boolean supportsBackupHash() {
        return !backupHashes.isEmpty();
    }

    public static void applyExtraId(KGFile file, String extraId) {
        if (file != null) {
            file.setExtraId(extraId);
        }
    }

    public static void applyMixId(KGFile file, long mixId) {
        if (file != null) {
            file.setMixId(mixId);
        }
    }

    /** The music as the song's info (the same object as getMusic). */
    public KGMusic getMusicInfo() {
        return music;
    }

    /** The file as the song's file info (the same object as getKgFile). */
    public KGFile getFileInfo() {
        return kgFile;
    }

    /** Marks the entry to play its climax (the chorus) rather than the whole song. */
    public void enableClimax() {
        this.climax = true;
    }

    public void clearInnerFileTrackerInfo(boolean clear) {
        this.clearInnerTracker = clear;
    }

    public void configInnerFileTrackerInfo(boolean config) {
        this.configInnerTracker = config;
    }

    /**
     * Plays at another quality: the choice is taken as the user's, and in music mode the file is
     * made again for it.
     */
    public void switchQuality(String hash, AudioQuality quality) {
        setUserSelQuality(hash, quality);
        if (isMusicMode()) {
            kgFile = null;
            forceMakeKGFile(false);
        }
    }

    /**
     * Makes sure there is a file to play: made from the music when missing, and made again when
     * force is set.
     */
    public void prepareFileForPlay(boolean force) {
        if (isMusicMode()) {
            forceMakeKGFile(force);
        }
    }

    /**
     * Drops the file chosen for the previous quality and, in music mode, makes it again.
     */
    public void resetFileForQuality(boolean force) {
        if (isMusicMode()) {
            kgFile = null;
            forceMakeKGFile(force);
        }
    }

    /** The song's info: the music (the same object as getMusic). */
    public KGMusic getSongInfo() {
        return music;
    }

    /** A shallow copy: the same music and file, with this entry's play state. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** A short text naming the entry for logs: mix id, name and mode. */
    public String describe() {
        return "KGTalleRel{mixId=" + getMixId() + ", name=" + getDisplayName() + ", fileMode=" + fileMode + "}";
    }

    /** 2 while the file to play is on the device, else 0. */
    public int getLocalState() {
        String path = kgFile != null ? kgFile.getFilePath() : null;
        return !TextUtils.isEmpty(path) && new java.io.File(path).exists() ? 2 : 0;
    }

    private int activityInfo;
    private long albumAudioId;
    private String albumName;
    private String algPath;
    private String artistName;
    private int attr;
    private long audioId;
    private int audioIndex;
    private AudioSegmentInfo audioSegmentInfo;
    private int audioType;
    private long authorId;
    private String belriVikType2;
    private String biBiz;
    private String biData;
    private int bitrate;
    private long bookId;
    private int bookType;
    private int bufferPercent;
    private int channelType;
    private int charge;
    private int chargeStatus;
    private AudioClimaxExtraInfo climaxExtraInfo;
    private AudioClimaxExtraInfo climaxInfo;
    private ClipExtraInfo clipInfo;
    private long cloudAudioId;
    private String cloudFileHash;
    private String cloudHash;
    private long cloudUserId;
    private String collectId;
    private int constructType;
    private String couponId;
    private int curPosition;
    private String currentHash;
    private int currentQualityType;
    private com.zaltatro.android.app.player.utils.CylevelUser cylevelUser;
    private String displayName;
    private String downloadKey;
    private int downloadType;
    private String dradeRexBiString;
    private int dradeRexMark;
    private long duration;
    private int energyFlag;
    private String expContent;
    private long expire;
    private String extName;
    private String extParams;
    private String extParams3;
    private String externalFo;
    private String extraId;
    private ExtraInfo extraInfo;
    private String extraTag;
    private TrackerInfo extraTrackerInfo;
    private int failProcess2;
    private String feeAlbumId;
    private MusicTransParamEnenty feeInfo;
    private int feeMode;
    private String feeParam;
    private MusicTransParamEnenty feeParams;
    private String feeSource;
    private int feeType;
    /** mask of the fee fields the song's fee reply carried (see app.download4.FeeUtils) */
    private int feeFlag;
    /** the fee extra text of the song (as KGSong.feeExtra) */
    private String feeExtra;
    private int fee;
    private String fileAlias;
    private int fileFormat;
    private String fileHash;
    private long fileId;
    private String fileKey;
    private String fileKeyName;
    private String fileMd5;
    private long fileMixId = -1;
    private int fileN;
    private String filePath;
    private long fileSize;
    private String fileTitle;
    private String fo;
    private int forceDownloadMask;
    // -1: none; the readers take a value >= 0 as a start to use (PreDecodePlayUtil.preLoadDataSource, KGPlayerManager.realLoadDataSource).
    private long forceStartMs = -1;
    private int freeForAd;
    private String globalCollectionId;
    private String hash3202;
    private String hashInfo;
    private HashOffset hashOffset;
    private String hashTags;
    private String imgUrl;
    private String imgUrlBest;
    private int initiatorInfo;
    private long insertTimeMills;
    private String interpret;
    private String intro;
    private IssuanceCardBIInfo issuanceCardInfo;
    private int kGSong;
    private String kw;
    private int linkSource;
    private String listId;
    private long listenedDuration;
    private long loadTime;
    private int localFile;
    private long localFileId;
    private KGFile localFileInfo;
    private int localFileState;
    private String localPath;
    private playinfo.LocalPlayInfo localPlayInfo;
    private long localPlayListId;
    private long longAlbumId;
    private int magicFlags;
    private int maskOfForceDownload;
    private int maskOfForceDownload2;
    private String mediaId;
    private int mediaType;
    private String mimeType;
    private long mixId;
    private String mixInfo;
    private String module;
    private String musicHash;
    private long musicId;
    private String musicLinkExtInfo;
    private int musicLinkSource;
    private String musicName;
    private int musicSource;
    private MusicTransParamEnenty musicTransParamEnenty;
    private long netReturnDuration;
    private String nonLibTag;
    private boolean obleVel;
    private ObleVelInfo obleVelInfo;
    private int originalQuality;
    private long overrideEqId;
    private String pagePath;
    private int payFlag;
    private int payType;
    private int payType3;
    private int playAgainCount;
    private String playAlbumId;
    private Object playCallback;
    private int playChargeStatus;
    private int playExtra;
    private String playHash;
    private int playMode;
    private int playPosition;
    private int playQuality;
    private int playQualityType;
    private String playSource;
    private int playStatus;
    private String playUrl;
    private int playableStatus;
    private int playerSong;
    private String playlistEqData;
    private String playlistMagicData;
    private String playlistMagicType;
    private String playlistSoundEffectId;
    private int playlistSoundEffectType;
    private preload.BackgroundHandler preloadData;
    private TrackerInfo primaryTrackerInfo;
    private int privilege;
    private int quality;
    private long qualityMap;
    private int qualityType;
    private long queueIndex;
    private String queueKey;
    private long radioId;
    private int reason;
    private int recType;
    private String remark;
    private int reportType;
    private String requestHash;
    private Object resumeInfo;
    private int resumePosition;
    private long resumePositionMs = -1;
    private int retryCount;
    private String searchId;
    private AudioSegmentInfo segmentInfo;
    private AudioQuality selectedQuality;
    private String singerIds;
    private String singerName;
    private String singerNamePrefix;
    private long size;
    private String sk;
    private int skOrDefault;
    private int song;
    private long songExpire;
    private String songHash;
    private long songId;
    private String songKey;
    private com.zaltatro.android.common.entity.SongListenMode songListenMode;
    private String songName;
    private String songNameSuffix;
    private int songQuality;
    private int songSource;
    private String songTags;
    private int songType;
    private int sort;
    private String soundEffectData;
    private long soundEffectId;
    private String sourceValue;
    private long sourceId;
    private int sourceInfo;
    private String sourceKey;
    private String sourceName;
    private String sourcePage;
    private String sourcePath;
    private String sourceTag;
    private int sourceType;
    private String sourceTypeName;
    private int specialId;
    private int spm;
    private String sqHash2;
    private int startPosition;
    private long startTime;
    private int state3;
    private String streamUrl;
    private int talleRelCode;
    private String trackId;
    private String trackKey;
    private String trackName;
    private String trackNumberText;
    private String trackParam;
    private int trackType;
    private TrackerInfo trackerInfo;
    private MusicTransParamEnenty transParam;
    private String transParamCode;
    private String uniqueKey;
    private String urlExtraParams;
    private int userAttr;
    private int userAttr0;
    private long userToneId;
    private long userVoiceId;
    private long voiceId;
    private boolean sourceHash;
    private boolean aIK;
    private boolean aIKInLib;
    private boolean aiVoiceOrListenPart;
    private boolean aikPlayFlag;
    private boolean audiobookTrial;
    private boolean cached;
    private boolean caltaBex;
    private boolean caltaBexSource;
    private boolean climax;
    private boolean cloudMusic;
    private boolean cloudSong;
    private boolean downloaded;
    private boolean fileFiltered;
    private boolean forceNetPlay;
    private boolean freeFlag;
    private boolean fromCaltaBex;
    private boolean fromLocal;
    private boolean haveCharge;
    private boolean ignoreAudition;
    private boolean initiativePlay;
    private boolean limitedSong;
    private boolean listenPart;
    private boolean listenPartFile;
    private boolean listenPartPlayFlag;
    private boolean local;
    private boolean localAuth;
    private boolean localMusic;
    private boolean localOnly;
    private boolean loop;
    private boolean repeat;
    private boolean memoryOnly;
    private boolean notInMusicLib;
    private boolean onlineSource;
    private boolean partPlay;
    private boolean payThrough;
    private boolean playCompleted;
    private boolean playListenPartMode;
    private boolean playPermitted;
    private boolean recentPlayFlag;
    private boolean recovered;
    private boolean restricted;
    private boolean sharePlayOnce;
    private boolean specialPlay;
    private boolean specialPlayMode;
    private boolean trialSong;
    private boolean tryBack;
    private boolean tryListen;
    private boolean uploadedSong;
    private boolean userPlay;
    private boolean userSel;
    private boolean aikPlay;
    private boolean autoPlayAndLocal;
    private int charge3;
    private boolean clearInnerTracker;
    private int cloudVersion;
    private boolean configInnerTracker;
    private int currentPosition;
    private int extraFlag;
    private boolean fileLocalFlag;
    private boolean forceMakeFile;
    private boolean forceMakeKGFile;
    private boolean free;
    private int freeType;
    private boolean fromSinglePlay;
    private boolean hasListenPart;
    private boolean important;
    private boolean insertNext;
    private boolean insertToOriginQueue;
    private boolean interPlay;
    private String linkExtInfo;
    private boolean listenTracked;
    private boolean listenTrial;
    private boolean localPlay;
    private boolean markedState;
    private boolean needCheckQuality;
    private boolean needReload;
    private boolean needTrace;
    private boolean partFlag;
    private int partListenType;
    private boolean playCaltaBex;
    private boolean playFlag;
    private boolean playFull;
    private long playStartTime;
    private boolean playTracked;
    private String playlistSoundEffectArgs;
    private int preloadState;
    private int qualityLevel;
    private boolean queueRefreshFlag;
    private boolean recentPlay;
    private boolean replaceQueue;
    private boolean seamlessPrepared;
    private boolean songCheck;
    private boolean subPlay;
    private int subType;
    private Object welbeRexExtra;
    private int wrapperCode;

    public int getActivityInfo() {
        return activityInfo;
    }

    public long getAlbumAudioId() {
        return albumAudioId;
    }

    public long getAlbumId() {
        // The song's album id (KGMusic.albumID, which the parsers fill); 0 without a music.
        return music != null ? music.getAlbumID() : 0;
    }

    public String getAlbumName() {
        if (music != null) {
            return music.getAlbumName();
        }
        return kgFile != null ? kgFile.getAlbumName() : albumName;
    }

    public String getAlgPath() {
        return music != null ? music.getAlgPath() : algPath;
    }

    public String getArtistName() {
        return music != null ? music.getArtistName() : artistName;
    }

    public int getAttr() {
        return attr;
    }

    public long getAudioId() {
        if (music != null) {
            return music.getAudioId();
        }
        return kgFile != null ? kgFile.getAudioId() : audioId;
    }

    public int getAudioIndex() {
        return kgFile != null ? kgFile.getAudioIndex() : audioIndex;
    }

    public AudioSegmentInfo getAudioSegmentInfo() {
        return audioSegmentInfo;
    }

    public void setAudioSegmentInfo(AudioSegmentInfo audioSegmentInfo) {
        this.audioSegmentInfo = audioSegmentInfo;
    }

    public int getAudioType() {
        if (music != null) {
            return music.getAudioType();
        }
        return kgFile != null ? kgFile.getAudioType() : audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
        if (music != null) {
            music.setAudioType(audioType);
        }
    }

    public long getAuthorId() {
        return music != null ? music.getAuthorId() : authorId;
    }

    public String getBelriVikType2() {
        return belriVikType2;
    }

    public String getBiBiz() {
        return music != null ? music.getBiBiz() : biBiz;
    }

    public String getBiData() {
        return biData;
    }

    public int getBitrate() {
        if (music != null) {
            return music.getBitrate();
        }
        return kgFile != null ? kgFile.getBitrate() : bitrate;
    }

    public long getBookId() {
        return bookId;
    }

    public int getBookType() {
        return bookType;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getCharge() {
        return music != null ? music.getCharge() : charge;
    }

    public int getCharge2() {
        return getCharge();
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public AudioClimaxExtraInfo getClimaxExtraInfo() {
        return climaxExtraInfo;
    }

    public AudioClimaxExtraInfo getClimaxInfo() {
        return climaxInfo;
    }

    public void setClimaxInfo(AudioClimaxExtraInfo climaxInfo) {
        this.climaxInfo = climaxInfo;
    }

    public ClipExtraInfo getClipInfo() {
        return clipInfo;
    }

    public void setClipInfo(ClipExtraInfo clipInfo) {
        this.clipInfo = clipInfo;
    }

    public long getCloudAudioId() {
        return cloudAudioId;
    }

    public String getCloudFileHash() {
        return cloudFileHash;
    }

    public String getCloudHash() {
        return cloudHash;
    }

    public long getCloudUserId() {
        return cloudUserId;
    }

    public String getCollectId() {
        return collectId;
    }

    public int getConstructType() {
        return constructType;
    }

    public void setConstructTypeValue(int constructType) {
        this.constructType = constructType;
    }

    public String getCouponId() {
        return kgFile != null ? kgFile.getCouponId() : couponId;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPositionValue(int curPosition) {
        this.curPosition = curPosition;
    }

    public String getCurrentHash() {
        return currentHash;
    }

    public int getCurrentQualityType() {
        return currentQualityType;
    }

    public com.zaltatro.android.app.player.utils.CylevelUser getCylevelUser() {
        return cylevelUser;
    }

    public void setCylevelUser(com.zaltatro.android.app.player.utils.CylevelUser cylevelUser) {
        this.cylevelUser = cylevelUser;
    }

    public String getDisplayName() {
        return music != null ? music.getDisplayName() : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        if (music != null) {
            music.setDisplayName(displayName);
        }
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getDradeRexBiString() {
        if (music != null) {
            return music.getDradeRexBiString();
        }
        return kgFile != null ? kgFile.getDradeRexBiString() : dradeRexBiString;
    }

    public int getDradeRexMark() {
        if (music != null) {
            return music.getDradeRexMark();
        }
        return kgFile != null ? kgFile.getDradeRexMark() : dradeRexMark;
    }

    public long getDuration() {
        if (music != null) {
            return music.getDuration();
        }
        return kgFile != null ? kgFile.getDuration() : duration;
    }

    public int getEnergyFlag() {
        return energyFlag;
    }

    public String getExpContent() {
        if (music != null) {
            return music.getExpContent();
        }
        return kgFile != null ? kgFile.getExpContent() : expContent;
    }

    public long getExpire() {
        return expire;
    }

    public String getExtName() {
        return kgFile != null ? kgFile.getExtName() : extName;
    }

    public String getExtParams() {
        if (music != null) {
            return music.getExtParams();
        }
        return kgFile != null ? kgFile.getExtParams() : extParams;
    }

    public String getExtParams3() {
        return extParams3;
    }

    public String getExternalFoValue() {
        return externalFo;
    }

    public void setExternalFoValue(String externalFo) {
        this.externalFo = externalFo;
    }

    /** What TalleRelFactory.wrapSong copies from the song (held, not parcelled): its chuan id, album source, rank level, album intro and whether the queue comes from the audiobook recommendation. */
    private String chuanId;
    private int albumSource;
    private int rankLevel;
    private String albumIntro;
    private boolean queueFromEvbeVikRec;

    public void setChuanIdValue(String chuanId) {
        this.chuanId = chuanId;
    }

    public void setAlbumSourceValue(int albumSource) {
        this.albumSource = albumSource;
    }

    public void setRankLevel(int rankLevel) {
        this.rankLevel = rankLevel;
    }

    public void setAlbumIntroValue(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public void setQueueFromEvbeVikRec(boolean queueFromEvbeVikRec) {
        this.queueFromEvbeVikRec = queueFromEvbeVikRec;
    }

    /** The spm a song carries (TalleRelFactory copies only a non-negative one); getSpm reads it. */
    public void setSpmFromValue(int spm) {
        this.spm = spm;
    }

    public String getExtraId() {
        if (music != null) {
            return music.getExtraId();
        }
        return kgFile != null ? kgFile.getExtraId() : extraId;
    }

    public boolean hasExtraId() {
        return !TextUtils.isEmpty(getExtraId());
    }

    public ExtraInfo getExtraInfo() {
        return music != null ? music.getExtraInfo() : extraInfo;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public TrackerInfo getExtraTrackerInfo() {
        return extraTrackerInfo;
    }

    public void setExtraTrackerInfo(TrackerInfo extraTrackerInfo) {
        this.extraTrackerInfo = extraTrackerInfo;
    }

    public int getFailProcess2() {
        return failProcess2;
    }

    public String getFeeAlbumId() {
        return music != null ? music.getFeeAlbumId() : feeAlbumId;
    }

    public MusicTransParamEnenty getFeeInfo() {
        return feeInfo;
    }

    public int getFeeMode() {
        return feeMode;
    }

    public void setFeeMode(int feeMode) {
        this.feeMode = feeMode;
    }

    public String getFeeParam() {
        return feeParam;
    }

    public MusicTransParamEnenty getFeeParams() {
        return feeParams;
    }

    public String getFeeSource() {
        return feeSource;
    }

    public int getFeeType() {
        return music != null ? music.getFeeType() : feeType;
    }

    public int getFeeFlag() {
        return feeFlag;
    }

    public String getFeeExtra() {
        return feeExtra;
    }

    public int getFeeValue() {
        return fee;
    }

    public void setFeeValue(int fee) {
        this.fee = fee;
    }

    public String getFileAlias() {
        return fileAlias;
    }

    public int getFileDuration() {
        return (int) getDuration();
    }

    /** Stores the duration (ms) where getFileDuration reads it: the music, else the file, else the wrapper itself. */
    public void setFileDuration(int fileDuration) {
        if (music != null) {
            music.setDuration(fileDuration);
        } else if (kgFile != null) {
            kgFile.setDuration(fileDuration);
        } else {
            this.duration = fileDuration;
        }
    }

    public long getFileDurationMs() {
        return getFileSize();
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public String getFileHash() {
        if (music != null) {
            return music.getFileHash();
        }
        return kgFile != null ? kgFile.getFileHash() : fileHash;
    }

    public long getFileId() {
        if (music != null) {
            return music.getFileId();
        }
        return kgFile != null ? kgFile.getFileId() : fileId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFileKeyName() {
        return fileKeyName;
    }

    public void setFileKeyName(String fileKeyName) {
        this.fileKeyName = fileKeyName;
    }

    public String getFileLocalPath() {
        // The file's own path on the device (the player opens it; realLoadDataSource clears it on the file to play online).
        return kgFile != null ? kgFile.getFilePath() : null;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public long getFileMixId() {
        // The id of the entry's file in the file table (the readers hand it on as a file id).
        return kgFile != null ? kgFile.getFileId() : fileMixId;
    }

    public int getFileN() {
        return fileN;
    }

    public String getFilePath() {
        return kgFile != null ? kgFile.getFilePath() : filePath;
    }

    public int getFileQuality() {
        // The quality of the file chosen to play (the readers compare it with AudioQuality types).
        return kgFile != null ? kgFile.getQualityType() : 0;
    }

    public long getFileSize() {
        return kgFile != null ? kgFile.getFileSize() : fileSize;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public int getFileType() {
        // The song type (0 local, 1 net: setSongTypeValue), as PreDecodePlayUtil's TYPE_LOCAL test reads it.
        return songType;
    }

    public String getFo() {
        return fo;
    }

    public int getForceDownloadMask() {
        return forceDownloadMask;
    }

    public long getForceStartMs() {
        return forceStartMs;
    }

    public int getFreeForAd() {
        if (music != null) {
            return music.getFreeForAd();
        }
        return kgFile != null ? kgFile.getFreeForAd() : freeForAd;
    }

    /** Stores the free-for-ad flag (1/0) where getFreeForAd reads it: the music, else the file, else the wrapper itself. */
    public void setFreeForAd(boolean freeForAd) {
        int value = freeForAd ? 1 : 0;
        if (music != null) {
            music.setFreeForAd(value);
        } else if (kgFile != null) {
            kgFile.setFreeForAd(value);
        } else {
            this.freeForAd = value;
        }
    }

    public String getGlobalCollectionId() {
        return music != null ? music.getGlobalCollectionId() : globalCollectionId;
    }

    public String getHash() {
        // The song's standard hash (getHashValue).
        return getHashValue();
    }

    public String getHash3202() {
        return hash3202;
    }

    public String getHashInfo() {
        return hashInfo;
    }

    public HashOffset getHashOffset() {
        return hashOffset;
    }

    public void setHashOffset(HashOffset hashOffset) {
        this.hashOffset = hashOffset;
    }

    public void setHashOffsetValue(HashOffset hashOffset) {
        this.hashOffset = hashOffset;
    }

    public String getHashTags() {
        return music != null ? music.getHashTags() : hashTags;
    }

    public void setHashTags(String hashTags) {
        // The getter reads the inner music's tags first, so they are written there too.
        if (music != null) music.setHashTags(hashTags);
        this.hashTags = hashTags;
    }

    public String getHashValue() {
        // The music's hash value, else the file's music hash (as isHashMatch reads them).
        return music != null ? music.getHashValue() : kgFile != null ? kgFile.getMusicHash() : null;
    }

    public String getHashValue2() {
        // The song's hash (the callers compare it with KGSong/KGMusic.getHashValue).
        return getHashValue();
    }

    public String getHashValueOrSq() {
        return music != null && TextUtils.isEmpty(music.getHashValue()) ? music.getSqHash() : getHashValue();
    }

    public String getImgUrl() {
        if (music != null) {
            return music.getImgUrl();
        }
        return kgFile != null ? kgFile.getImgUrl() : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        if (music != null) {
            music.setImgUrl(imgUrl);
        }
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
        if (music != null) {
            music.setTrackName(trackName);
        }
    }

    public void setIntro(String intro) {
        this.intro = intro;
        if (music != null) {
            music.setIntro(intro);
        }
    }

    public void setInterpret(String interpret) {
        this.interpret = interpret;
    }

    public String getImgUrlBest() {
        return imgUrlBest;
    }

    public int getInitiatorInfo() {
        return initiatorInfo;
    }

    public long getInsertTimeMills() {
        return insertTimeMills;
    }

    public void setInsertTimeMills(long insertTimeMills) {
        this.insertTimeMills = insertTimeMills;
    }

    public String getInterpret() {
        return interpret;
    }

    public String getIntro() {
        return music != null ? music.getIntro() : intro;
    }

    public IssuanceCardBIInfo getIssuanceCardInfo() {
        return issuanceCardInfo;
    }

    public int getKGSong() {
        return kGSong;
    }

    public String getKw() {
        if (music != null) {
            return music.getKw();
        }
        return kgFile != null ? kgFile.getKw() : kw;
    }

    public int getLinkSource() {
        return linkSource;
    }

    public void setLinkSourceValue(int linkSource) {
        this.linkSource = linkSource;
    }

    public String getListId() {
        return listId;
    }

    /** Play error stored on this item (not parcelled); null clears it before a replay. */
    private transient PlayErrorInfo playErrorInfo;

    public void setPlayErrorInfo(PlayErrorInfo playErrorInfo) {
        this.playErrorInfo = playErrorInfo;
    }

    public ObleVelInfo getListenPartInfo() {
        return obleVelInfo;
    }

    public long getListenedDuration() {
        return listenedDuration;
    }

    public void setListenedDurationValue(long listenedDuration) {
        this.listenedDuration = listenedDuration;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getLocalFile() {
        return localFile;
    }

    public long getLocalFileId() {
        return localFileId;
    }

    public KGFile getLocalFileInfo() {
        return localFileInfo;
    }

    public int getLocalFileState() {
        return localFileState;
    }

    public String getLocalPath() {
        return music != null ? music.getLocalPath() : localPath;
    }

    public playinfo.LocalPlayInfo getLocalPlayInfo() {
        return localPlayInfo;
    }

    public long getLocalPlayListId() {
        return localPlayListId;
    }

    public long getLongAlbumId() {
        return longAlbumId;
    }

    public int getMagicFlags() {
        return magicFlags;
    }

    public int getMaskOfForceDownload() {
        return kgFile != null ? kgFile.getMaskOfForceDownload() : maskOfForceDownload;
    }

    public int getMaskOfForceDownload2() {
        return maskOfForceDownload2;
    }

    public String getMediaId() {
        return kgFile != null ? kgFile.getMediaId() : mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMimeType() {
        return kgFile != null ? kgFile.getMimeType() : mimeType;
    }

    public long getMixId() {
        if (music != null) {
            return music.getMixId();
        }
        return kgFile != null ? kgFile.getMixId() : mixId;
    }

    public String getMixInfo() {
        return mixInfo;
    }

    public String getModule() {
        if (music != null) {
            return music.getModule();
        }
        return kgFile != null ? kgFile.getModule() : module;
    }

    public String getMusicBiData() {
        // The music's BI data (KGMusic.getMusicBIData), as SongCacheExtDao.saveMusic reads it.
        return music != null ? music.getMusicBIData() : null;
    }

    public String getMusicHash() {
        return kgFile != null ? kgFile.getMusicHash() : musicHash;
    }

    public long getMusicId() {
        return musicId;
    }

    public String getMusicLinkExtInfo() {
        if (music != null) {
            return music.getMusicLinkExtInfo();
        }
        return kgFile != null ? kgFile.getMusicLinkExtInfo() : musicLinkExtInfo;
    }

    public int getMusicLinkSource() {
        if (music != null) {
            return music.getMusicLinkSource();
        }
        return kgFile != null ? kgFile.getMusicLinkSource() : musicLinkSource;
    }

    public String getMusicName() {
        return kgFile != null ? kgFile.getMusicName() : musicName;
    }

    public int getMusicSource() {
        if (music != null) {
            return music.getMusicSource();
        }
        return kgFile != null ? kgFile.getMusicSource() : musicSource;
    }

    public MusicTransParamEnenty getMusicTransParam() {
        return getMusicTransParamEnenty();
    }

    public void setMusicTransParam(MusicTransParamEnenty musicTransParam) {
        setMusicTransParamEnenty(musicTransParam);
    }

    public MusicTransParamEnenty getMusicTransParamEnenty() {
        if (music != null) {
            return music.getMusicTransParamEnenty();
        }
        return kgFile != null ? kgFile.getMusicTransParamEnenty() : musicTransParamEnenty;
    }

    public void setMusicTransParamEnenty(MusicTransParamEnenty musicTransParamEnenty) {
        this.musicTransParamEnenty = musicTransParamEnenty;
        if (music != null) {
            music.setMusicTransParamEnenty(musicTransParamEnenty);
        }
    }

    public long getNetReturnDuration() {
        return netReturnDuration;
    }

    public String getNonLibTag() {
        return nonLibTag;
    }

    public boolean getObleVel() {
        return obleVel;
    }

    public boolean isObleVel() {
        return obleVel;
    }

    public void setObleVel(boolean obleVel) {
        this.obleVel = obleVel;
    }

    public ObleVelInfo getObleVelInfo() {
        return obleVelInfo;
    }

    public void setObleVelInfo(ObleVelInfo obleVelInfo) {
        this.obleVelInfo = obleVelInfo;
    }

    public int getOriginalQuality() {
        return originalQuality;
    }

    public long getOverrideEqId() {
        return overrideEqId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getPayType() {
        if (music != null) {
            return music.getPayType();
        }
        return kgFile != null ? kgFile.getPayType() : payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
        if (music != null) {
            music.setPayType(payType);
        }
    }

    public int getPayType3() {
        return payType3;
    }

    public int getPlayAgainCount() {
        return playAgainCount;
    }

    public void setPlayAgainCount(int playAgainCount) {
        this.playAgainCount = playAgainCount;
    }

    public String getPlayAlbumId() {
        return playAlbumId;
    }

    public Object getPlayCallback() {
        return playCallback;
    }

    public void setPlayCallback(Object playCallback) {
        this.playCallback = playCallback;
    }

    public int getPlayChargeStatus() {
        return playChargeStatus;
    }

    public void setPlayChargeStatusValue(int playChargeStatus) {
        this.playChargeStatus = playChargeStatus;
    }

    public int getPlayExtra() {
        return playExtra;
    }

    public String getPlayHash() {
        return playHash;
    }

    public int getPlayMode() {
        return kgFile != null ? kgFile.getPlayMode() : playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public int getPlayQuality() {
        return playQuality;
    }

    public boolean hasPlayQuality() {
        return getPlayQuality() > 0;
    }

    public int getPlayQualityType() {
        return playQualityType;
    }

    public String getPlaySource() {
        return kgFile != null ? kgFile.getPlaySource() : playSource;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayableStatus() {
        return playableStatus;
    }

    public int getPlayerSong() {
        return playerSong;
    }

    public String getPlaylistEqData() {
        return playlistEqData;
    }

    /** The song's playlist sound effect, as the effect cache reads it. */
    public String getPlaylistEqId() {
        return getPlaylistSoundEffectId();
    }

    public int getPlaylistEqType() {
        return getPlaylistSoundEffectType();
    }

    public String getPlaylistMagicData() {
        return music != null ? music.getPlaylistMagicData() : playlistMagicData;
    }

    public void setPlaylistMagicData(String playlistMagicData) {
        this.playlistMagicData = playlistMagicData;
        if (music != null) {
            music.setPlaylistMagicData(playlistMagicData);
        }
    }

    public String getPlaylistMagicType() {
        return music != null ? music.getPlaylistMagicType() : playlistMagicType;
    }

    public void setPlaylistMagicType(String playlistMagicType) {
        this.playlistMagicType = playlistMagicType;
        if (music != null) {
            music.setPlaylistMagicType(playlistMagicType);
        }
    }

    public String getPlaylistSoundEffectId() {
        return music != null ? music.getPlaylistSoundEffectId() : playlistSoundEffectId;
    }

    public void setPlaylistSoundEffectId(String playlistSoundEffectId) {
        this.playlistSoundEffectId = playlistSoundEffectId;
        if (music != null) {
            music.setPlaylistSoundEffectId(playlistSoundEffectId);
        }
    }

    public int getPlaylistSoundEffectType() {
        return music != null ? music.getPlaylistSoundEffectType() : playlistSoundEffectType;
    }

    public void setPlaylistSoundEffectType(int playlistSoundEffectType) {
        this.playlistSoundEffectType = playlistSoundEffectType;
        if (music != null) {
            music.setPlaylistSoundEffectType(playlistSoundEffectType);
        }
    }

    public preload.BackgroundHandler getPreloadData() {
        return preloadData;
    }

    public void setPreloadData(preload.BackgroundHandler preloadData) {
        this.preloadData = preloadData;
    }

    public TrackerInfo getPrimaryTrackerInfo() {
        return primaryTrackerInfo;
    }

    public void setPrimaryTrackerInfo(TrackerInfo primaryTrackerInfo) {
        this.primaryTrackerInfo = primaryTrackerInfo;
    }

    public int getPrivilege() {
        return kgFile != null ? kgFile.getPrivilege() : privilege;
    }

    public int getQuality() {
        return quality;
    }

    public long getQualityMap() {
        return music != null ? music.getQualityMap() : qualityMap;
    }

    public long getQualityMapValue() {
        return getQualityMap();
    }

    public int getQualityType() {
        return kgFile != null ? kgFile.getQualityType() : qualityType;
    }

    public long getQueueIndex() {
        return queueIndex;
    }

    public void setQueueIndex(long queueIndex) {
        this.queueIndex = queueIndex;
    }

    public String getQueueKey() {
        return queueKey;
    }

    public String getQueueKeyId() {
        // The song's key in the saved queue (QueueKey): its mix id as text, else its standard hash.
        return getMixId() > 0 ? String.valueOf(getMixId()) : getHash();
    }

    public long getRadioId() {
        return radioId;
    }

    public int getRankId() {
        // The rank the song was queued from (KGMusic.rankId), as SEBusinessMakeFileStrategy copies it.
        return music != null ? (int) music.getRankId() : 0;
    }

    public int getReason() {
        return reason;
    }

    public int getRecType() {
        return music != null ? music.getRecType() : recType;
    }

    public void setRecTypeValue(int recType) {
        this.recType = recType;
    }

    public String getRemark() {
        if (music != null) {
            return music.getRemark();
        }
        return kgFile != null ? kgFile.getRemark() : remark;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getRequestHash() {
        return requestHash;
    }

    public Object getResumeInfo() {
        return resumeInfo;
    }

    public void setResumeInfo(Object resumeInfo) {
        this.resumeInfo = resumeInfo;
    }

    public int getResumePosition() {
        return resumePosition;
    }

    public long getResumePositionMs() {
        return resumePositionMs;
    }

    public int getRetryCount() {
        return kgFile != null ? kgFile.getRetryCount() : retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSearchId() {
        return searchId;
    }

    public AudioSegmentInfo getSegmentInfo() {
        return segmentInfo;
    }

    public void setSegmentInfo(AudioSegmentInfo segmentInfo) {
        this.segmentInfo = segmentInfo;
    }

    public AudioQuality getSelectedQuality() {
        return selectedQuality;
    }

    public String getSingerIds() {
        return singerIds;
    }

    public void setSingerIds(String singerIds) {
        this.singerIds = singerIds;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSingerNamePrefix() {
        return singerNamePrefix;
    }

    public long getSize() {
        return music != null ? music.getSize() : size;
    }

    public String getSk() {
        return kgFile != null ? kgFile.getSk() : sk;
    }

    public int getSkOrDefault() {
        return skOrDefault;
    }

    public int getSong() {
        return song;
    }

    public String getSongDisplayName() {
        // The song's display name (the callers compare it with KGSong/KGMusic.getDisplayName).
        return getDisplayName();
    }

    public long getSongDuration() {
        return getDuration();
    }

    public long getSongExpire() {
        return songExpire;
    }

    public void setSongExpireValue(long songExpire) {
        this.songExpire = songExpire;
    }

    public String getSongHash() {
        return songHash;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongKey() {
        return songKey;
    }

    public com.zaltatro.android.common.entity.SongListenMode getSongListenMode() {
        return songListenMode;
    }

    public void setSongListenMode(com.zaltatro.android.common.entity.SongListenMode songListenMode) {
        this.songListenMode = songListenMode;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongNameSuffix() {
        if (music != null) {
            return music.getSongNameSuffix();
        }
        return kgFile != null ? kgFile.getSongNameSuffix() : songNameSuffix;
    }

    public int getSongQuality() {
        return songQuality;
    }

    public int getSongSource() {
        if (music != null) {
            return music.getSongSource();
        }
        return kgFile != null ? kgFile.getSongSource() : songSource;
    }

    public String getSongTags() {
        return songTags;
    }

    public void setSongTags(String songTags) {
        this.songTags = songTags;
    }

    public int getSongType() {
        return songType;
    }

    public void setSongTypeValue(int songType) {
        this.songType = songType;
    }

    public int getSort() {
        return kgFile != null ? kgFile.getSort() : sort;
    }

    public String getSoundEffectData() {
        return soundEffectData;
    }

    public long getSoundEffectId() {
        return soundEffectId;
    }

    public String getSource() {
        if (music != null) {
            return music.getSource();
        }
        return kgFile != null ? kgFile.getSource() : sourceValue;
    }

    public void setSource(String sourceValue) {
        this.sourceValue = sourceValue;
        if (music != null) {
            music.setSource(sourceValue);
        }
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getSourceInfo() {
        return sourceInfo;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    /** WelbeRexComUtils.resetWelbeRexFields clears a special track's source key, id and name. */
    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceTypeValue(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceTypeName() {
        return sourceTypeName;
    }

    public int getSpecialId() {
        return music != null ? music.getSpecialId() : specialId;
    }

    public int getSpm() {
        return spm;
    }

    public String getSqHash2() {
        return sqHash2;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState3() {
        return state3;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getTalleRelCode() {
        return talleRelCode;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getTrackKey() {
        return trackKey;
    }

    public String getTrackName() {
        if (music != null) {
            return music.getTrackName();
        }
        return kgFile != null ? kgFile.getTrackName() : trackName;
    }

    public String getTrackNumberText() {
        return trackNumberText;
    }

    public String getTrackParam() {
        return trackParam;
    }

    public int getTrackType() {
        return trackType;
    }

    public TrackerInfo getTrackerInfo() {
        return kgFile != null ? kgFile.getTrackerInfo() : trackerInfo;
    }

    public void setTrackerInfo(TrackerInfo trackerInfo) {
        this.trackerInfo = trackerInfo;
    }

    public MusicTransParamEnenty getTransParam() {
        return transParam;
    }

    public String getTransParamCode() {
        return transParamCode;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getUrlExtraParams() {
        return urlExtraParams;
    }

    public int getUserAttr() {
        return userAttr;
    }

    public void setUserAttrValue(int userAttr) {
        this.userAttr = userAttr;
    }

    public int getUserAttr0() {
        return kgFile != null ? kgFile.getUserAttr0() : userAttr0;
    }

    public String getUserSelectedHash() {
        return userSelHash;
    }

    public AudioQuality getUserSelectedQuality() {
        return userSelQuality;
    }

    public boolean isUserSelectedQuality() {
        return getUserSelectedQuality() != null;
    }

    public long getUserToneId() {
        return userToneId;
    }

    public long getUserVoiceId() {
        return userVoiceId;
    }

    public long getVoiceId() {
        return kgFile != null ? kgFile.getVoiceId() : voiceId;
    }

    public void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    public boolean hasAikExtraId() {
        // Read through to the music, as isAIKInLib is.
        return music != null && music.hasAikExtraId();
    }

    public boolean hasSourceHash() {
        return sourceHash;
    }

    public boolean isAIK() {
        return aIK;
    }

    public boolean isAIKInLib() {
        return music != null ? music.isAIKInLib() : aIKInLib;
    }

    public boolean isAiVoiceOrListenPart() {
        return aiVoiceOrListenPart;
    }

    public boolean isAikPlayFlag() {
        return aikPlayFlag;
    }

    public boolean isAudiobookTrial() {
        return audiobookTrial;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isCaltaBex() {
        return caltaBex;
    }

    public boolean isCaltaBexSource() {
        return caltaBexSource;
    }

    public boolean isClimax() {
        return climax;
    }

    public boolean isCloudMusic() {
        return cloudMusic;
    }

    public boolean isCloudSong() {
        return cloudSong;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isFileFiltered() {
        return fileFiltered;
    }

    public boolean isForceNetPlay() {
        return forceNetPlay;
    }

    public boolean isFreeFlag() {
        return freeFlag;
    }

    public boolean isFromCaltaBex() {
        return fromCaltaBex;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    public boolean isHaveCharge() {
        return haveCharge;
    }

    public void setHaveChargeValue(boolean haveCharge) {
        this.haveCharge = haveCharge;
    }

    public boolean isIgnoreAudition() {
        return ignoreAudition;
    }

    public boolean isInitiativePlay() {
        return initiativePlay;
    }

    public boolean isLimitedSong() {
        return limitedSong;
    }

    public boolean isListenPart() {
        return listenPart;
    }

    public void setListenPart(boolean listenPart) {
        this.listenPart = listenPart;
    }

    public boolean isListenPartFile() {
        return listenPartFile;
    }

    public boolean isListenPartPlayFlag() {
        return listenPartPlayFlag;
    }

    public void setListenPartPlayFlag(boolean listenPartPlayFlag) {
        this.listenPartPlayFlag = listenPartPlayFlag;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isLocalAuth() {
        return localAuth;
    }

    public boolean isLocalMusic() {
        return localMusic;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoopValue(boolean loop) {
        this.loop = loop;
    }

    /** Whether this wrapper repeats an earlier play of the same song (the local fee check looks at it before fee data is fetched). */
    public boolean isRepeat() {
        return repeat;
    }

    public boolean isMemoryOnly() {
        return kgFile != null ? kgFile.isMemoryOnly() : memoryOnly;
    }

    public boolean isNeedCheckListenPartFlag() {
        return partFlag;
    }

    public boolean isNotInMusicLib() {
        return notInMusicLib;
    }

    public boolean isOnlineSource() {
        return onlineSource;
    }

    public boolean isPartPlay() {
        return partPlay;
    }

    public void setPartPlay(boolean partPlay) {
        this.partPlay = partPlay;
    }

    public boolean isPayThrough() {
        return payThrough;
    }

    public void setPayThrough(boolean payThrough) {
        this.payThrough = payThrough;
    }

    public boolean isPlayCompleted() {
        return playCompleted;
    }

    public boolean isPlayListenPartMode() {
        return playListenPartMode;
    }

    public boolean isPlayPermitted() {
        return playPermitted;
    }

    public boolean isRecentPlayFlag() {
        return recentPlayFlag;
    }

    public boolean isRecordPlayed() {
        return queueRecordPlayed == 1;
    }

    public boolean isRecovered() {
        return recovered;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isSharePlayOnce() {
        return sharePlayOnce;
    }

    public void setSharePlayOnce(boolean sharePlayOnce) {
        this.sharePlayOnce = sharePlayOnce;
    }

    public boolean isSpecialPlay() {
        return specialPlay;
    }

    public void setSpecialPlay(boolean specialPlay) {
        this.specialPlay = specialPlay;
    }

    public boolean isSpecialPlayMode() {
        return specialPlayMode;
    }

    public boolean isSubPlayFlag() {
        return subPlay;
    }

    public boolean isTrialSong() {
        return trialSong;
    }

    public boolean isTryBack() {
        return tryBack;
    }

    public boolean isTryListen() {
        return tryListen;
    }

    public boolean isUploadedSong() {
        return uploadedSong;
    }

    public boolean isUserPlay() {
        return userPlay;
    }

    public boolean isUserSel() {
        return userSel;
    }

    public void setAikPlay(boolean aikPlay) {
        this.aikPlay = aikPlay;
    }

    public void setAutoPlayAndLocal(boolean autoPlayAndLocal) {
        this.autoPlayAndLocal = autoPlayAndLocal;
    }

    public void setCharge3(int charge3) {
        this.charge3 = charge3;
    }

    /** The file's grant is to be taken off when it plays (TrackerInfo.needClearInnerFile). */
    public boolean isClearInnerTracker() {
        return clearInnerTracker;
    }

    /** The primary grant is to be put on the file when it plays (TrackerInfo.needConfigInnerFile). */
    public boolean isConfigInnerTracker() {
        return configInnerTracker;
    }

    public void setClearInnerTracker(boolean clearInnerTracker) {
        this.clearInnerTracker = clearInnerTracker;
    }

    public void setCloudVersion(int cloudVersion) {
        this.cloudVersion = cloudVersion;
    }

    public void setConfigInnerTracker(boolean configInnerTracker) {
        this.configInnerTracker = configInnerTracker;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setFileLocalFlag(boolean fileLocalFlag) {
        this.fileLocalFlag = fileLocalFlag;
    }

    public void setForceMakeFile(boolean forceMakeFile) {
        this.forceMakeFile = forceMakeFile;
    }

    public void setForceMakeKGFile(boolean forceMakeKGFile) {
        this.forceMakeKGFile = forceMakeKGFile;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public void setFromSinglePlay(boolean fromSinglePlay) {
        this.fromSinglePlay = fromSinglePlay;
    }

    public void setHasListenPart(boolean hasListenPart) {
        this.hasListenPart = hasListenPart;
    }

    /** Marked important: PlaybackGate lets it play before any other check. */
    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public void setInsertNext(boolean insertNext) {
        this.insertNext = insertNext;
    }

    /** The play queue's insert flag ("play next") is this entry's insertNext. */
    @Override
    public void setInsertPlay(boolean insertPlay) {
        this.insertNext = insertPlay;
    }

    @Override
    public boolean isInsert() {
        return insertNext;
    }

    public void setInsertToOriginQueue(boolean insertToOriginQueue) {
        this.insertToOriginQueue = insertToOriginQueue;
    }

    public void setInterPlay(boolean interPlay) {
        this.interPlay = interPlay;
    }

    public void setLinkExtInfoValue(String linkExtInfo) {
        this.linkExtInfo = linkExtInfo;
    }

    public void setListenTracked(boolean listenTracked) {
        this.listenTracked = listenTracked;
    }

    public void setListenTrial(boolean listenTrial) {
        this.listenTrial = listenTrial;
    }

    public void setLocalPlay(boolean localPlay) {
        this.localPlay = localPlay;
    }

    public void setMarkedState(boolean markedState) {
        this.markedState = markedState;
    }

    public void setNeedCheckListenPartPermission(boolean needCheckListenPartPermission) {
        this.partFlag = needCheckListenPartPermission;
    }

    public void setNeedCheckQuality(boolean needCheckQuality) {
        this.needCheckQuality = needCheckQuality;
    }

    public void setNeedCheckQualityValue(boolean needCheckQuality) {
        this.needCheckQuality = needCheckQuality;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public void setNeedTrace(boolean needTrace) {
        this.needTrace = needTrace;
    }

    public void setPartFlag(boolean partFlag) {
        this.partFlag = partFlag;
    }

    public void setPartFlagValue(boolean partFlag) {
        this.partFlag = partFlag;
    }

    public void setPartListenType(int partListenType) {
        this.partListenType = partListenType;
    }

    public void setPlayCaltaBex(boolean playCaltaBex) {
        this.playCaltaBex = playCaltaBex;
        if (music != null) {
            music.setPlayCaltaBex(playCaltaBex);
        }
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public void setPlayFull(boolean playFull) {
        this.playFull = playFull;
    }

    public void setPlayStartTimeValue(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public void setPlayTracked(boolean playTracked) {
        this.playTracked = playTracked;
    }

    public void setPlaylistSoundEffectArgs(String playlistSoundEffectArgs) {
        this.playlistSoundEffectArgs = playlistSoundEffectArgs;
    }

    public void setPreloadState(int preloadState) {
        this.preloadState = preloadState;
    }

    /** Set once the player has retried this cloud-drive song after an error, so it is retried only once. */
    private boolean cloudRetried;

    public boolean isCloudRetried() {
        return cloudRetried;
    }

    public void setCloudRetried(boolean cloudRetried) {
        this.cloudRetried = cloudRetried;
    }

    public void setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public void setQueueRecordPlayed(int queueRecordPlayed) {
        this.queueRecordPlayed = queueRecordPlayed;
    }

    public void setQueueRefreshFlag(boolean queueRefreshFlag) {
        this.queueRefreshFlag = queueRefreshFlag;
    }

    public void setRecentPlay(boolean recentPlay) {
        this.recentPlay = recentPlay;
    }

    public void setReplaceQueue(boolean replaceQueue) {
        this.replaceQueue = replaceQueue;
    }

    public void setSeamlessPrepared(boolean seamlessPrepared) {
        this.seamlessPrepared = seamlessPrepared;
    }

    public void setSongCheck(boolean songCheck) {
        this.songCheck = songCheck;
    }

    /** Whether the song was checked by the user (set with setSongCheck; read when a magic/accompany song fails). */
    public boolean isSongCheck() {
        return songCheck;
    }

    public void setSubPlay(boolean subPlay) {
        this.subPlay = subPlay;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setWelbeRexExtra(Object welbeRexExtra) {
        this.welbeRexExtra = welbeRexExtra;
    }

    public void setWrapperCodeValue(int wrapperCode) {
        this.wrapperCode = wrapperCode;
    }

    // Trace info of this item for the play traces (PlayTraceReporter): prefix and key name the
    // item in a trace as "prefix-key"; loudness, play and cache info are texts the player records
    // for it. Empty until set.
    private String tracePrefix = "";
    private String traceKey = "";
    private String loudnessInfo = "";
    private String playInfo = "";
    private String cacheInfo = "";

    public String getTracePrefix() {
        return tracePrefix;
    }

    public void setTracePrefix(String tracePrefix) {
        this.tracePrefix = tracePrefix;
    }

    public String getTraceKey() {
        return traceKey;
    }

    public void setTraceKey(String traceKey) {
        this.traceKey = traceKey;
    }

    public String getLoudnessInfo() {
        return loudnessInfo;
    }

    public void setLoudnessInfo(String loudnessInfo) {
        this.loudnessInfo = loudnessInfo;
    }

    public String getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    public String getCacheInfo() {
        return cacheInfo;
    }

    public void setCacheInfo(String cacheInfo) {
        this.cacheInfo = cacheInfo;
    }
}
