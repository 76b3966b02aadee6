/*
 * Holds everything known about one music video and moves it between Android components as a
 * Parcel. This includes title and artist text, per-tier playback URLs with byte counts and sizes
 * for the LE, SD, HD, SQ and RQ tiers, cover links, timestamps, flag bits and purchase info. The
 * CREATOR reads values in exactly the order and types that writeToParcel writes them, so the two
 * must always be edited together. All tier lookups share one path: pickBestQuality walks the tiers
 * to one with a non-empty URL, and getUrlFor, getSizeFor and getBytesFor map a tier to its fields.
 * The getDefault methods first pick and store a tier in the quality field. Most methods first
 * offer the call to SwordProxy when SwordSwitches.switches3 is non-null, and return the proxy's
 * result instead of running their own body when that result reports isSupported.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.mv.entity.IdentifierEntity;
import com.zaltatro.android.mv.entity.MVExtra;
import com.zaltatro.android.treasurevideo.entity.IMusicVideoEntity;
import com.zaltatro.common.entity.MvQuality;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.Media;
import com.zaltatro.common.share.SharingAPMGetter;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.netmusic.search.entity.IEntityType;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.FeeGoods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Besides Media's parcel contract, the overrides here are getApmPara and getApmTab, which return
 * the two public apm fields that also travel through the parcel.
 */
public class MV extends Media implements Serializable, Cloneable, SharingAPMGetter, IEntityType, IMusicVideoEntity, IdentifierEntity {
    public static String DEFAULT_EXT = "mp4";

    /**
     * Rebuilds an MV from a Parcel by reading each value in the same sequence and with the same
     * type that writeToParcel wrote it. One read out of step shifts every later read onto the
     * wrong bytes, so adding a field means adding it at the same point in both methods.
     */
    public static final Creator<MV> CREATOR = new Creator<MV>() {
        @Override
        public MV createFromParcel(Parcel source) {
            // Proxy hook used throughout this class: when the switch object exists, the arguments,
            // this object and a long constant unique to the method are handed to SwordProxy. If
            // the result says isSupported, its value is cast and returned and the rest of the
            // method never runs.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localObject = SwordProxy.proxy1Arg(source, this, 291452187010074L);
                if (localObject.isSupported) {
                    return (MV)localObject.result;
                }
            }

            // The string given to the constructor is only a starting value; setSource a few reads
            // later replaces it with the parcelled source.
            MV mv = new MV("未知来源");
            // The static setters write fields directly with no proxy check, so restoring state
            // here cannot be intercepted one field at a time.
            MV.setSourceType(mv, source.readInt());
            MV.setName(mv, source.readString());
            // setHash2 stores the hash raw, so a parcelled copy has no fallbackHash unless setHash
            // is called on it later.
            MV.setHash2(mv, source.readString());
            MV.setArtist(mv, source.readString());
            MV.setSinger(mv, source.readString());
            MV.setAlbum(mv, source.readString());
            MV.setRemark(mv, source.readString());
            MV.setCoverLink(mv, source.readString());
            MV.setUrl(mv, source.readString());
            MV.setWidth(mv, source.readInt());
            MV.setHeight(mv, source.readInt());
            MV.setBitrate(mv, source.readInt());
            MV.setSource(mv, source.readString());
            MV.setPriority(mv, source.readInt());
            MV.setSelected(mv, source.readInt());
            MV.setCover(mv, source.readString());
            // Quality travels as the int from MvQuality.getType, and intToSongQuality turns it
            // back into an enum constant.
            int quality = source.readInt();
            MV.setQuality(mv, MvQuality.intToSongQuality(quality));
            MV.setExtraUrl(mv, source.readString());
            // mvId is public and set directly; its read sits between extraUrl and addTime to match
            // the write order.
            mv.mvId = source.readLong();
            MV.setAddTime(mv, source.readLong());
            MV.setLastModified(mv, source.readLong());
            MV.setUpdateTime(mv, source.readLong());
            MV.setLeUrl(mv, source.readString());
            MV.setGroup(mv, source.readString());
            // createStringArray mirrors writeStringArray, so a tier whose array was null when
            // written comes back null rather than empty.
            MV.setLeUrls(mv, source.createStringArray());
            MV.setLeBytes(mv, source.readLong());
            MV.setLeSize(mv, source.readInt());
            MV.setSdUrl(mv, source.readString());
            MV.setSdLabel(mv, source.readString());
            MV.setSdUrls(mv, source.createStringArray());
            MV.setSdBytes(mv, source.readLong());
            MV.setSdSize(mv, source.readInt());
            MV.setHdUrl(mv, source.readString());
            MV.setHdLabel(mv, source.readString());
            MV.setHdUrls(mv, source.createStringArray());
            MV.setHdBytes(mv, source.readLong());
            MV.setHdSize(mv, source.readInt());
            MV.setSqUrl(mv, source.readString());
            MV.setLqUrl(mv, source.readString());
            MV.setSqUrls(mv, source.createStringArray());
            MV.setSqSize(mv, source.readLong());
            MV.setSqBitrate(mv, source.readInt());
            MV.setRqUrl(mv, source.readString());
            MV.setHdAltUrl(mv, source.readString());
            MV.setRqUrls(mv, source.createStringArray());
            MV.setRqBytes(mv, source.readLong());
            MV.setRqSize(mv, source.readInt());
            MV.setSearchKey(mv, source.readString());
            MV.setDuration(mv, source.readString());
            MV.setFileId(mv, source.readLong());
            MV.setFileSize(mv, source.readLong());
            MV.setRank(mv, source.readInt());
            MV.setLyricsLevel(mv, source.readInt());
            MV.setFormat(mv, source.readString());
            // Both apm fields are public and assigned directly, between format and the Initiator,
            // as they are written.
            mv.apmPara = source.readString();
            mv.apmTab = source.readString();
            // The Initiator arrives as a separate parcelable, and its contents are copied into the
            // initiator object this instance already holds instead of replacing that reference.
            Initiator initiator = (Initiator) source.readParcelable(Initiator.class.getClassLoader());
            mv.initiator.copyFrom(initiator);
            MV.setPicUrl(mv, source.readString());
            MV.setFileCount(mv, source.readInt());
            MV.setSortIndex(mv, source.readInt());
            // GoodsInfo is read with its own class loader and can come back null if null was
            // written; no default object is made here.
            MV.setGoods(mv, (GoodsInfo) source.readParcelable(GoodsInfo.class.getClassLoader()));
            // Booleans travel as one byte each: 0 reads back as false and any other value as true.
            MV.setFree(mv, source.readByte() != 0);
            MV.setTrial(mv, source.readByte() != 0);
            MV.setTotalBytes(mv, source.readLong());
            MV.setTag(mv, source.readString());
            MV.setSubTitle(mv, source.readString());
            MV.setRankHint(mv, source.readInt());
            // videoKind is public and restored directly, which decides what getMusicVideoId and
            // isVideoKindSet report on the copy.
            mv.videoKind = source.readInt();
            MV.setFlagBits(mv, source.readInt());
            MV.setExtSize(mv, source.readInt());
            // mvExtra may be null after this read; getMvExtra creates an empty one on first
            // access.
            MV.setMvExtra(mv, (MVExtra) source.readParcelable(MVExtra.class.getClassLoader()));
            return mv;
        }

