/*
 * Holds one video-ringtone request: clip bounds, ring offsets, file paths, song and singer ids,
 * flags and reporting parameters. It travels between Android components as a Parcelable.
 * writeToParcel and the parcel constructor must handle fields in exactly the same order, because
 * values are read back by position, so adding or moving a field means changing both. CREATOR feeds
 * the parcel constructor, and uniqueId falls back to other identifiers when it is not set.
 */
package com.zaltatro.shortvideo.videoringtone

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import analytics.EventReporter
import com.zaltatro.android.app.player.shortvideo.bravarel.entity.ISvBravaRelEntity
import com.zaltatro.android.norrovel.entity.SongEntity
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import kotlin.jvm.JvmField
import kotlin.jvm.Transient

/**
 * createFromParcel always builds this base type, so a subclass's extra fields do not survive a
 * parcel round trip.
 */
open class SvCommVRingToneData() : Parcelable {
    // 来源
    var fromType = 0
    /**
     * 音乐ID 歌曲列表中的混合id
     */
    var songMixId = 0L
    // 歌手ID 歌手id
    var singerId = 0L
    /**
     * 指定视频的开始时间
     */
    var videoStart = 0L
    /**
     * 指定视频的结束时间
     */
    var videoEnd = 0L
    /**
     * 指定铃声的开始时间
     */
    var ringStartOffset = 0L
    /**
     * 指定铃声的结束时间
     */
    var ringEndOffset = 0L
    /**
     * 视频封面
     */
    var videoCover: String? = null
    /**
     * 视频路径
     */
    var videoPath: String? = null
    /**
     * 视频路径列表
     */
    var videoPathList: ArrayList<String>? = null
    /**
     * 视频hash
     */
    var videoHash: String? = null
    /**
     * 视频id
     */
    var videoId: String? = null
    var cid = 0
    /*
    * 视频来源
    * */
    var videoSource = 0

    /*
    * 资源类型
    * */
    var resourceType = 0

    /**
     * 视频编号
     */
    var videoLineId: String? = null
    /**
     * 视频名称
     */
    var videoName: String? = null
    /**
     * 音乐名称
     */
    var ringName: String? = null
    /**
     * 铃声路径
     */
    var ringPath: String? = null
    /**
    * 强制使用音乐id
    */
    var forceUseMixId = false


    // 是否需要获取歌曲 HighSet
    var needFetchSongHighSet = true
    // 是否是视频彩铃
    var isRingVideo = false
    /**
     * 视频是否已被设置过彩铃
     */
    var isInUse = false
    // 是否可以制作彩铃
    var canDiy = false
    /**
     * 音乐wrapper
     */
    var kgTalleRel: KGTalleRel? = null
    /**
     * MV id
     */
    var mvId = -1L
    // 彩铃视频id
    var ringVideoId: String? = null
    /**
     * 网络封面地址
     */
    var netCover: String? = null
    /**
     * 来源
     */
    var source: String? = ""
    /***
     * p3埋点参数
     */
    var p3JsonBuilder: EventReporter.EventParams? =
        EventReporter.EventParams.newInstance().addParam("source", "未知来源").addParam("scene", "1")
    /**
     * 来源子类型
     */
    var fromSubType = -1

    var svBravaRelEntity: ISvBravaRelEntity? = null

    var uniqueId: String? = null
        get() {
            // TextUtils.isEmpty treats null and "" alike, so an explicitly set empty value still
            // falls through to the fallbacks.
            if (!TextUtils.isEmpty(field)) {
                return field
            }
            if (!TextUtils.isEmpty(videoHash)) {
                return videoHash
            } else if (!TextUtils.isEmpty(videoId)) {
                return videoId
            } else if (!TextUtils.isEmpty(videoPath)) {
                // Example: the field, videoHash and videoId are all empty and videoPath is
                // "/a/clip.mp4"; the result is whatever FileUtil.getFileNameWithoutExt returns for
                // that path. If videoPath is empty too, the getter returns "".
                return FileUtil.getFileNameWithoutExt(videoPath)
            }
            return ""
        }
        set

    /**
     * 收费歌曲信息
     */
    var chargeSongEntity: SongEntity? = null

    /**
     * This field is not written to the parcel either, so it is false again after unparceling.
     */
    @Transient
    var isMultiCharge = false

    var historySetType: String? = null

    var isMvNeedPay = false

    var h5ActivityId = 0

    var h5UserSign: String? = null

    var h5TagId: String? = null

