/*
 * Holds the details of one cloud-favourite action and carries them across Android Parcels. These
 * details are the path, destination, fav type, counts, playlist and album ids, trace strings and a
 * nested CylevelCollectTrace. Callers build an instance with create, or with the no-arg
 * constructor plus setters. writeToParcel and the Parcel constructor move the fields in one fixed
 * order, so the two must change together. The OrEmpty getters choose which id or name to hand out
 * based on favType and fall back to an empty string. Nearly every method first offers the call to
 * SwordProxy when SwordSwitches.switches4 is set, and returns the proxy's result instead of
 * running its own body if the proxy reports it as supported.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only some fields cross a Parcel: title, cloudId, fromType and selectedMode are neither written
 * nor read. A copy rebuilt from a Parcel therefore has them at their Java defaults (null, null, 0,
 * null) even when the sender had set them.
 */
public class CloudFavTraceModel implements Parcelable {
    private String cloudId;
    private int fromType;
    private String title;
    /**
     * A freshly constructed instance starts with this literal, but both create and the Parcel
     * constructor overwrite it. Passing or parcelling null therefore leaves category null rather
     * than the default.
     */
    private String category = "其他"; //bisvar3

    /**
     * Android looks up this public static CREATOR field to rebuild instances and arrays when a
     * Parcel is unmarshalled.
     */
    public static final Creator<CloudFavTraceModel> CREATOR = new Creator<CloudFavTraceModel>() {
        @Override
        public CloudFavTraceModel createFromParcel(Parcel in) {
            // This is the pattern every proxied method follows: when switches4 is non-null, the
            // arguments and a constant distinct to this method go to SwordProxy. If the proxy
            // reports the call as supported, its result is returned in place of the normal body.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(in, this, 317260644340259L);
                if (proxy.isSupported) {
                    return (CloudFavTraceModel)proxy.result;
                }
            }
            // Delegates to the Parcel constructor, which reads the fields in the exact order
            // writeToParcel wrote them.
            return new CloudFavTraceModel(in);
        }