        @Override
        public MV[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localObject = SwordProxy.proxy1Arg(size, this, 291456481977371L);
                if (localObject.isSupported) {
                    return (MV[])localObject.result;
                }
            }

            return new MV[size];
        }
    };

    private String cover;
    private int sortIndex;
    /**
     * Held by reference from setRelated and never written to the parcel, so a parcelled copy has
     * no related entries.
     */
    private ArrayList<PlaybackExtra> related;
    /**
     * Public list position set by setPosition; not parcelled.
     */
    public int position;
    /**
     * Written as one byte in the parcel; both the static setTrial and the instance setTrialMode
     * write it.
     */
    private boolean trialMode;
    /**
     * Public numeric id; getMusicVideoId builds a string from it only when it is above zero and
     * videoKind is 1.
     */
    public long mvId;
    private String tag;
    /**
     * UI check state from setChecked; it is not parcelled, so a copy always starts unchecked.
     */
    private boolean checked;
    /**
     * May be filled lazily from the name by getSubTitleOrDerived, so reading the title can change
     * this field and what is parcelled afterwards.
     */
    private String subTitle;
    private String searchKey;
    private long fileId;
    private String rqUrl;
    private long fileSize;
    private String hdAltUrl;
    private int rank;
    private String[] rqUrls;
    private long lastModified;
    private long rqBytes;
    private long totalBytes;
    private int rqSize;
    private String format;
    private String extraInfo;
    private String picUrl;
    private String specialId;
    private int heat;
    private String publishDate;
    /**
     * Kept at zero or above by setStartOffset.
     */
    private int startOffset;
    private boolean available;
    private int rankHint;
    private String thumb;
    private MVExtra mvExtra;
    private String fileFormat;
    private int extSize;
    private boolean free;
    /**
     * Bit set changed through setFlags under a mask; setFlagState owns the bits with values 512
     * and 1024.
     */
    private int flagBits;
    private GoodsInfo goods;
    private String wifiUrl;
    private long addTime;
    private long updateTime;
    private String name;
    private String leUrl;
    /**
     * Stored with its original casing; getHash lowercases on every read.
     */
    private String hash;
    private String group;
    /**
     * Remembers the first non-empty hash given to setHash, in lower case; later setHash calls
     * leave it alone.
     */
    private String fallbackHash;
    private String[] leUrls;
    private String artist;
    private long leBytes;
    private String singer;
    private int leSize;
    private String sdUrl;
    private String sdLabel;
    private String[] sdUrls;
    private String album;
    private long sdBytes;
    private String remark;
    private int sdSize;
    private String duration;
    private String hdUrl;
    private String coverLink;
    private String hdLabel;
    private String url;
    private String[] hdUrls;
    private int width;
    private long hdBytes;
    private int height;
    private int hdSize;
    private String sqUrl;
    private int bitrate;
    private String lqUrl;
    private String extraUrl;
    private String[] sqUrls;
    private long sqSize;
    private int sqBitrate;
    private int fileCount;
    private int sourceType;
    private String description;
    private int mvType;
    private String source;
    private int priority;
    private int selected;
    /**
     * A separate field from subTitle: setSubtitle writes this one, and it is neither parcelled nor
     * used for the title.
     */
    private String subtitle;
    /**
     * Current tier; starts as UNKNOWN but can become null through the static setQuality.
     * getQuality and the getDefault methods replace a null.
     */
    private MvQuality quality;
    public int category;
    private long playCount;
    public String apmPara;
    public String apmTab;
    private long sizeHint;
    private int hlsRate;
    private String tip;
    private int rate;
    public boolean pinned;
    private int lyricsLevel;
    /**
     * Public; defaults to 1, and isVideoKindSet is true only for 2 or 3.
     */
    public int videoKind;
    private String mark;
    /**
     * Marked transient, so Java serialization skips it and a deserialized instance holds null
     * here. It is not parcelled either, so a parcelled copy gets a fresh false flag from the
     * constructor.
     */
    public transient AtomicBoolean loading;
    /**
     * Final map created once per instance; it is not parcelled.
     */
    private final Map<String, Boolean> flags;
    private int playIndex;
    /**
     * Transient and thread-safe map keyed by Long; it is neither parcelled nor serialized, so a
     * deserialized instance holds null here.
     */
    private transient ConcurrentHashMap<Long, FeeGoods> feeGoods;
    private int trackIndex;

    /**
     * Sets every default before any setter runs. Several counters start at -1 rather than 0, and
     * the quality starts as UNKNOWN so the getDefault methods pick a tier on first use.
     */
    public MV(String source) {
        this.sourceType = -1;
        this.description = "";
        this.mvType = 2;
        // This placeholder is overwritten by the parameter at the end of the constructor, so the
        // argument always wins.
        this.source = "未知来源";
        this.priority = -1;
        this.selected = 0;
        this.subtitle = null;
        this.quality = MvQuality.UNKNOWN;
        this.category = -1;
        this.playCount = 0L;
        this.apmPara = null;
        this.apmTab = null;
        this.sizeHint = -1L;
        this.hlsRate = -1;
        this.tip = "";
        this.rate = -1;
        this.pinned = false;
        // -1 keeps hasLyrics false until a level above zero is stored.
        this.lyricsLevel = -1;
        this.videoKind = 1;
        this.mark = "";
        // Every instance gets its own flag object, so clones made through the superclass share it
        // unless they replace it.
        this.loading = new AtomicBoolean(false);
        this.flags = new HashMap<>();
        this.playIndex = 0;
        this.feeGoods = new ConcurrentHashMap<>();
        this.trackIndex = -1;
        // Assigned last so the caller's value replaces the placeholder set above; a null argument
        // is stored as null.
        this.source = source;
    }

    /**
     * Replaces the bits of {@code flagBits} selected by {@code mask} with those of {@code flags}.
     */
    private void setFlags(@IntRange(from = 0L) int flags, @IntRange(from = 0L) int mask) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(flags, mask, this, 296661982417439L).isSupported) {
                return;
            }
        }

        // Keeps the bits outside the mask and takes the bits inside it from flags. Example:
        // flagBits 768 with flags 1024 and mask 1536 gives 1024 | (768 & ~1536) = 1024 | 256 =
        // 1280. Bits in flags outside the mask are dropped.
        this.flagBits = flags & mask | this.flagBits & ~mask;
    }

    /**
     * Static setters like this one are used by createFromParcel to restore state; unlike the
     * public setters they skip the proxy hook.
     */
    static void setFree(MV mv, boolean free) {
        mv.free = free;
    }

    static void setHdLabel(MV mv, String hdLabel) {
        mv.hdLabel = hdLabel;
    }

    static void setSqUrls(MV mv, String[] sqUrls) {
        mv.sqUrls = sqUrls;
    }

    static void setSortIndex(MV mv, int sortIndex) {
        mv.sortIndex = sortIndex;
    }

    static void setSqBitrate(MV mv, int sqBitrate) {
        mv.sqBitrate = sqBitrate;
    }

    static void setSourceType(MV mv, int sourceType) {
        mv.sourceType = sourceType;
    }

    static void setSqUrl(MV mv, String sqUrl) {
        mv.sqUrl = sqUrl;
    }

    static void setSinger(MV mv, String singer) {
        mv.singer = singer;
    }

    static void setSqSize(MV mv, long sqSize) {
        mv.sqSize = sqSize;
    }

    /**
     * Writes the same trialMode field as the instance method setTrialMode, without the proxy
     * check.
     */
    static void setTrial(MV mv, boolean trialMode) {
        mv.trialMode = trialMode;
    }

    static void setLqUrl(MV mv, String lqUrl) {
        mv.lqUrl = lqUrl;
    }

    static void setLyricsLevel(MV mv, int lyricsLevel) {
        mv.lyricsLevel = lyricsLevel;
    }

    /** Whether the video has lyrics: its lyrics level is above 0 (-1 unknown, 0 none). */
    public boolean hasLyrics() {
        return lyricsLevel > 0;
    }

    /** Marks the video as having lyrics (lyrics level 1) or none (0); a level above 0 is kept. */
    public void setHasLyrics(boolean hasLyrics) {
        if (!hasLyrics) {
            lyricsLevel = 0;
        } else if (lyricsLevel <= 0) {
            lyricsLevel = 1;
        }
    }

    public void setMvType(int mvType) {
        this.mvType = mvType;
    }

    /** Position of the video in the list it was shown in (not parcelled). */
    private int displayIndex;

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    /** Whether the video is vertical (not parcelled). */
    private boolean verticalFlag;

    public void setVerticalFlag(boolean verticalFlag) {
        this.verticalFlag = verticalFlag;
    }

    static void setPriority(MV mv, int priority) {
        mv.priority = priority;
    }

    static void setBitrate(MV mv, int bitrate) {
        mv.bitrate = bitrate;
    }

    static void setRemark(MV mv, String remark) {
        mv.remark = remark;
    }

    static void setLeUrls(MV mv, String[] leUrls) {
        mv.leUrls = leUrls;
    }

    /**
     * Stores whatever it is given, null included; getQuality later turns null into UNKNOWN.
     */
    static void setQuality(MV mv, MvQuality quality) {
        mv.quality = quality;
    }

    static void setRank(MV mv, int rank) {
        mv.rank = rank;
    }

    static void setLeSize(MV mv, int leSize) {
        mv.leSize = leSize;
    }

    static void setAlbum(MV mv, String album) {
        mv.album = album;
    }

    static void setSearchKey(MV mv, String searchKey) {
        mv.searchKey = searchKey;
    }

    static void setLeUrl(MV mv, String leUrl) {
        mv.leUrl = leUrl;
    }

    static void setExtraUrl(MV mv, String extraUrl) {
        mv.extraUrl = extraUrl;
    }

    static void setLeBytes(MV mv, long leBytes) {
        mv.leBytes = leBytes;
    }

    static void setGroup(MV mv, String group) {
        mv.group = group;
    }

    static void setWidth(MV mv, int width) {
        mv.width = width;
    }

    static void setFormat(MV mv, String format) {
        mv.format = format;
    }

    static void setHeight(MV mv, int height) {
        mv.height = height;
    }

    static void setFlagBits(MV mv, int flagBits) {
        mv.flagBits = flagBits;
    }

    static void setCover(MV mv, String cover) {
        mv.cover = cover;
    }

    static void setMvExtra(MV mv, MVExtra mvExtra) {
        mv.mvExtra = mvExtra;
    }

    static void setUpdateTime(MV mv, long updateTime) {
        mv.updateTime = updateTime;
    }

    static void setFileId(MV mv, long fileId) {
        mv.fileId = fileId;
    }

    static void setLastModified(MV mv, long lastModified) {
        mv.lastModified = lastModified;
    }

    static void setSubTitle(MV mv, String subTitle) {
        mv.subTitle = subTitle;
    }

    static void setRqUrls(MV mv, String[] rqUrls) {
        mv.rqUrls = rqUrls;
    }

    static void setFileCount(MV mv, int fileCount) {
        mv.fileCount = fileCount;
    }

    static void setFileSize(MV mv, long fileSize) {
        mv.fileSize = fileSize;
    }

    static void setExtSize(MV mv, int extSize) {
        mv.extSize = extSize;
    }

    static void setRqSize(MV mv, int rqSize) {
        mv.rqSize = rqSize;
    }

    static void setRqUrl(MV mv, String rqUrl) {
        mv.rqUrl = rqUrl;
    }

    static void setRqBytes(MV mv, long rqBytes) {
        mv.rqBytes = rqBytes;
    }

    static void setCoverLink(MV mv, String coverLink) {
        mv.coverLink = coverLink;
    }

    static void setHdAltUrl(MV mv, String hdAltUrl) {
        mv.hdAltUrl = hdAltUrl;
    }

    static void setDuration(MV mv, String duration) {
        mv.duration = duration;
    }

    static void setSdUrls(MV mv, String[] sdUrls) {
        mv.sdUrls = sdUrls;
    }

    static void setTag(MV mv, String tag) {
        mv.tag = tag;
    }

    static void setSdSize(MV mv, int sdSize) {
        mv.sdSize = sdSize;
    }

    static void setSdUrl(MV mv, String sdUrl) {
        mv.sdUrl = sdUrl;
    }

    static void setName(MV mv, String name) {
        mv.name = name;
    }

    static void setSdBytes(MV mv, long sdBytes) {
        mv.sdBytes = sdBytes;
    }

    static void setSdLabel(MV mv, String sdLabel) {
        mv.sdLabel = sdLabel;
    }

    static void setUrl(MV mv, String url) {
        mv.url = url;
    }

    static void setArtist(MV mv, String artist) {
        mv.artist = artist;
    }

    static void setGoods(MV mv, GoodsInfo goods) {
        mv.goods = goods;
    }

    /**
     * Unlike setHash, this stores null or empty values too and never sets fallbackHash.
     */
    static void setHash2(MV mv, String hash) {
        mv.hash = hash;
    }

    static void setRankHint(MV mv, int rankHint) {
        mv.rankHint = rankHint;
    }

    static void setSource(MV mv, String source) {
        mv.source = source;
    }

    static void setHdUrls(MV mv, String[] hdUrls) {
        mv.hdUrls = hdUrls;
    }

    static void setAddTime(MV mv, long addTime) {
        mv.addTime = addTime;
    }

    static void setPicUrl(MV mv, String picUrl) {
        mv.picUrl = picUrl;
    }

    static void setHdSize(MV mv, int hdSize) {
        mv.hdSize = hdSize;
    }

    static void setHdUrl(MV mv, String hdUrl) {
        mv.hdUrl = hdUrl;
    }

    static void setSelected(MV mv, int selected) {
        mv.selected = selected;
    }

    static void setHdBytes(MV mv, long hdBytes) {
        mv.hdBytes = hdBytes;
    }

    static void setTotalBytes(MV mv, long totalBytes) {
        mv.totalBytes = totalBytes;
    }

    /**
     * getSizeFor returns this value for the HD tier.
     */
    public int getHdSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295854528554011L);
            if (localObject.isSupported) {
                return (Integer)localObject.result;
            }
        }

        return this.hdSize;
    }

    /**
     * Stores the name after StringUtils2.normalize, whereas the parcel path and the static setName
     * keep the raw text. A later getTitle derives its sub title from whichever form is stored.
     */
    public void setNormalizedName(String name) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(name, this, 296129406465051L).isSupported) {
                return;
            }
        }

        this.name = StringUtils2.normalize(name);
    }

    /**
     * Lowercases on each read while the field and the parcel keep the original text.
     * pickBestQuality, getUrlFor and getAllUrls therefore all see lower-case URLs.
     */
    public String getHdUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295820168815131L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.hdUrl != null ? this.hdUrl.toLowerCase() : null;
    }

    /**
     * Only affects the in-memory check state; it is not part of the parcel.
     */
    public void setChecked(boolean checked) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(checked, this, 296992694904348L).isSupported) {
                return;
            }
        }

        this.checked = checked;
    }

    /**
     * Chooses between two mutually exclusive bits; the other functions of flagBits are untouched.
     */
    public void setFlagState(boolean enabled) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(enabled, this, 296709227058714L).isSupported) {
                return;
            }
        }

        // The mask 1536 covers the bits 512 and 1024, so exactly one of them ends up set. Example:
        // enabled true on flagBits 512 yields 1024, and false on 1024 yields 512.
        this.setFlags(enabled ? 1024 : 512, 1536);
    }

    public void setSingerName(String singer) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(singer, this, 296172356138525L).isSupported) {
                return;
            }
        }

        this.singer = singer;
    }

    public long getHdBytes() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295845938619417L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.hdBytes;
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into it changes this MV and
     * what is parcelled next.
     */
    public String[] getLeUrls() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295751449337371L);
            if (localObject.isSupported) {
                return (String[])localObject.result;
            }
        }

        return this.leUrls;
    }

    public void setTrialMode(boolean trialMode) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(trialMode, this, 296984104969754L).isSupported) {
                return;
            }
        }

        this.trialMode = trialMode;
    }

    public int getLeSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295768629206559L);
            if (localObject.isSupported) {
                return (Integer)localObject.result;
            }
        }

        return this.leSize;
    }

    /**
     * Clamps negative offsets: -5 is stored as 0 and 30 as 30.
     */
    public void setStartOffset(int startOffset) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(startOffset, this, 296842371046937L).isSupported) {
                return;
            }
        }

        this.startOffset = Math.max(startOffset, 0);
    }

    public void setMark(String mark) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(mark, this, 297005579806239L).isSupported) {
                return;
            }
        }

        this.mark = mark;
    }

    public void setExtraInfo(String extraInfo) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(extraInfo, this, 296567493135897L).isSupported) {
                return;
            }
        }

        this.extraInfo = extraInfo;
    }

    /**
     * Same lowercasing as the other single-URL getters; null stays null.
     */
    public String getLeUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295734269467679L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.leUrl != null ? this.leUrl.toLowerCase() : null;
    }

    public long getLeBytes() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295760039271965L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.leBytes;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through this MV.
     */
    public void setRelated(ArrayList<PlaybackExtra> related) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(related, this, 296039212150302L).isSupported) {
                return;
            }
        }

        this.related = related;
    }

    /**
     * Never returns null: when the field is empty, often after a parcel read that carried null, an
     * empty MVExtra is created and kept so later calls return the same object.
     */
    @NonNull
    public MVExtra getMvExtra() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296747881764891L);
            if (localObject.isSupported) {
                return (MVExtra)localObject.result;
            }
        }

        if (this.mvExtra == null) {
            this.mvExtra = new MVExtra();
        }

        return this.mvExtra;
    }

    /**
     * Instance counterpart of the static setAddTime, with the proxy hook.
     */
    public void setAddTime(long addTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(addTime, this, 295901773194782L).isSupported) {
                return;
            }
        }

        this.addTime = addTime;
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(position, this, 296326974963737L).isSupported) {
                return;
            }
        }

        this.position = position;
    }

    /**
     * Writes the lower-case-named subtitle field, not subTitle, so it has no effect on getTitle or
     * the parcel.
     */
    public void setSubtitle(String subtitle) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(subtitle, this, 296296910192154L).isSupported) {
                return;
            }
        }

        this.subtitle = subtitle;
    }

    /**
     * Returns the stored value; the parcel carries it after lastModified.
     */
    public long getUpdateTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295906068162079L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.updateTime;
    }

    /**
     * Returns the requested quality or the nearest lower one that has a URL,
     * otherwise the nearest higher one, otherwise {@link MvQuality#UNKNOWN}.
     */
    public MvQuality pickBestQuality(MvQuality quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy1Arg(quality, this, 296047802085400L);
            if (localObject.isSupported) {
                return (MvQuality)localObject.result;
            }
        }

        // Cases deliberately lack break statements, so the walk starts at the requested tier and
        // falls downward RQ, SQ, HD, SD, LE until a non-empty URL returns. Only LE ends in break.
        // A null quality makes the switch throw NullPointerException, so callers must pass a tier.
        switch (quality) {
            case RQ:
                if (!TextUtils.isEmpty(this.getRqUrl())) {
                    return MvQuality.RQ;
                }
            case SQ:
                if (!TextUtils.isEmpty(this.getSqUrl())) {
                    return MvQuality.SQ;
                }
            case HD:
                if (!TextUtils.isEmpty(this.getHdUrl())) {
                    return MvQuality.HD;
                }
            case SD:
                if (!TextUtils.isEmpty(this.getSdUrl())) {
                    return MvQuality.SD;
                }
            case LE:
                if (!TextUtils.isEmpty(this.getLeUrl())) {
                    return MvQuality.LE;
                }
                break;
            default:
                break;
        }

        // Reached only when nothing at or below the request has a URL; this walk starts at the
        // request and falls upward. Example: asking for HD when only RQ has a URL fails HD, SD and
        // LE above, then here fails HD and SQ and returns RQ. An UNKNOWN request hits default in
        // both switches.
        switch (quality) {
            case LE:
                if (!TextUtils.isEmpty(this.getLeUrl())) {
                    return MvQuality.LE;
                }
            case SD:
                if (!TextUtils.isEmpty(this.getSdUrl())) {
                    return MvQuality.SD;
                }
            case HD:
                if (!TextUtils.isEmpty(this.getHdUrl())) {
                    return MvQuality.HD;
                }
            case SQ:
                if (!TextUtils.isEmpty(this.getSqUrl())) {
                    return MvQuality.SQ;
                }
            case RQ:
                if (!TextUtils.isEmpty(this.getRqUrl())) {
                    return MvQuality.RQ;
                }
                break;
            default:
                break;
        }

        // Also the result when no tier has a non-empty URL at all.
        return MvQuality.UNKNOWN;
    }

    public void setRemark(String remark) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(remark, this, 296198125942811L).isSupported) {
                return;
            }
        }

        this.remark = remark;
    }

    /**
     * Stored only in memory; wifiUrl is not part of the parcel.
     */
    public void setWifiUrl(String wifiUrl) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(wifiUrl, this, 295545290904091L).isSupported) {
                return;
            }
        }

        this.wifiUrl = wifiUrl;
    }

    public long getTotalBytes() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296546018298908L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.totalBytes;
    }

    /**
     * Whether the chosen quality (getQuality) is HD.
     */
    public boolean isHd() {
        return getQuality() == MvQuality.HD;
    }

    /**
     * Repairs a null field to UNKNOWN and stores it, so later direct reads of the field, such as
     * in writeToParcel, see a non-null value.
     */
    public MvQuality getQuality() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296301205159451L);
            if (localObject.isSupported) {
                return (MvQuality)localObject.result;
            }
        }

        if (this.quality == null) {
            this.quality = MvQuality.UNKNOWN;
        }

        return this.quality;
    }

    public void setArtist(String artist) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(artist, this, 296163766203931L).isSupported) {
                return;
            }
        }

        this.artist = artist;
    }

    public String[] getRqUrls() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296004852411422L);
            if (localObject.isSupported) {
                return (String[])localObject.result;
            }
        }

        return this.rqUrls;
    }

    /**
     * Replaces the source given to the constructor; it is parcelled as a plain string.
     */
    public void setSource(String source) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(source, this, 296266845420571L).isSupported) {
                return;
            }
        }

        this.source = source;
    }

    public void setPicUrl(String picUrl) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(picUrl, this, 295936132933662L).isSupported) {
                return;
            }
        }

        this.picUrl = picUrl;
    }

    /** The MV's description text, as a page lists it. */
    public void setDesc(String desc) {
        this.description = desc;
    }

    /** The special (album/collection) id a page lists the MV under. */
    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    /** The heat (popularity) a page lists for the MV. */
    public void setHeat(int heat) {
        this.heat = heat;
    }

    /** The publish date text a page lists for the MV. */
    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getRqSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295979082607640L);
            if (localObject.isSupported) {
                return (Integer)localObject.result;
            }
        }

        return this.rqSize;
    }

    /**
     * cover and coverLink are separate fields with separate setters, and both are parcelled.
     */
    public void setCover(String cover) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(cover, this, 296288320257560L).isSupported) {
                return;
            }
        }

        this.cover = cover;
    }

    public void setFileFormat(String fileFormat) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(fileFormat, this, 296537428364314L).isSupported) {
                return;
            }
        }

        this.fileFormat = fileFormat;
    }

    /**
     * Lowercased on read like the other tier URLs, so emptiness checks in pickBestQuality are
     * unaffected by case.
     */
    public String getRqUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295987672542234L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.rqUrl != null ? this.rqUrl.toLowerCase() : null;
    }

    /**
     * Instance counterpart of the static setFileId, with the proxy hook.
     */
    public void setFileId(long fileId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(fileId, this, 295923248031771L).isSupported) {
                return;
            }
        }

        this.fileId = fileId;
    }

    public long getRqBytes() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296013442346520L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.rqBytes;
    }

    /**
     * thumb is kept only in memory and is not parcelled.
     */
    public void setThumb(String thumb) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(thumb, this, 296528838429720L).isSupported) {
                return;
            }
        }

        this.thumb = thumb;
    }

    /**
     * Delegates to the superclass clone and casts the result. If CloneNotSupportedException is
     * thrown it is caught and null is returned, so callers can receive null.
     */
    @Override
    public MV clone() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296395694441497L);
            if (localObject.isSupported) {
                return (MV)localObject.result;
            }
        }

        MV mv = null;
        try {
            mv = (MV) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return mv;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getSdUrls() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295794399010845L);
            if (localObject.isSupported) {
                return (String[])localObject.result;
            }
        }

        return this.sdUrls;
    }

    /**
     * Same field as the static setSubTitle, so it also changes what getTitle and
     * getSubTitleOrDerived return.
     */
    public void setSubTitleText(String subTitle) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(subTitle, this, 296369924637211L).isSupported) {
                return;
            }
        }

        this.subTitle = subTitle;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296309795094045L);
            if (localObject.isSupported) {
                return (Integer)localObject.result;
            }
        }

        return 0;
    }

    /**
     * Returns the per-tier URL array, or null for UNKNOWN or a tier whose array was never set. A
     * null quality makes the switch throw NullPointerException.
     */
    public String[] getUrls(MvQuality quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy1Arg(quality, this, 296116521563160L);
            if (localObject.isSupported) {
                return (String[])localObject.result;
            }
        }

        String[] result = null;
        switch (quality) {
            case RQ:
                result = this.getRqUrls();
                break;
            case SQ:
                result = this.getSqUrls();
                break;
            case HD:
                result = this.getHdUrls();
                break;
            case SD:
                result = this.getSdUrls();
                break;
            case LE:
                result = this.getLeUrls();
                break;
            default:
                break;
        }

        return result;
    }

    public int getSdSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295811578880537L);
            if (localObject.isSupported) {
                return (Integer)localObject.result;
            }
        }

        return this.sdSize;
    }

    /**
     * mvId is also public, so this setter is one of several ways it can change.
     */
    public void setMvId(long mvId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(mvId, this, 296339859865628L).isSupported) {
                return;
            }
        }

        this.mvId = mvId;
    }

    /**
     * SD is the tier the getDefault methods ask pickBestQuality for first.
     */
    public String getSdUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295777219141657L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.sdUrl != null ? this.sdUrl.toLowerCase() : null;
    }

    public long getSdBytes() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295802988945439L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.sdBytes;
    }

    @Override
    public String getApmPara() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295639780186137L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.apmPara;
    }

    @Override
    public String getApmTab() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295644075153434L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.apmTab;
    }

    public String getDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296206715877405L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.duration;
    }

    /**
     * Lowercases on read; setHash relies on this to store fallbackHash in lower case.
     */
    public String getHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296133701432348L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.hash != null ? this.hash.toLowerCase() : null;
    }

    public String getMark() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 297018464708634L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.mark;
    }

    /**
     * Produces the prefixed id only for videoKind 1 with a positive id; for example, mvId 42 gives
     * "kmr_42". Any other kind, or an id of zero or less, gives an empty string.
     */
    public String getMusicVideoId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 297014169741337L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.videoKind == 1 && this.mvId > 0L ? "kmr_" + this.mvId : "";
    }

    /**
     * Prefers the sub title, which getSubTitleOrDerived may derive from the name and cache; when
     * that is empty it falls back to the full name, which may itself be null.
     */
    public String getTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296795126405662L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        String subTitle = this.getSubTitleOrDerived();
        return TextUtils.isEmpty(subTitle) ? this.name : subTitle;
    }

    /**
     * Maps a tier to its stored int. The result starts at the value of selected, and a tier
     * outside the five listed returns it unchanged.
     */
    public int getSizeFor(MvQuality quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy1Arg(quality, this, 296095046726171L);
            if (localObject.isSupported) {
                return (Integer)localObject.result;
            }
        }

        int result = this.selected;
        switch (quality) {
            case RQ:
                result = this.getRqSize();
                break;
            case SQ:
                result = this.getSqBitrate();
                break;
            case HD:
                result = this.getHdSize();
                break;
            case SD:
                result = this.getSdSize();
                break;
            case LE:
                result = this.getLeSize();
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Never returns an empty value: a null or empty artist is replaced by a fixed placeholder
     * string, while the field itself and the parcel keep the original.
     */
    public String getArtist() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296159471236634L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return TextUtils.isEmpty(this.artist) ? "佚名" : this.artist;
    }

    /**
     * When no tier is set, picks one starting at SD and stores it in quality, so later getQuality
     * and isHd calls see the same choice. If no tier has a URL, quality stays UNKNOWN.
     */
    public int getDefaultSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296099341693468L);
            if (localObject.isSupported) {
                return (Integer)localObject.result;
            }
        }

        if (this.quality == null || this.quality == MvQuality.UNKNOWN) {
            this.quality = this.pickBestQuality(MvQuality.SD);
        }

        return this.getSizeFor(this.quality);
    }

    /**
     * Maps a tier to its stored long; any other tier gives 0. A null quality makes the switch
     * throw.
     */
    public long getBytesFor(MvQuality quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy1Arg(quality, this, 296086456791577L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        long result;
        switch (quality) {
            case RQ:
                result = this.getRqBytes();
                break;
            case SQ:
                result = this.getSqSize();
                break;
            case HD:
                result = this.getHdBytes();
                break;
            case SD:
                result = this.getSdBytes();
                break;
            case LE:
                result = this.getLeBytes();
                break;
            default:
                result = 0L;
                break;
        }

        return result;
    }

    /**
     * Uses the same lazy tier choice as getDefaultSize. With no URLs at all the tier stays UNKNOWN
     * and this returns null.
     */
    public String getDefaultUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296077866856479L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        if (this.quality == null || this.quality == MvQuality.UNKNOWN) {
            this.quality = this.pickBestQuality(MvQuality.SD);
        }

        return this.getUrlFor(this.quality);
    }

    public String getSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296262550453274L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.source;
    }

    /**
     * Shares the lazy tier choice, so calling any of the three getDefault methods first fixes the
     * tier for the others; with no URLs the result is 0.
     */
    public long getDefaultBytes() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296090751758874L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        if (this.quality == null || this.quality == MvQuality.UNKNOWN) {
            this.quality = this.pickBestQuality(MvQuality.SD);
        }

        return this.getBytesFor(this.quality);
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getSqUrls() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295880298358297L);
            if (localObject.isSupported) {
                return (String[])localObject.result;
            }
        }

        return this.sqUrls;
    }

    public long getPlayCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296996989871645L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.playCount;
    }

    /**
     * getSizeFor returns this value for the SQ tier.
     */
    public int getSqBitrate() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295725679533085L);
            if (localObject.isSupported) {
                return (Integer)localObject.result;
            }
        }

        return this.sqBitrate;
    }

    public String getSqUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295863118488605L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.sqUrl != null ? this.sqUrl.toLowerCase() : null;
    }

    /**
     * getBytesFor returns this long for the SQ tier.
     */
    public long getSqSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295888888292891L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.sqSize;
    }

    public String getCover() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296284025289759L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.cover;
    }

    /**
     * Collects the non-empty URL of every tier into a set, so identical URLs, compared after
     * lowercasing, appear once. Example: SD and HD both holding the same link give one entry. Set
     * order is not tier order.
     */
    public Set<String> getAllUrls() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296073571889182L);
            if (localObject.isSupported) {
                return (Set)localObject.result;
            }
        }

        Set<String> result = new HashSet<>();

        // Walks the integer types from LE up to RQ and converts each back with intToSongQuality,
        // relying on the tier types lying in one contiguous run.
        for (int i = MvQuality.LE.getType(); i <= MvQuality.RQ.getType(); ++i) {
            String url = this.getUrlFor(MvQuality.intToSongQuality(i));
            if (!TextUtils.isEmpty(url)) {
                result.add(url);
            }
        }

        return result;
    }

    /**
     * Returns the sub title, deriving it from the part of the name after the first "-" when unset.
     */
    public String getSubTitleOrDerived() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296374219604508L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        // Derives only when subTitle is empty and a name exists, and stores the result so it is
        // parcelled later.
        if (TextUtils.isEmpty(this.subTitle) && !TextUtils.isEmpty(this.name)) {
            int index = this.name.indexOf("-");
            // Requires at least one character after the first dash. "Artist - Song" gives "Song",
            // "-x" gives "x", and "Song-" derives nothing, so getTitle then falls back to the
            // name.
            if (index >= 0 && index + 1 < this.name.length()) {
                this.subTitle = this.name.substring(index + 1).trim();
            }
        }

        return this.subTitle;
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296125111497754L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.name;
    }

    public long getMvId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296335564898331L);
            if (localObject.isSupported) {
                return (Long)localObject.result;
            }
        }

        return this.mvId;
    }

    /**
     * Null or empty input is ignored and the old hash stays. Otherwise the hash is replaced, and
     * only the first such call fills fallbackHash, read through getHash so it is lower case.
     * Example: setHash("ABC") then setHash("DEF") leaves hash "DEF" and fallbackHash "abc".
     */
    public void setHash(String hash) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(hash, this, 296150881302040L).isSupported) {
                return;
            }
        }

        if (!TextUtils.isEmpty(hash)) {
            this.hash = hash;
            if (TextUtils.isEmpty(this.fallbackHash)) {
                this.fallbackHash = this.getHash();
            }
        }

    }

    public String getUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296253960518680L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        return this.url;
    }

    /**
     * Returns the stored flag; it is not carried in the parcel, so a parcelled copy starts false.
     */
    public boolean isAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296881025753114L);
            if (localObject.isSupported) {
                return (Boolean)localObject.result;
            }
        }

        return this.available;
    }

    public List<String> getLabels(@IntRange(from = 0L) int[] types) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy1Arg(types, this, 296782241503771L);
            if (localObject.isSupported) {
                return (List)localObject.result;
            }
        }

        return new ArrayList<>();
    }

    public boolean isChecked() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296988399937051L);
            if (localObject.isSupported) {
                return (Boolean)localObject.result;
            }
        }

        return this.checked;
    }

    /**
     * The default kind 1 counts as unset here; only the values 2 and 3 return true.
     */
    public boolean isVideoKindSet() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 296949745230874L);
            if (localObject.isSupported) {
                return (Boolean)localObject.result;
            }
        }

        return this.videoKind == 2 || this.videoKind == 3;
    }

    /**
     * Writes fields in the exact order and types that CREATOR.createFromParcel reads them. A field
     * added here must be read at the same position there, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 296399989408794L).isSupported) {
                return;
            }
        }

        dest.writeInt(this.sourceType);
        dest.writeString(this.name);
        // Writes the raw hash field, not the lowercased getHash value, so casing survives the
        // round trip.
        dest.writeString(this.hash);
        dest.writeString(this.artist);
        dest.writeString(this.singer);
        dest.writeString(this.album);
        dest.writeString(this.remark);
        dest.writeString(this.coverLink);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.bitrate);
        dest.writeString(this.source);
        dest.writeInt(this.priority);
        dest.writeInt(this.selected);
        dest.writeString(this.cover);
        // Reads the field directly rather than through getQuality, so quality must be non-null by
        // this point or getType throws.
        dest.writeInt(this.quality.getType());
        dest.writeString(this.extraUrl);
        dest.writeLong(this.mvId);
        dest.writeLong(this.addTime);
        dest.writeLong(this.lastModified);
        dest.writeLong(this.updateTime);
        dest.writeString(this.leUrl);
        dest.writeString(this.group);
        // A null array is written as a marker that createStringArray turns back into null.
        dest.writeStringArray(this.leUrls);
        dest.writeLong(this.leBytes);
        dest.writeInt(this.leSize);
        dest.writeString(this.sdUrl);
        dest.writeString(this.sdLabel);
        dest.writeStringArray(this.sdUrls);
        dest.writeLong(this.sdBytes);
        dest.writeInt(this.sdSize);
        dest.writeString(this.hdUrl);
        dest.writeString(this.hdLabel);
        dest.writeStringArray(this.hdUrls);
        dest.writeLong(this.hdBytes);
        dest.writeInt(this.hdSize);
        dest.writeString(this.sqUrl);
        dest.writeString(this.lqUrl);
        dest.writeStringArray(this.sqUrls);
        dest.writeLong(this.sqSize);
        dest.writeInt(this.sqBitrate);
        dest.writeString(this.rqUrl);
        dest.writeString(this.hdAltUrl);
        dest.writeStringArray(this.rqUrls);
        dest.writeLong(this.rqBytes);
        dest.writeInt(this.rqSize);
        dest.writeString(this.searchKey);
        dest.writeString(this.duration);
        dest.writeLong(this.fileId);
        dest.writeLong(this.fileSize);
        dest.writeInt(this.rank);
        dest.writeInt(this.lyricsLevel);
        dest.writeString(this.format);
        dest.writeString(this.apmPara);
        dest.writeString(this.apmTab);
        // The inherited initiator goes in as a nested parcelable; the reader copies its contents
        // into the new instance's own initiator.
        dest.writeParcelable(this.initiator, flags);
        dest.writeString(this.picUrl);
        dest.writeInt(this.fileCount);
        dest.writeInt(this.sortIndex);
        // goods may be null here, and the reader then restores null.
        dest.writeParcelable(this.goods, flags);
        // Booleans are written as a single byte, 1 or 0, matching the byte reads on the other
        // side.
        dest.writeByte((byte)(this.free ? 1 : 0));
        dest.writeByte((byte)(this.trialMode ? 1 : 0));
        dest.writeLong(this.totalBytes);
        dest.writeString(this.tag);
        // Writes whatever subTitle currently holds, including a value earlier derived from the
        // name.
        dest.writeString(this.subTitle);
        dest.writeInt(this.rankHint);
        dest.writeInt(this.videoKind);
        dest.writeInt(this.flagBits);
        dest.writeInt(this.extSize);
        // Written from the field, not getMvExtra, so an MVExtra that was never created travels as
        // null.
        dest.writeParcelable(this.mvExtra, flags);
    }

    /**
     * Maps a tier to its lowercased single URL through the getters; an UNKNOWN tier returns null
     * and a null tier throws in the switch.
     */
    public String getUrlFor(MvQuality quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy1Arg(quality, this, 296052097052697L);
            if (localObject.isSupported) {
                return (String)localObject.result;
            }
        }

        String result;
        switch (quality) {
            case RQ:
                result = this.getRqUrl();
                break;
            case SQ:
                result = this.getSqUrl();
                break;
            case HD:
                result = this.getHdUrl();
                break;
            case SD:
                result = this.getSdUrl();
                break;
            case LE:
                result = this.getLeUrl();
                break;
            default:
                result = null;
                break;
        }

        return result;
    }

    public void setCoverLink(String coverLink) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(coverLink, this, 296215305811999L).isSupported) {
                return;
            }
        }

        this.coverLink = coverLink;
    }

    public String[] getHdUrls() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 295837348684319L);
            if (localObject.isSupported) {
                return (String[])localObject.result;
            }
        }

        return this.hdUrls;
    }

    /**
     * Purchase info nested in the MV parcel; it carries a single int, goodsType.
     */
    public static class GoodsInfo implements Parcelable {
        public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
            @Override
            public GoodsInfo createFromParcel(Parcel source) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult localObject = SwordProxy.proxy1Arg(source, this, 286238096634908L);
                    if (localObject.isSupported) {
                        return (GoodsInfo)localObject.result;
                    }
                }

                // Delegates to the Parcel constructor, which reads the one int that writeToParcel
                // wrote.
                return new GoodsInfo(source);
            }

            @Override
            public GoodsInfo[] newArray(int size) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult localObject = SwordProxy.proxy1Arg(size, this, 286242391602205L);
                    if (localObject.isSupported) {
                        return (GoodsInfo[])localObject.result;
                    }
                }

                return new GoodsInfo[size];
            }
        };
        public int goodsType;

        /**
         * Must read exactly what writeToParcel writes, one int, or the MV read that follows it
         * goes out of step.
         */
        public GoodsInfo(Parcel in) {
            this.goodsType = in.readInt();
        }

        /**
         * Leaves goodsType at its default of 0.
         */
        public GoodsInfo() {
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 283137130201114L);
                if (localObject.isSupported) {
                    return (Integer)localObject.result;
                }
            }

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy2Arg(dest, flags, this, 283141425168411L).isSupported) {
                    return;
                }
            }

            // The only value written, matching the single read in the Parcel constructor.
            dest.writeInt(this.goodsType);
        }
    }
}
