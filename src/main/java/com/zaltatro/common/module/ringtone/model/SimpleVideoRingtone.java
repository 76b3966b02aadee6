/*
 * Holds the data for one video ringtone (a video path and id, its source and resource type, a
 * cover, clip start and end times, several related ids and names, an optional SongEntity and an
 * EventReporter.EventParams) and carries it between components as a Parcelable. Instances come
 * from the six-argument constructor, from buildWithVideoUrl (which sets only the path), or from a
 * Parcel through CREATOR. Every getter and setter, the parcel methods and both creator methods
 * first check SwordSwitches.switches5. When it is non-null they hand the call to SwordProxy and,
 * if the returned result is marked supported, use that result instead of running their own body.
 * writeToParcel and readFromParcel must keep exactly the same field order.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.norrovel.entity.SongEntity;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import analytics.EventReporter;

public class SimpleVideoRingtone implements IVideoRingtone, INotObfuscateEntity {
    /**
     * P3 json 生成器
     */
    private EventReporter.EventParams mP3JsonBuilder;
    /**
     * 视频铃声路径
     */
    private String videoPath;
    /**
     * 视频铃声id
     */
    private String id;
    /**
     * 视频铃声来源
     */
    private int videoSource;
    /**
     * 资源类型
     */
    private int resourceType;
    /**
     * 网络封面
     */
    private String netCover;
    /**
     * 是否需要检查播放
     */
    private boolean needCheckPlay;

    /**
     * 混音歌曲id
     */
    private long evleLioId;
    private long originalEvleLioId;
    /**
     * These are the clip bounds, exposed as getClipStartTime and getClipEndTime. The class stores
     * any pair as given, so callers that need startTime not after endTime must check it
     * themselves.
     */
    private long startTime;
    private long endTime;
    /**
     * 酷狗MV id
     */
    private long kugouMvId;
    /**
     * These are free-form strings stored as given, and each may be null. Each is parcelled with
     * writeString, which writes null and reads it back as null.
     */
    private String kugouTagId;
    private String videoName;
    private String ringVideoId;
    private String kugouVideoId;
    /**
     * 预览设置场景
     */
    private String preViewSettingScene;
    /**
     * 保存收费铃声的歌曲信息
     */
    private SongEntity chargeSongEntity;

    /**
     * This starts at 0 and is neither written to nor read from the parcel. An instance rebuilt
     * through CREATOR therefore has 0 here whatever the sender held.
     */
    private long processCost = 0;

    /**
     * This is changed only through setFo and readFromParcel, and it is parcelled between
     * chargeSongEntity and isSupportAIMusic.
     */
    private String fo;

    /**
     * 是否支持ai唱歌
     */
    private boolean isSupportAIMusic;

    /**
     * Only buildWithVideoUrl uses this. All fields start at their Java defaults, so a ringtone
     * built this way has a null id and videoSource 0 until setters run.
     */
    private SimpleVideoRingtone() {
    }

    /**
     * 构建视频铃声
     *
     * @param videoPath 视频路径
     * @param id        铃声id
     * @param source    视频来源
     * @param evleLioId 混音歌曲id
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public SimpleVideoRingtone(String videoPath, String id, int source, long evleLioId,
                               long startTime, long endTime) {
        // Fields not taken here stay at their defaults: resourceType 0, originalEvleLioId 0,
        // kugouMvId 0, processCost 0, and every other string and entity null.
        this.videoPath = videoPath;
        this.id = id;
        this.videoSource = source;
        this.evleLioId = evleLioId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * 根据视频地址构建铃声
     *
     * @param videoUrl 视频地址
     * @return 视频铃声
     */
    public static SimpleVideoRingtone buildWithVideoUrl(String videoUrl) {
        // The static method passes a null receiver to SwordProxy.proxy1Arg along with its argument
        // and a fixed key. A result with isSupported set replaces the whole method. The methods
        // below follow the same shape but pass this as the receiver.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(videoUrl, null, 414039142327336L);
            if (result.isSupported) {
                // The proxied result is cast without a check. It must be a SimpleVideoRingtone or
                // null, or a ClassCastException is thrown.
                return (SimpleVideoRingtone) result.result;
            }
        }
        // Otherwise the ringtone is built through the private constructor and only the path is
        // set, via setVideoPath. If that setter is itself intercepted, videoPath stays null.
        SimpleVideoRingtone ringtone = new SimpleVideoRingtone();
        ringtone.setVideoPath(videoUrl);
        return ringtone;
    }

    /**
     * @return 视频路径
     */
    @Override
    @NonNull
    public String getVideoPath() {
        if (SwordSwitches.switches5 != null) {
            // proxy0Arg is the no-argument form: it receives only the receiver and the key.
            // Without a supported result the stored path is returned as is.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414060617163821L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.videoPath;
    }

    /**
     * 设置video路径
     *
     * @param videoPath video路径
     */
    public void setVideoPath(String videoPath) {
        if (SwordSwitches.switches5 != null) {
            // Each setter passes the new value and this to proxy1Arg. When isSupported is set it
            // returns early, and the field keeps its old value.
            if (SwordProxy.proxy1Arg(videoPath, this, 414064912131118L).isSupported) {
                return;
            }
        }
        this.videoPath = videoPath;
    }

    /**
     * @return 铃声id
     */
    @Override
    @NonNull
    public String getId() {
        if (SwordSwitches.switches5 != null) {
            // There is no setter for id. It changes only through the six-argument constructor or
            // readFromParcel.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414069207098415L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.id;
    }

    /**
     * @return video来源
     */
    @Override
    public int getVideoSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414073502066216L);
            if (result.isSupported) {
                // The proxied value is unboxed to int, so it must be a non-null Integer. A null
                // throws NullPointerException, and another type throws ClassCastException.
                return (Integer) result.result;
            }
        }
        return this.videoSource;
    }

    /**
     * 设置视频来源
     *
     * @param videoSource 视频来源
     */
    public void setVideoSource(int videoSource) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(videoSource, this, 414077797033513L).isSupported) {
                return;
            }
        }
        this.videoSource = videoSource;
    }

    /**
     * @return 资源类型
     */
    @Override
    public int getResourceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414202351086638L);
            if (result.isSupported) {
                // This follows the same unboxing rule as getVideoSource: the proxy must supply a
                // non-null Integer.
                return (Integer) result.result;
            }
        }
        return this.resourceType;
    }

    /**
     * 设置资源类型
     */
    public void setResourceType(@IntRange(from = 0) int resourceType) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(resourceType, this, 414198056119341L).isSupported) {
                return;
            }
        }
        // A negative value is stored as is, despite the @IntRange(from = 0) mark on the parameter.
        this.resourceType = resourceType;
    }

    /**
     * @return 网络封面
     */
    @Override
    public String getNetCover() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414206646053935L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // This may be null. Unlike getVideoPath and getId, it carries no @NonNull mark.
        return this.netCover;
    }

    /**
     * 设置网络封面
     *
     * @param netCover 网络封面
     */
    public void setNetCover(String netCover) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(netCover, this, 414219530956330L).isSupported) {
                return;
            }
        }
        this.netCover = netCover;
    }

    /**
     * @return 是否需要检查播放
     */
    public boolean isNeedCheckPlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414228120890924L);
            if (result.isSupported) {
                // The result is unboxed from Boolean, so the proxied value must be a non-null
                // Boolean.
                return (Boolean) result.result;
            }
        }
        return this.needCheckPlay;
    }

    /**
     * 设置需要检查播放铃声
     */
    public void setNeedCheckPlay(boolean needCheckPlay) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(needCheckPlay, this, 414223825923627L).isSupported) {
                return;
            }
        }
        this.needCheckPlay = needCheckPlay;
    }

    /**
     * @return 混音歌曲id
     */
    @Override
    public long getEvleLioId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414082092000810L);
            if (result.isSupported) {
                // The result is unboxed from Long, so the proxied value must be a non-null Long.
                // The same holds for every long getter below.
                return (Long) result.result;
            }
        }
        return this.evleLioId;
    }

    /**
     * 设置混音歌曲id
     */
    public void setEvleLioId(@IntRange(from = 0) long evleLioId) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(evleLioId, this, 414086386968107L).isSupported) {
                return;
            }
        }
        this.evleLioId = evleLioId;
    }

    /**
     * originalEvleLioId is kept apart from evleLioId and changed only through its own setter and
     * the parcel.
     */
    public long getOriginalEvleLioId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414103566837295L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.originalEvleLioId;
    }

    public void setOriginalEvleLioId(long originalEvleLioId) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(originalEvleLioId, this, 414107861805096L).isSupported) {
                return;
            }
        }
        this.originalEvleLioId = originalEvleLioId;
    }

    @Override  // com.zaltatro.common.module.ringtone.model.IVideoRingtone
    public long getClipStartTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414047732261930L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.startTime;
    }

    public void setClipStartTime(@IntRange(from = Long.MIN_VALUE) long startTime) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(startTime, this, 414043437294633L).isSupported) {
                return;
            }
        }
        this.startTime = startTime;
    }

    @Override  // com.zaltatro.common.module.ringtone.model.IVideoRingtone
    public long getClipEndTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414056322196524L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.endTime;
    }

    /**
     * The end time is stored without comparing it to the start time.
     */
    public void setClipEndTime(@IntRange(from = Long.MIN_VALUE) long endTime) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(endTime, this, 414052027229227L).isSupported) {
                return;
            }
        }
        this.endTime = endTime;
    }

    public long getKugouMvId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414112156772393L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.kugouMvId;
    }

    /**
     * Neither constructor takes kugouMvId. Only this setter and readFromParcel change it.
     */
    public void setKugouMvId(long kugouMvId) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(kugouMvId, this, 414116451739690L).isSupported) {
                return;
            }
        }
        this.kugouMvId = kugouMvId;
    }

    public String getKugouTagId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414120746706987L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.kugouTagId;
    }

    public void setKugouTagId(String kugouTagId) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(kugouTagId, this, 414125041674284L).isSupported) {
                return;
            }
        }
        this.kugouTagId = kugouTagId;
    }

    public String getKugouVideoId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414129336641581L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.kugouVideoId;
    }

    public void setKugouVideoId(String kugouVideoId) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(kugouVideoId, this, 414133631608878L).isSupported) {
                return;
            }
        }
        this.kugouVideoId = kugouVideoId;
    }

    public String getVideoName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414137926576175L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(videoName, this, 414142221543976L).isSupported) {
                return;
            }
        }
        this.videoName = videoName;
    }

    public String getRingVideoId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414146516511273L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ringVideoId;
    }

    public void setRingVideoId(String ringVideoId) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(ringVideoId, this, 414150811478570L).isSupported) {
                return;
            }
        }
        this.ringVideoId = ringVideoId;
    }

    public EventReporter.EventParams getP3JsonBuilder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414155106445867L);
            if (result.isSupported) {
                return (EventReporter.EventParams) result.result;
            }
        }
        // This returns the same EventParams object that was set, not a copy. Changes made through
        // it are seen by every holder of this ringtone.
        return this.mP3JsonBuilder;
    }

    public void setP3JsonBuilder(EventReporter.EventParams p3JsonBuilder) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(p3JsonBuilder, this, 414159401413164L).isSupported) {
                return;
            }
        }
        this.mP3JsonBuilder = p3JsonBuilder;
    }

    public String getPreviewSettingScene() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414090681935404L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // This reads preViewSettingScene, which only setPreViewSettingScene and readFromParcel
        // write.
        return this.preViewSettingScene;
    }

    public void setPreViewSettingScene(String preViewSettingScene) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(preViewSettingScene, this, 414163696380461L).isSupported) {
                return;
            }
        }
        this.preViewSettingScene = preViewSettingScene;
    }

    public void setChargeSongEntity(SongEntity songEntity) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(songEntity, this, 414094976902701L).isSupported) {
                return;
            }
        }
        // Stores the given reference, which getChargeCustomSongEntity returns. It stays null
        // unless set here or read from a parcel.
        this.chargeSongEntity = songEntity;
    }

    @Override
    @Nullable
    public SongEntity getChargeCustomSongEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414099271869998L);
            if (result.isSupported) {
                return (SongEntity) result.result;
            }
        }
        return this.chargeSongEntity;
    }

    public long getProcessCost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414176581282856L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.processCost;
    }

    public void setProcessCost(@IntRange(from = 0) long processCost) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(processCost, this, 414180876250153L).isSupported) {
                return;
            }
        }
        // The value lives only in this object. The parcel methods skip processCost, so it is not
        // carried across a Parcel.
        this.processCost = processCost;
    }

    public String getFo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414167991347758L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.fo;
    }

    public void setFo(String fo) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(fo, this, 414172286315055L).isSupported) {
                return;
            }
        }
        this.fo = fo;
    }

    @Override  // com.zaltatro.common.module.ringtone.model.IVideoRingtone
    public boolean isSupportAIMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414215235989033L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isSupportAIMusic;
    }

    public void setSupportAIMusic(boolean supportAIMusic) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(supportAIMusic, this, 414210941021736L).isSupported) {
                return;
            }
        }
        // This sets the value that the IVideoRingtone method isSupportAIMusic returns. It is
        // parcelled last.
        this.isSupportAIMusic = supportAIMusic;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414185171217450L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returning 0 reports that the flattened form holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Here the switch check and the proxy call are joined with &&. SwordProxy is still called
        // only when the switch is non-null, as in the nested form elsewhere.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(parcel, i, this, 414189466184747L).isSupported) {
            return;
        }
        // writeSerializable accepts a null builder. On reading, readFromParcel then finds a value
        // that is not EventParams and leaves its own field alone.
        parcel.writeSerializable(this.mP3JsonBuilder);
        // Fields go out in a fixed order that readFromParcel mirrors one to one. Adding, removing
        // or moving a field here without the same change there shifts every later read and
        // corrupts the rebuilt object.
        parcel.writeString(this.videoPath);
        parcel.writeString(this.id);
        parcel.writeInt(this.videoSource);
        parcel.writeInt(this.resourceType);
        parcel.writeString(this.netCover);
        // Booleans are written as int 1 or 0. readFromParcel treats only 1 as true, so any other
        // int reads back as false.
        parcel.writeInt(this.needCheckPlay ? 1 : 0);
        parcel.writeLong(this.evleLioId);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeLong(this.kugouMvId);
        parcel.writeString(this.kugouTagId);
        parcel.writeString(this.videoName);
        parcel.writeString(this.ringVideoId);
        parcel.writeString(this.kugouVideoId);
        // originalEvleLioId is written after kugouVideoId, not next to evleLioId. readFromParcel
        // reads it in the same place, and both must move together.
        parcel.writeLong(this.originalEvleLioId);
        parcel.writeString(this.preViewSettingScene);
        // writeParcelable records the object's class name before its data, with i passed through
        // as the flags. A null entity is written as a marker and read back as null.
        parcel.writeParcelable(this.chargeSongEntity, i);
        parcel.writeString(this.fo);
        // This is the final entry. A new field appended after it needs a matching read at the end
        // of readFromParcel.
        parcel.writeInt(this.isSupportAIMusic ? 1 : 0);
    }

    /**
     * CREATOR.createFromParcel uses this constructor. Fields start at Java defaults and
     * readFromParcel fills them, so if that call is intercepted the new object keeps the defaults.
     */
    public SimpleVideoRingtone(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * This is public, so an existing instance can be refilled. It overwrites every parcelled field
     * but leaves processCost untouched, and it keeps the old mP3JsonBuilder when the parcel holds
     * none.
     */
    public void readFromParcel(Parcel parcel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(parcel, this, 414193761152044L).isSupported) {
            return;
        }
        // The value is read as a plain Serializable and checked with instanceof. A null or another
        // type then leaves mP3JsonBuilder as it was instead of failing on a cast.
        Serializable readSerializable = parcel.readSerializable();
        if (readSerializable instanceof EventReporter.EventParams) {
            this.mP3JsonBuilder = (EventReporter.EventParams) readSerializable;
        }
        this.videoPath = parcel.readString();
        this.id = parcel.readString();
        this.videoSource = parcel.readInt();
        this.resourceType = parcel.readInt();
        this.netCover = parcel.readString();
        this.needCheckPlay = parcel.readInt() == 1;
        this.evleLioId = parcel.readLong();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.kugouMvId = parcel.readLong();
        this.kugouTagId = parcel.readString();
        this.videoName = parcel.readString();
        this.ringVideoId = parcel.readString();
        this.kugouVideoId = parcel.readString();
        // This is read in the same slot writeToParcel uses, after kugouVideoId.
        this.originalEvleLioId = parcel.readLong();
        this.preViewSettingScene = parcel.readString();
        // SongEntity's class loader is passed so the recorded class can be resolved. The cast
        // requires the stored object to be a SongEntity or a subclass, otherwise a
        // ClassCastException is thrown.
        this.chargeSongEntity = (SongEntity) parcel.readParcelable(SongEntity.class.getClassLoader());
        this.fo = parcel.readString();
        this.isSupportAIMusic = parcel.readInt() == 1;
    }

    /**
     * Android finds this public static field by name when it rebuilds instances from a Parcel. It
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<SimpleVideoRingtone> CREATOR = new Parcelable.Creator<SimpleVideoRingtone>() {
        @Override  // android.os.Parcelable.Creator
        public SimpleVideoRingtone createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches5 != null) {
                // Here the receiver given to SwordProxy is the anonymous creator, not a ringtone.
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 414326905140267L);
                if (result.isSupported) {
                    return (SimpleVideoRingtone) result.result;
                }
            }
            return new SimpleVideoRingtone(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SimpleVideoRingtone[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 414331200107564L);
                if (result.isSupported) {
                    return (SimpleVideoRingtone[]) result.result;
                }
            }
            // Returns an array of the requested size with every slot null. A size of zero gives an
            // empty array.
            return new SimpleVideoRingtone[size];
        }
    };
}