    /**
     * Calling this() first runs every declared initializer. Fields that are never parceled
     * (netCover, p3JsonBuilder, fromSubType, isMultiCharge) therefore come back with their
     * defaults, not the sender's values.
     */
    constructor(parcel: Parcel) : this() {
        fromType = parcel.readInt()
        songMixId = parcel.readLong()
        singerId = parcel.readLong()
        videoStart = parcel.readLong()
        videoEnd = parcel.readLong()
        ringStartOffset = parcel.readLong()
        ringEndOffset = parcel.readLong()
        videoCover = parcel.readString()
        videoPath = parcel.readString()
        // readStringList fills an existing list rather than returning one, so a fresh list is
        // needed, and videoPathList is non-null after unparceling.
        videoPathList = ArrayList()
        parcel.readStringList(videoPathList!!)
        videoHash = parcel.readString()
        videoId = parcel.readString()
        cid = parcel.readInt()
        videoSource = parcel.readInt()
        resourceType = parcel.readInt()
        videoLineId = parcel.readString()
        videoName = parcel.readString()
        ringName = parcel.readString()
        ringPath = parcel.readString()
        // Booleans travel as bytes, where 1 means true; any other byte reads as false.
        forceUseMixId = parcel.readByte().toInt() == 1
        needFetchSongHighSet = parcel.readByte().toInt() == 1
        isRingVideo = parcel.readByte().toInt() == 1
        isInUse = parcel.readByte().toInt() == 1
        canDiy = parcel.readByte().toInt() == 1
        // Passing the class's own loader lets the platform find KGTalleRel when it rebuilds the
        // object.
        kgTalleRel = parcel.readParcelable(KGTalleRel::class.java.classLoader)
        mvId = parcel.readLong()
        ringVideoId = parcel.readString()
        source = parcel.readString()
        (parcel.readSerializable() as? ISvBravaRelEntity)?.let { svBravaRelEntity = it }
        // The value read here is what the getter produced on the writing side. A fallback such as
        // videoHash becomes the stored field, so later changes to videoHash no longer change
        // uniqueId.
        uniqueId = parcel.readString()
        (parcel.readParcelable(SongEntity::class.java.classLoader) as? SongEntity)?.let {
            chargeSongEntity = it
        }
        historySetType = parcel.readString()
        isMvNeedPay = parcel.readByte().toInt() == 1
        h5ActivityId = parcel.readInt()
        h5UserSign = parcel.readString()
        h5TagId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here pairs with the read at the same position in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fromType)
        parcel.writeLong(songMixId)
        parcel.writeLong(singerId)
        parcel.writeLong(videoStart)
        parcel.writeLong(videoEnd)
        parcel.writeLong(ringStartOffset)
        parcel.writeLong(ringEndOffset)
        parcel.writeString(videoCover)
        parcel.writeString(videoPath)
        parcel.writeStringList(videoPathList)
        parcel.writeString(videoHash)
        parcel.writeString(videoId)
        parcel.writeInt(cid)
        parcel.writeInt(videoSource)
        parcel.writeInt(resourceType)
        parcel.writeString(videoLineId)
        parcel.writeString(videoName)
        parcel.writeString(ringName)
        parcel.writeString(ringPath)
        parcel.writeByte((if (forceUseMixId) 1 else 0).toByte())
        parcel.writeByte((if (needFetchSongHighSet) 1 else 0).toByte())
        parcel.writeByte((if (isRingVideo) 1 else 0).toByte())
        parcel.writeByte((if (isInUse) 1 else 0).toByte())
        parcel.writeByte((if (canDiy) 1 else 0).toByte())
        parcel.writeParcelable(kgTalleRel, flags)
        parcel.writeLong(mvId)
        parcel.writeString(ringVideoId)
        parcel.writeString(source)
        parcel.writeSerializable(svBravaRelEntity)
        // Writing through the getter stores the resolved fallback, not the possibly empty backing
        // field.
        parcel.writeString(uniqueId)
        parcel.writeParcelable(chargeSongEntity, flags)
        parcel.writeString(historySetType)
        parcel.writeByte((if (isMvNeedPay) 1 else 0).toByte())
        parcel.writeInt(h5ActivityId)
        parcel.writeString(h5UserSign)
        parcel.writeString(h5TagId)
    }

    /**
     * 是否来自视频铃声壁纸弹窗
     */
    fun isFromSvRingtoneWallpaperDialog(): Boolean {
        // The length call only guards against null. The result is true only when source equals one
        // of the two literals, and false for null or any other text.
        return source?.length?.let { source == "播放页更多" || source == "单曲更多" } ?: false
    }

    fun getVideoSourceString(): String {
        // Codes 1 to 6 map to labels. The default videoSource of 0 and any other value give the
        // unknown label.
        return when (videoSource) {
            1 -> {
                "数据库"
            }
            2 -> {
                "铃声彩铃模块"
            }
            3 -> {
                "横屏视频播放页"
            }
            4 -> {
                "竖屏MV播放页"
            }
            5 -> {
                "播放页写真视频"
            }
            6 -> {
                "铃声彩铃模块视频彩铃"
            }
            else -> {
                "未知"
            }
        }
    }

    override fun toString(): String {
        // Only a subset of fields appears here; singerId, cid, the flags and the h5 and charge
        // fields are left out of the output.
        return "SvCommVRingToneData(fromType=$fromType, songMixId=$songMixId, videoStart=$videoStart, videoEnd=$videoEnd, ringStartOffset=$ringStartOffset, ringEndOffset=$ringEndOffset, videoCover=$videoCover, videoPath=$videoPath, videoHash=$videoHash, videoId=$videoId, videoLineId=$videoLineId, videoName=$videoName, ringName=$ringName, ringPath=$ringPath, kgTalleRel=$kgTalleRel)"
    }

    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<SvCommVRingToneData> = object : Parcelable.Creator<SvCommVRingToneData> {
            override fun createFromParcel(source: Parcel): SvCommVRingToneData {
                return SvCommVRingToneData(source)
            }

            // The array starts with every slot null; the platform fills it as it reads each
            // element.
            override fun newArray(size: Int): Array<SvCommVRingToneData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
