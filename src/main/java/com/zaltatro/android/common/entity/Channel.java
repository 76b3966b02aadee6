/*
 * Holds one channel's metadata and its song list, and passes it between components as a Parcel, a
 * Serializable object or a shallow clone. Each accessor above toString first checks
 * SwordSwitches.switches3. When that is non-null, it asks SwordProxy, and if the result reports
 * support it returns that result or skips the assignment; only otherwise does it touch the field.
 * writeToParcel and CREATOR.createFromParcel must walk the same fields in the same order, ending
 * with the song list, fmIcon and the Initiator. The lower accessors are plain field pairs, plus
 * three aliases (fmType, offset, source) that route through the proxied fmSort, fmPicture and
 * fmSubtitle accessors.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable is declared without a serialVersionUID, and the warning is suppressed. Cloneable
 * lets clone() use Object.clone, which copies fields one by one.
 */
@SuppressWarnings("serial")
public class Channel implements Parcelable, Serializable, Cloneable {

    /**
     * Public and written directly, with no accessor. It is not written to the parcel, so a Channel
     * rebuilt by CREATOR always has 0 here.
     */
    public int selected = 0;
    /**
     * Has no accessor here. It travels only as the first int of the parcel.
     */
    private int fmVersion;
    private int fmId;
    private String fmName;
    private int fmSource;
    private String fmImage;
    private int fmSort;
    /**
     * Has no accessor here either. It is carried only through the parcel, as the seventh value,
     * between fmSort and fmIntro.
     */
    private int fmIndex;
    private String fmIntro;
    private String fmLabel;
    private int listenCount;
    private String fmCover;
    private String fmBanner;
    private String fmPicture;
    private boolean favorited;
    private int sortOrder;
    private long updateTime;
    private String fmCategory;
    private String fmTag;
    private String fmKeyword;
    private int fmRank;
    private int fmStatus;
    /**
     * Starts at 0 and is parceled as an int right after fmStatus.
     */
    private int subtype = 0;

    /**
     * This field, fmLevel and fmTotal are absent from writeToParcel, so after a parcel round trip
     * they are back at null and 0.
     */
    private String fmSongId;
    private int fmLevel;
    private int fmTotal;

    /**
     * 播放状态，默认为"0"
     */
    private String playStatus = "0";
    //logo
    public String fmLogo;
    //背景
    public String fmBackground;
    //分享地址
    public String fmShareUrl;
    //歌单别名
    public String fmAlias;
    //公告
    public String fmNote;
    //简介
    public String fmBrief;
    //额外内容标识
    public String fmExtra;
    /**
     * Like the commented public fields above it, this can be assigned directly. Doing so skips the
     * proxy check in setFmExtraInfo, but the value is still parceled.
     */
    public String fmExtraInfo;

    /**
     * Not written to the parcel, so it is null on any Channel made by CREATOR.
     */
    private String fmSubName;

    private int channelFlag;// 频道标识

    /**
     * Parceled as an int right after channelFlag.
     */
    private int subChannelId;

    /**
     * Also exposed as the channel's source through getSource/setSource, so both names read and
     * write this one value.
     */
    private String fmSubtitle;

    /**
     * Final, so a channel always keeps the Initiator built from fromId(1024L). Parcel restore
     * copies into it instead of replacing it, and getInitiator hands out this same instance.
     */
    private final Initiator initiator = Initiator.fromId(1024L);
    /**
     * Starts empty and never null after construction. getSongs, getSongList, getSongIds and
     * writeToParcel all use this one list, and createFromParcel fills it in place.
     */
    private ArrayList<KGSong> songs = new ArrayList<KGSong>(0);

    /**
     * Parceled as the last string, after the song list and before the Initiator.
     */
    private String fmIcon;

    /**
     * Leaves every field at its declared default. CREATOR relies on this so that songs and
     * initiator exist before it fills them.
     */
    public Channel() {
    }

