/*
 * Holds one song quality entry and carries it across Android Parcels. writeToParcel writes a
 * version number and then the fields in a fixed order. The Parcel constructor reads them back in
 * that same order and uses the version to decide whether an svip int follows. The companion
 * supplies the CREATOR that Android uses to rebuild instances, the file type codes, and helpers
 * that search a list for the immersive type or compare two entries by type.
 */
package com.zaltatro.dto.sing.song.songs

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.common.base.INoProguard

/**
 * 音乐品质信息。
 */
class QMSongQuality : INoProguard, Parcelable {
    var strFileMid: String? = ""//业务侧对应quality + qqfileinfo的表的fileid start 
    var strFileExt: String? = ""//类型normal or vip 
    var strFileName: String?=""//文件名称 
    var strVipName: String?=""//名称，例如：音乐包音质 普通音质 
    var strFileBackgroundUrl: String? = ""//背景图片地址 
    var ifileId: Int = 0 //qqfileinfo表的fileid 
    var ifileType: Int = 0//音乐文件类型 
    var ifileSize: Int = 0//音乐文件大小
    var vipLevel = 0 // 1：vip 2：镭钻vip 3：绿钻vip
    var svip: Int = 0 // 1:音乐包

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    constructor(source: Parcel) {
        val parcelVer = source.readInt()
        ifileId = source.readInt()
        ifileType = source.readInt()
        ifileSize = source.readInt()
        strFileMid = source.readString()
        strFileExt = source.readString()
        strFileName = source.readString()
        strVipName = source.readString()
        strFileBackgroundUrl = source.readString()
        vipLevel = source.readInt()
        // 版本1的数据中没有svip字段
        svip = if (parcelVer <= 1) {
            0
        } else {
            source.readInt()
        }
    }

    /**
     * Leaves every field at its declared default: empty strings and zero numbers.
     */
    constructor()

    companion object {

        //非音效文件类型
        const val SOUND_FILE_TYPE_HQ = 1//HQ 普通品质
        const val SOUND_FILE_TYPE_NORMAL = 2//标准
        //音效文件类型
        const val SOUND_FILE_TYPE_ENHANCE = 11//增强
        const val SOUND_FILE_TYPE_NEAR_FIELD = 12//近场

        /**
         * **杜比全景声**
         */
        const val SOUND_FILE_TYPE_IMMERSIVE = 14//沉浸
        /**
         * **纯净模式**
         */
        const val SOUND_FILE_TYPE_PURE = 15//纯净
        /**
         * **丝滑模式**
         */
        const val SOUND_FILE_TYPE_SMOOTH = 16//丝滑
        /**
         * **营造远场**
         */
        const val SOUND_FILE_TYPE_FAR_FIELD = 17//远场

        /**
         * **重低音**
         */
        const val SOUND_FILE_TYPE_HEAVY_LOW = 18//重低音

        // @JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism
        // looks up by name.
        @JvmField
        val CREATOR: Parcelable.Creator<QMSongQuality> = object : Parcelable.Creator<QMSongQuality> {
            override fun createFromParcel(source: Parcel): QMSongQuality {
                return QMSongQuality(source)
            }

            override fun newArray(size: Int): Array<QMSongQuality?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 是否存在沉浸音质
         */
        fun checkImmersiveQuality(qualityList: List<QMSongQuality?>?): Boolean {
            // A null or empty list gives false, and null elements are skipped because the safe
            // call yields null, never 14.
            if (qualityList.isNullOrEmpty()) {
                return false
            }
            for (quality in qualityList) {
                if (quality?.ifileType == SOUND_FILE_TYPE_IMMERSIVE) {
                    return true
                }
            }
            return false
        }
        
        @JvmStatic
        fun isSame(a: QMSongQuality?, b: QMSongQuality?): Boolean {
            // A missing entry counts as the standard type 2. isSame(null, type 2) is true and
            // isSame(null, type 1) is false. Two nulls give false, because b?.ifileType is null.
            return when {
                a == null -> b?.ifileType == SOUND_FILE_TYPE_NORMAL
                b == null -> a.ifileType == SOUND_FILE_TYPE_NORMAL
                else -> a.ifileType == b.ifileType
            }
        }
    }

    /**
     * Only 1 counts, so the default 0 gives false.
     */
    fun isSuperVipQuality(): Boolean {
        return svip == 1
    }


    override fun toString(): String {
        return ("QMSongQuality( ifileType=$ifileType, ifileSize=$ifileSize, strFileMid=$strFileMid, strFileExt=$strFileExt, strFileName=$strFileName, strVipName=$strVipName, vipLevel=$vipLevel")

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written first so the reader knows which fields follow.
        dest.writeInt(parcelVer)
        dest.writeInt(ifileId)
        dest.writeInt(ifileType)
        dest.writeInt(ifileSize)
        dest.writeString(strFileMid)
        dest.writeString(strFileExt)
        dest.writeString(strFileName)
        dest.writeString(strVipName)
        dest.writeString(strFileBackgroundUrl)
        dest.writeInt(vipLevel)
        dest.writeInt(svip)
    }

    /**
     * Version stamp for each parcel. The reader reads svip only when the stamp is above 1.
     */
    private val parcelVer = 1
}