        @Override
        public CloudFavTraceModel[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 317264939307556L);
                if (proxy.isSupported) {
                    return (CloudFavTraceModel[])proxy.result;
                }
            }
            // Returns an array of the requested size whose elements are all null.
            return new CloudFavTraceModel[size];
        }
    };
    private String path;
    /**
     * musicHash, musicName and mixId have no setters here; they are only filled from a Parcel and
     * only appear in toString and in the parcelled data.
     */
    private String musicHash;
    private String musicName;
    private String playlistId;
    private String globalId;


    private String albumId;
    /**
     * create sets count and totalCount to the same value; they differ only if setCount or
     * setTotalCount is called later.
     */
    private int count;
    private long mixId;

    private int playlistType;
    private String playlistSourcePath;
    private String reportSource;
    @DestName
    private String destName;
    private String specialOrAlbumName;
    @FavType
    private String favType;
    /**
     * Stored through setForceSingleMode; booleans travel through the Parcel as int 1 or 0.
     */
    private boolean forceSingleMode;

    private int totalCount;
    private MusicActionTask.SelectMode selectedMode;
    /**
     * Has no setter in this class; its value changes only in the Parcel constructor, which treats
     * any int other than 1 as false.
     */
    private boolean extraFlag;

    private String traceKey;
    private String traceTag;
    private String traceId;
    private CylevelCollectTrace collectTrace;
    private String cloudExtra;

    /**
     * If the proxy handles the call, the field keeps its previous value; the same holds for every
     * setter below.
     */
    public void setGlobalId(String id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(id, this, 316921341918756L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.globalId = id;
    }

    /**
     * cloudId is printed by toString but is not written to the Parcel.
     */
    public void setCloudId(String cloudId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(cloudId, this, 317075960743968L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.cloudId = cloudId;
    }

    /**
     * traceTag, traceId and traceKey are parcelled in that order, which differs from their
     * declaration order. Follow writeToParcel, not the field list, when adding to them.
     */
    public void setTraceId(String traceid) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(traceid, this, 316874097277985L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.traceId = traceid;
    }

    /**
     * Leaves every field at its Java default except category; callers fill the rest through
     * setters or use create instead.
     */
    public CloudFavTraceModel() {
    }

    /**
     * Reads must mirror writeToParcel one for one. Adding, removing or reordering a field on one
     * side only shifts every later value, for example an int read where a string was written.
     */
    public CloudFavTraceModel(Parcel p) {
        path = p.readString();
        musicHash = p.readString();
        musicName = p.readString();
        playlistId = p.readString();
        globalId = p.readString();

        albumId = p.readString();
        count = p.readInt();
        mixId = p.readLong();

        //扩展变量
        playlistType = p.readInt();
        playlistSourcePath = p.readString();
        specialOrAlbumName = p.readString();

        favType = p.readString();
        destName = p.readString();
        category = p.readString();

        totalCount = p.readInt();
        // Any stored int other than 1 reads back as false; writeToParcel only writes 1 for true
        // and 0 for false.
        forceSingleMode = p.readInt() == 1;
        extraFlag = p.readInt() == 1;

        traceTag = p.readString();
        traceId = p.readString();
        traceKey = p.readString();
        cloudExtra = p.readString();

        // The nested Parcelable sits second to last in the stream, just before reportSource,
        // matching the write order.
        collectTrace = p.readParcelable(CylevelCollectTrace.class.getClassLoader());
        reportSource = p.readString();
    }

    /**
     * Builds the model through the public setters, so each assignment can itself be taken over by
     * the proxy. The same count goes into both count and totalCount: create(d, p, t, m, 5, c)
     * yields count 5 and totalCount 5.
     */
    public static CloudFavTraceModel create(
            @DestName String destName,
            String path,
            String favType,
            MusicActionTask.SelectMode selectMode,
            int count,
            String category) {

        if (SwordSwitches.switches4 != null) {
            // The method is static, so null is passed where instance methods pass this.
            SwordProxyResult proxy = SwordProxy.proxy6Arg(destName, path, favType, selectMode, count, category, null, 317088845645859L);
            if (proxy.isSupported) {
                return (CloudFavTraceModel)proxy.result;
            }
        }

        CloudFavTraceModel model = new CloudFavTraceModel();
        model.setDestName(destName);
        model.setPath(path);
        model.setFavType(favType);
        model.setSelectedMode(selectMode);
        model.setCount(count);
        model.setTotalCount(count);
        model.setCategory(category);
        return model;
    }

    public void setPath(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(path, this, 316955701657636L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.path = path;
    }

    public void setPlaylistSourcePath(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(path, this, 316904162049568L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.playlistSourcePath = path;
    }

    public void setReportSource(String reportSource) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(reportSource, this, 316912751984162L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.reportSource = reportSource;
    }

    public void setSelectedMode(MusicActionTask.SelectMode selectedMode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(selectedMode, this, 317041601005088L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.selectedMode = selectedMode;
    }

    public void setPlaylistId(String playlistId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(playlistId, this, 316998651331110L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.playlistId = playlistId;
    }

    public void setTraceKey(String traceKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(traceKey, this, 316882687212579L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.traceKey = traceKey;
    }

    public void setTotalCount(int totalCount) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(totalCount, this, 317067370808870L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.totalCount = totalCount;
    }

    public void setFavType(String favType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(favType, this, 316968586559527L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.favType = favType;
    }

    public void setCollectTrace(CylevelCollectTrace mCollectTrace) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(mCollectTrace, this, 316848327473699L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.collectTrace = mCollectTrace;
    }

    public void setSpecialOrAlbumName(String albumOrSpecialName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(albumOrSpecialName, this, 317015831200802L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.specialOrAlbumName = albumOrSpecialName;
    }

    public void setPlaylistType(int playlistType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(playlistType, this, 316886982179876L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.playlistType = playlistType;
    }

    /**
     * FavType and DestName are source-retention annotations with no members. They vanish at
     * compile time and change nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FavType {
    }

    // Album id is only reported for album favourites
    public String getAlbumIdOrEmpty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 317002946298407L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        // Returns albumId only when favType equals the album literal compared below. Any other
        // favType, including null or empty, gives an empty string. A matching favType with no
        // albumId set still returns null, not the empty string.
        String aid = "";
        if (!TextUtils.isEmpty(favType)) {
            if ("专辑".equals(favType)) {
                return albumId;
            }
        }
        return aid;
    }

    public String getCategory() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 317054485906979L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return category;
    }

    /**
     * Unlike most accessors here, this returns the field directly without consulting SwordProxy.
     */
    public int getCount() {
        return count;
    }

    // Destination name is left empty for video favourites
    public String getDestNameOrEmpty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316942816755745L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        // destName is returned when it is non-empty and favType is empty or differs from the video
        // literal. For example, destName "X" with favType null gives "X", and with the video
        // favType gives "". A null or empty destName gives "".
        String tmpName = "";
        if (!TextUtils.isEmpty(destName)) {
            if (TextUtils.isEmpty(favType) || !"视频".equals(favType)) {
                return destName;
            }
        }
        return tmpName;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316861212375590L);
            if (proxy.isSupported) {
                return (Integer)proxy.result;
            }
        }
        // No file descriptors are written, so 0 is returned. The proxied branch unboxes the
        // proxy's Integer result.
        return 0;
    }

    public String getTitle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316856917408293L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return title;
    }

    public String getCloudExtra() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 317080255711265L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return cloudExtra;
    }

    public String getGlobalId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316917046951459L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return globalId;
    }

    public String getPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316951406690339L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return path;
    }

    public String getPlaylistSourcePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316899867081767L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return playlistSourcePath;
    }

    public int getPlaylistType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316891277147173L);
            if (proxy.isSupported) {
                return (Integer)proxy.result;
            }
        }
        return playlistType;
    }

    public String getReportSource() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316908457016865L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return reportSource;
    }

    public MusicActionTask.SelectMode getSelectedMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 317037306037287L);
            if (proxy.isSupported) {
                return (MusicActionTask.SelectMode)proxy.result;
            }
        }
        return selectedMode;
    }

    // Playlist id is only reported for playlist favourites
    public String getPlaylistIdOrEmpty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316990061396516L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        // Works like getAlbumIdOrEmpty with the playlist literal. Only that favType returns
        // playlistId, which may be null; every other favType returns an empty string.
        String aid = "";
        if (!TextUtils.isEmpty(favType)) {
            if ("歌单".equals(favType)) {
                return playlistId;
            }
        }
        return aid;
    }

    public String getFavType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316964291592230L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return favType;
    }

    public String getFavTypeOrEmpty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316959996624933L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        // Normalises favType so callers get "" instead of null; both null and "" become "", and
        // anything else is returned as is.
        String tmpName = "";
        if (!TextUtils.isEmpty(favType)) {
            return favType;
        }
        return tmpName;
    }

    public CylevelCollectTrace getCollectTrace() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 316844032506402L);
            if (proxy.isSupported) {
                return (CylevelCollectTrace)proxy.result;
            }
        }
        return collectTrace;
    }

    public String getSpecialOrAlbumName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 317011536233505L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return specialOrAlbumName;
    }

    /**
     * Applied to the destName field and to create's first parameter; it declares no allowed values
     * itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DestName {
    }

    public void setAlbumId(String albumId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(albumId, this, 317007241266208L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.albumId = albumId;
    }

    public void setCategory(String category) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(category, this, 317058780874276L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.category = category;
    }

    /**
     * Built without the proxy check. It leaves out title, extraFlag, the three trace strings,
     * cloudExtra and collectTrace. playlistId is labelled specialId, category bisvar3 and cloudId
     * ivar5CloudId, so search logs by those labels.
     */
    @Override
    public String toString() {
        return "CloudFavTraceModel{" +
                "playlistType=" + playlistType +
                ", playlistSourcePath='" + playlistSourcePath + '\'' +
                ", reportSource='" + reportSource + '\'' +
                ", forceSingleMode=" + forceSingleMode +
                ", destName='" + destName + '\'' +
                ", path='" + path + '\'' +
                ", favType='" + favType + '\'' +
                ", musicHash='" + musicHash + '\'' +
                ", musicName='" + musicName + '\'' +
                ", specialId='" + playlistId + '\'' +
                ", globalId='" + globalId + '\'' +
                ", albumId='" + albumId + '\'' +
                ", count=" + count +
                ", totalCount=" + totalCount +
                ", selectedMode=" + selectedMode +
                ", mSpecialOrAlbumName='" + specialOrAlbumName + '\'' +
                ", mixId=" + mixId +
                ", bisvar3='" + category + '\'' +
                ", ivar5CloudId='" + cloudId + '\'' +
                ", fromType=" + fromType +
                '}';
    }

    public void setCount(int count) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(count, this, 317020126168099L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.count = count;
    }

    public void setDestName(String destName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(destName, this, 316947111723042L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.destName = destName;
    }

    /**
     * title is kept only in this object; it is neither parcelled nor printed by toString.
     */
    public void setTitle(String title) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(title, this, 316852622440996L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(dest, flags, this, 316865507342887L);
            if (proxy.isSupported) {
                return ;
            }
        }
        // Writes in the exact order the Parcel constructor reads. Strings may be null, and Parcel
        // round-trips a null string as null.
        dest.writeString(path);
        dest.writeString(musicHash);
        dest.writeString(musicName);
        dest.writeString(playlistId);
        dest.writeString(globalId);

        dest.writeString(albumId);
        dest.writeInt(count);
        dest.writeLong(mixId);

        dest.writeInt(playlistType);
        dest.writeString(playlistSourcePath);
        dest.writeString(specialOrAlbumName);

        dest.writeString(favType);
        dest.writeString(destName);
        dest.writeString(category);

        dest.writeInt(totalCount);
        // Booleans become 1 or 0 so the reader's == 1 test recovers them.
        dest.writeInt(forceSingleMode ? 1 : 0);
        dest.writeInt(extraFlag ? 1 : 0);

        dest.writeString(traceTag);
        dest.writeString(traceId);
        dest.writeString(traceKey);
        dest.writeString(cloudExtra);

        // collectTrace is written as a nested Parcelable and may be null. The read side passes
        // CylevelCollectTrace's class loader so the app class can be found when the parcel is
        // unmarshalled in this process.
        dest.writeParcelable(collectTrace, flags);
        // reportSource is written last, after the nested Parcelable, so the reader must consume
        // collectTrace before it.
        dest.writeString(reportSource);
    }

    public void setCloudExtra(String cloudExtra) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(cloudExtra, this, 317084550678562L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.cloudExtra = cloudExtra;
    }

    public void setTraceTag(String traceTag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(traceTag, this, 316934226820647L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.traceTag = traceTag;
    }

    /**
     * The parameter is named extraFlag, but it sets forceSingleMode; the extraFlag field is not
     * touched here.
     */
    public void setForceSingleMode(boolean extraFlag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(extraFlag, this, 316925636886053L);
            if (proxy.isSupported) {
                return ;
            }
        }
        this.forceSingleMode = extraFlag;
    }

}