    /**
     * When switches3 is non-null, proxy0Arg receives this channel and the method's own long key. A
     * supported result replaces the field value and must be a non-null Integer, because it is
     * unboxed on return.
     */
    public int getFmId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294067822132251L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fmId;
    }

    /**
     * The && short-circuits, so SwordProxy is asked only when switches3 is non-null. A supported
     * result means fmId is left unchanged.
     */
    public void setFmId(int fmId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmId, this, 294072117099548L).isSupported) {
            return;
        }
        this.fmId = fmId;
    }

    /**
     * Returns the raw name, which may be null. Unlike getFmIntro, there is no "null" substitution.
     */
    public String getFmName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294110771805725L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmName;
    }

    public void setFmName(String fmName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmName, this, 294115066773022L).isSupported) {
            return;
        }
        this.fmName = fmName;
    }

    /**
     * Parceled as the int right after fmName.
     */
    public int getFmSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294076412066845L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fmSource;
    }

    public void setFmSource(int fmSource) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmSource, this, 294080707034142L).isSupported) {
            return;
        }
        this.fmSource = fmSource;
    }

    /**
     * Returns the stored string as is, null included.
     */
    public String getFmImage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294119361740319L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmImage;
    }

    public void setFmImage(String fmImage) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmImage, this, 294123656708120L).isSupported) {
            return;
        }
        this.fmImage = fmImage;
    }

    /**
     * Also reached through getFmType, so a proxied answer here also answers getFmType.
     */
    public int getFmSort() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294085002001439L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fmSort;
    }

    /**
     * setFmType delegates here, so the proxy check can also block that alias from writing.
     */
    public void setFmSort(int fmSort) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmSort, this, 294089296969240L).isSupported) {
            return;
        }
        this.fmSort = fmSort;
    }

    /**
     * A null or empty fmIntro comes back as the four-letter text "null". For example, after
     * setFmIntro("") this returns "null", while the field itself stays "" and is parceled as "".
     */
    public String getFmIntro() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294127951675417L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // TextUtils.isEmpty is true for both null and "", so either value gives the same
        // substitute.
        if (TextUtils.isEmpty(fmIntro)) {
            return "null";
        }
        return fmIntro;
    }

    public void setFmIntro(String fmIntro) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmIntro, this, 294132246642714L).isSupported) {
            return;
        }
        this.fmIntro = fmIntro;
    }

    /**
     * Same substitution as getFmIntro: setFmLabel(null) makes this return "null", while the parcel
     * still carries null.
     */
    public String getFmLabel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294265390630937L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(fmLabel)) {
            return "null";
        }
        return fmLabel;
    }

    public void setFmLabel(String fmLabel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmLabel, this, 294269685598234L).isSupported) {
            return;
        }
        this.fmLabel = fmLabel;
    }

    /**
     * Parceled as the int right after fmLabel.
     */
    public int getListenCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294102181871131L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return listenCount;
    }

    public void setListenCount(int listenCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listenCount, this, 294106476838428L).isSupported) {
            return;
        }
        this.listenCount = listenCount;
    }

    /**
     * Returns the stored cover string unchanged.
     */
    public String getFmCover() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294136541610011L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmCover;
    }

    public void setFmCover(String fmCover) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmCover, this, 294140836577308L).isSupported) {
            return;
        }
        this.fmCover = fmCover;
    }

    /**
     * Returns the stored banner string unchanged.
     */
    public String getFmBanner() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294145131544605L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmBanner;
    }

    public void setFmBanner(String fmBanner) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmBanner, this, 294149426511902L).isSupported) {
            return;
        }
        this.fmBanner = fmBanner;
    }

    /**
     * Also serves as the paging offset through getOffset, so the same proxied value answers both.
     */
    public String getFmPicture() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294050642262559L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmPicture;
    }

    /**
     * setOffset delegates here, so an offset and a picture string overwrite each other.
     */
    public void setFmPicture(String fmPicture) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmPicture, this, 294054937230360L).isSupported) {
            return;
        }
        this.fmPicture = fmPicture;
    }

    /**
     * A supported proxy result must be a non-null Boolean, since it is unboxed.
     */
    public boolean isFavorited() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294205261087771L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return favorited;
    }

    /**
     * The boolean is boxed when it is passed to proxy1Arg.
     */
    public void setFavorited(boolean favorited) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(favorited, this, 294209556055068L).isSupported) {
            return;
        }
        this.favorited = favorited;
    }

    /**
     * Parceled as the int right after favorited.
     */
    public int getSortOrder() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294170901348891L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sortOrder, this, 294175196316188L).isSupported) {
            return;
        }
        this.sortOrder = sortOrder;
    }

    /**
     * A supported proxy result must be a non-null Long. The value is parceled with
     * writeLong/readLong, which keeps its full 64 bits.
     */
    public long getUpdateTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294213851022365L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return updateTime;
    }

    /**
     * The long argument is boxed for proxy1Arg, and the assignment happens only if the proxy
     * declines.
     */
    public void setUpdateTime(long updateTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(updateTime, this, 294218145989662L).isSupported) {
            return;
        }
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored category string unchanged.
     */
    public String getFmCategory() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294179491283485L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmCategory;
    }

    public void setFmCategory(String fmCategory) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmCategory, this, 294183786250782L).isSupported) {
            return;
        }
        this.fmCategory = fmCategory;
    }

    /**
     * Returns the stored tag string unchanged.
     */
    public String getFmTag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294188081218079L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmTag;
    }

    public void setFmTag(String fmTag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmTag, this, 294192376185880L).isSupported) {
            return;
        }
        this.fmTag = fmTag;
    }

    /**
     * Returns the stored keyword string unchanged.
     */
    public String getFmKeyword() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294196671153177L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmKeyword;
    }

    public void setFmKeyword(String fmKeyword) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmKeyword, this, 294200966120474L).isSupported) {
            return;
        }
        this.fmKeyword = fmKeyword;
    }

    /**
     * Parceled right after fmKeyword.
     */
    public int getFmRank() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294059232197657L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fmRank;
    }

    public void setFmRank(int fmRank) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmRank, this, 294063527164954L).isSupported) {
            return;
        }
        this.fmRank = fmRank;
    }

    /**
     * Parceled right after fmRank.
     */
    public int getFmStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294162311414297L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fmStatus;
    }

    public void setFmStatus(int fmStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmStatus, this, 294166606381594L).isSupported) {
            return;
        }
        this.fmStatus = fmStatus;
    }

    /**
     * Starts at 0 unless set or restored from a parcel.
     */
    public int getSubtype() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294042052327965L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return subtype;
    }

    public void setSubtype(int subtype) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(subtype, this, 294046347295262L).isSupported) {
            return;
        }
        this.subtype = subtype;
    }

    /**
     * fmLogo is public, so reading the field directly skips this proxy check.
     */
    public String getFmLogo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293947563045919L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmLogo;
    }

    public void setFmLogo(String fmLogo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmLogo, this, 293951858013720L).isSupported) {
            return;
        }
        this.fmLogo = fmLogo;
    }

    /**
     * fmBackground is public, so direct reads skip this proxy check.
     */
    public String getFmBackground() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293956152981017L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmBackground;
    }

    public void setFmBackground(String fmBackground) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmBackground, this, 293960447948314L).isSupported) {
            return;
        }
        this.fmBackground = fmBackground;
    }

    /**
     * Returns the public share string, after the proxy check.
     */
    public String getFmShareUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293964742915611L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmShareUrl;
    }

    public void setFmShareUrl(String fmShareUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmShareUrl, this, 293969037882908L).isSupported) {
            return;
        }
        this.fmShareUrl = fmShareUrl;
    }

    /**
     * Returns the public alias string, after the proxy check.
     */
    public String getFmAlias() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293973332850205L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmAlias;
    }

    public void setFmAlias(String fmAlias) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmAlias, this, 293977627817502L).isSupported) {
            return;
        }
        this.fmAlias = fmAlias;
    }

    /**
     * Returns the public note string, after the proxy check.
     */
    public String getFmNote() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293981922784799L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmNote;
    }

    public void setFmNote(String fmNote) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmNote, this, 293986217752600L).isSupported) {
            return;
        }
        this.fmNote = fmNote;
    }

    /**
     * Returns the public brief string, after the proxy check.
     */
    public String getFmBrief() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293990512719897L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmBrief;
    }

    public void setFmBrief(String fmBrief) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmBrief, this, 293994807687194L).isSupported) {
            return;
        }
        this.fmBrief = fmBrief;
    }

    /**
     * Returns the public extra string, after the proxy check.
     */
    public String getFmExtra() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293999102654491L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmExtra;
    }

    public void setFmExtra(String fmExtra) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmExtra, this, 294003397621788L).isSupported) {
            return;
        }
        this.fmExtra = fmExtra;
    }

    /**
     * Parceled right after fmExtra and before channelFlag.
     */
    public String getFmExtraInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294007692589085L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmExtraInfo;
    }

    public void setFmExtraInfo(String fmExtraInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmExtraInfo, this, 294011987556382L).isSupported) {
            return;
        }
        this.fmExtraInfo = fmExtraInfo;
    }

    /**
     * The value read here is not parceled, so it does not survive a trip through CREATOR.
     */
    public String getFmSubName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294239620826651L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmSubName;
    }

    public void setFmSubName(String fmSubName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmSubName, this, 294243915793948L).isSupported) {
            return;
        }
        this.fmSubName = fmSubName;
    }

    /**
     * Parceled right after fmExtraInfo.
     */
    public int getChannelFlag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294222440956959L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return channelFlag;
    }

    public void setChannelFlag(int channelFlag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(channelFlag, this, 294226735924760L).isSupported) {
            return;
        }
        this.channelFlag = channelFlag;
    }

    /**
     * Not parceled; a restored channel reads 0 here.
     */
    public int getFmLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294248210761245L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fmLevel;
    }

    public void setFmLevel(int fmLevel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmLevel, this, 294252505728542L).isSupported) {
            return;
        }
        this.fmLevel = fmLevel;
    }

    /**
     * Not parceled; a restored channel reads null here.
     */
    public String getFmSongId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294256800695839L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmSongId;
    }

    /**
     * The parameter is named fm but is stored as fmSongId.
     */
    public void setFmSongId(String fm) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fm, this, 294261095663640L).isSupported) {
            return;
        }
        this.fmSongId = fm;
    }

    /**
     * Not parceled, so it reads 0 on any channel rebuilt from a parcel unless the proxy answers.
     */
    public int getFmTotal() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294355584945182L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fmTotal;
    }

    /**
     * Starts as "0", is printed by toString and is not parceled, so a restored channel reads "0"
     * again.
     */
    public String getPlayStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294329815141400L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playStatus, this, 294334110108697L).isSupported) {
            return;
        }
        this.playStatus = playStatus;
    }

    /**
     * Returns the live list, not a copy. Adding or removing songs through it changes what
     * getSongIds returns and what writeToParcel writes.
     */
    public ArrayList<KGSong> getSongs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294037757360668L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return songs;
    }

    /**
     * With the proxy off, this returns the very same list object as getSongs.
     */
    public ArrayList<KGSong> getSongList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294016282523679L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return songs;
    }

    /**
     * The int is boxed for proxy1Arg, and the field is set only if the proxy declines.
     */
    public void setSubChannelId(int subChannelId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(subChannelId, this, 294235325859354L).isSupported) {
            return;
        }
        this.subChannelId = subChannelId;
    }

    /**
     * Parceled right after channelFlag.
     */
    public int getSubChannelId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294231030892057L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return subChannelId;
    }

    /**
     * getSource reads through here, so both return the same value.
     */
    public String getFmSubtitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294321225206302L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmSubtitle;
    }

    public void setFmSubtitle(String fmSubtitle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmSubtitle, this, 294325520173599L).isSupported) {
            return;
        }
        this.fmSubtitle = fmSubtitle;
    }

    /**
     * Returns the stored icon string unchanged.
     */
    public String getFmIcon() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294273980565531L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fmIcon;
    }

    public void setFmIcon(String fmIcon) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fmIcon, this, 294278275532828L).isSupported) {
            return;
        }
        this.fmIcon = fmIcon;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. If one field is added to a
     * single side, every later read is shifted; for example, fmName would then read an int's slot
     * as a string.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            // Here this is the Creator, not a Channel, so the proxy key refers to the factory.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 290064912552479L);
                if (result.isSupported) {
                    return (Channel) result.result;
                }
            }
            // The no-argument constructor gives the empty songs list and the final initiator that
            // the last steps fill.
            Channel channel = new Channel();
            channel.fmVersion = source.readInt();
            channel.fmId = source.readInt();
            channel.fmName = source.readString();
            channel.fmSource = source.readInt();
            channel.fmImage = source.readString();
            channel.fmSort = source.readInt();
            channel.fmIndex = source.readInt();
            channel.fmIntro = source.readString();
            channel.fmLabel = source.readString();
            channel.listenCount = source.readInt();
            channel.fmCover = source.readString();
            channel.fmBanner = source.readString();
            channel.fmPicture = source.readString();
            // Only 1 gives true. Any other int, 0 included, gives false, mirroring writeToParcel's
            // 1/0 encoding.
            channel.favorited = source.readInt() == 1;
            channel.sortOrder = source.readInt();
            // Must stay readLong to match writeLong. Reading an int here would shift every later
            // value.
            channel.updateTime = source.readLong();
            channel.fmCategory = source.readString();
            channel.fmTag = source.readString();
            channel.fmKeyword = source.readString();
            channel.fmRank = source.readInt();
            channel.fmStatus = source.readInt();
            channel.subtype = source.readInt();
            channel.fmLogo = source.readString();
            channel.fmBackground = source.readString();
            channel.fmShareUrl = source.readString();
            channel.fmAlias = source.readString();
            channel.fmNote = source.readString();
            channel.fmBrief = source.readString();
            channel.fmExtra = source.readString();
            channel.fmExtraInfo = source.readString();
            channel.channelFlag = source.readInt();
            channel.subChannelId = source.readInt();
            channel.fmSubtitle = source.readString();
            // readList appends into the existing list, using KGSong's class loader to rebuild the
            // elements.
            source.readList(channel.songs, KGSong.class.getClassLoader());
            channel.fmIcon = source.readString();
            // The field is final, so the parceled Initiator's state is copied into the existing
            // instance rather than the reference being reassigned.
            channel.initiator.copyFrom((Initiator) source.readParcelable(Initiator.class.getClassLoader()));
            return channel;
        }

        // Returns an array of nulls of the requested length unless the proxy answers.
        @Override
        public Channel[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 290060617585182L);
                if (result.isSupported) {
                    return (Channel[]) result.result;
                }
            }
            return new Channel[size];
        }
    };

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294316930239005L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * The order below is the wire format that createFromParcel reads back. Fields missing here,
     * such as selected, playStatus and the lower block, return to their defaults on the far side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // proxy2Arg receives both the parcel and the flags. If it reports support, nothing is
        // written at all.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 294346995010588L).isSupported) {
            return;
        }
        dest.writeInt(fmVersion);
        dest.writeInt(fmId);
        dest.writeString(fmName);
        dest.writeInt(fmSource);
        dest.writeString(fmImage);
        dest.writeInt(fmSort);
        // Written between fmSort and fmIntro; it has no other use in this class.
        dest.writeInt(this.fmIndex);
        dest.writeString(fmIntro);
        dest.writeString(fmLabel);
        dest.writeInt(listenCount);
        dest.writeString(fmCover);
        dest.writeString(fmBanner);
        dest.writeString(fmPicture);
        // The boolean goes out as 1 or 0 because CREATOR decodes it with == 1.
        dest.writeInt(favorited ? 1 : 0);
        dest.writeInt(sortOrder);
        dest.writeLong(updateTime);
        dest.writeString(fmCategory);
        dest.writeString(fmTag);
        dest.writeString(fmKeyword);
        dest.writeInt(fmRank);
        dest.writeInt(fmStatus);
        dest.writeInt(subtype);
        dest.writeString(fmLogo);
        dest.writeString(fmBackground);
        dest.writeString(fmShareUrl);
        dest.writeString(fmAlias);
        dest.writeString(fmNote);
        dest.writeString(fmBrief);
        dest.writeString(fmExtra);
        dest.writeString(fmExtraInfo);
        dest.writeInt(channelFlag);
        dest.writeInt(subChannelId);
        dest.writeString(fmSubtitle);
        // writeList writes the list's length and then each element. CREATOR reads it back with
        // KGSong's class loader.
        dest.writeList(songs);
        dest.writeString(fmIcon);
        // The same flags are passed through to the Initiator's own parceling.
        dest.writeParcelable(initiator, flags);
    }

    /**
     * Object.clone gives a shallow copy. The clone shares this channel's songs list and Initiator,
     * so adding a song to the clone's list also adds it to the original.
     */
    @Override
    public Object clone() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294351289977885L);
            if (result.isSupported) {
                return result.result;
            }
        }
        // Stays null if super.clone throws. The exception is then reported through DebugLog and
        // null is returned.
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            DebugLog.reportException(e);
        }
        return obj;
    }

    /**
     * Returns the final instance itself. Changes made to it show up in this channel's next
     * writeToParcel.
     */
    public Initiator getInitiator() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294389944684062L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        return initiator;
    }

    /**
     * Reads fields directly, so it skips the proxy checks. For example, fmId 7, fmName "Rock" and
     * the default status give Channel{fmId=7, fmName='Rock', playStatu='0'}.
     */
    @Override
    public String toString() {
        return "Channel{" +
                "fmId=" + fmId +
                ", fmName='" + fmName + '\'' +
                ", playStatu='" + playStatus + '\'' +
                '}';
    }

    // ---- The channel as the play queue saves and restores it (PlayQueueManager: the "channel" JSON of MusicPrefs):
    // its class, type and pictures, the paging offset and its current song. Plain values, not in the parcel, but for the
    // fm type, paging offset and source: fmSort and fmPicture (what the channel protocols send as fmtype and offset)
    // and fmSubtitle. ----
    private int classId;
    /**
     * From here down, the fields have plain accessors with no SwordSwitches check, and none of
     * them is written to the parcel.
     */
    private String className;
    private String imgUrl;
    private String bannerUrl;
    /**
     * Holds an int even though its name suggests text.
     */
    private int description;
    private String isNew;
    private String addTime;
    /**
     * Starts false.
     */
    private boolean play;
    private int fmOrder;
    private int history;
    private String value1;
    private String value2;
    private String value3;
    private int online;
    private int recordCount;
    private int currentChannelAudio;
    private String hashValue;
    private String m4aUrl;
    private String displayName;
    private String trackName;
    private String artistName;
    private String extName;
    private String duration;
    private String bitrate;
    /**
     * m4aSize, size and size320 are ints, so they hold values only up to Integer.MAX_VALUE.
     */
    private int m4aSize;
    private int size;
    private String m4aHash;
    private int size320;
    private String hash320;

    /**
     * Plain accessors like this one touch the field directly, with no proxy step.
     */
    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * No field of its own; it forwards to getFmSort. For example, after setFmType(3), getFmSort()
     * also returns 3, and the value travels in the parcel as fmSort.
     */
    public int getFmType() {
        return getFmSort();
    }

    /**
     * Writes fmSort through its proxied setter, so the proxy can veto this too.
     */
    public void setFmType(int fmType) {
        setFmSort(fmType);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * Returns the int description as stored.
     */
    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * The offset is stored in fmPicture, so setOffset("20") makes getFmPicture() return "20", and
     * the offset is parceled with it.
     */
    public String getOffset() {
        return getFmPicture();
    }

    /**
     * Overwrites any picture string previously set through setFmPicture.
     */
    public void setOffset(String offset) {
        setFmPicture(offset);
    }

    /**
     * Plain read of play, which is not parceled.
     */
    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getFmOrder() {
        return fmOrder;
    }

    public void setFmOrder(int fmOrder) {
        this.fmOrder = fmOrder;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Plain read of currentChannelAudio, with no proxy step.
     */
    public int getCurrentChannelAudio() {
        return currentChannelAudio;
    }

    public void setCurrentChannelAudio(int currentChannelAudio) {
        this.currentChannelAudio = currentChannelAudio;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public String getM4aUrl() {
        return m4aUrl;
    }

    public void setM4aUrl(String m4aUrl) {
        this.m4aUrl = m4aUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public int getM4aSize() {
        return m4aSize;
    }

    public void setM4aSize(int m4aSize) {
        this.m4aSize = m4aSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getM4aHash() {
        return m4aHash;
    }

    public void setM4aHash(String m4aHash) {
        this.m4aHash = m4aHash;
    }

    public int getSize320() {
        return size320;
    }

    public void setSize320(int size320) {
        this.size320 = size320;
    }

    public String getHash320() {
        return hash320;
    }

    public void setHash320(String hash320) {
        this.hash320 = hash320;
    }

    /** The source path the channel's songs take (the voice action sets its own; SelreTraUtils' recent song takes it). */
    public String getSource() {
        // Reads fmSubtitle through its proxied getter, so the source survives a parcel round trip.
        return getFmSubtitle();
    }

    /**
     * Overwrites fmSubtitle, so a subtitle and a source cannot both be kept.
     */
    public void setSource(String source) {
        setFmSubtitle(source);
    }

    /** Mix ids of the channel's songs, in list order (empty when it holds none). */
    public long[] getSongIds() {
        // Reads the songs field directly, so the proxy that getSongs checks does not apply. The
        // array is sized once from the list's current length.
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            KGSong song = songs.get(i);
            // A null entry becomes 0. For example, songs [a with mix id 5, null] give [5, 0].
            ids[i] = song == null ? 0 : song.getMixId();
        }
        return ids;
    }
}
