/*
 * Holds three Int values (mode, level, count) and three strings (source, reportId, extra) and
 * moves them across Android Parcels. Apart from the parcel constructor, nothing here changes them
 * from their defaults of 0 and empty text. writeToParcel and the parcel constructor share one
 * order, which differs from declaration order. The hooked methods defer to SwordProxy when
 * SwordSwitches.switches2 is non-null and the proxy's result reports isSupported.
 */
package com.zaltatro.android.ads.feev4

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class QualityPckBIParam : Parcelable {
    private var mode: Int = 0

    private var level: Int = 0


    private var source: String = ""


    private var reportId: String = ""


    private var extra: String = ""
    private var count: Int = 0

    constructor()

    /**
     * Reads mode, source, reportId, level, extra and count exactly as writeToParcel writes them. A
     * null string read back becomes the text null through toString, never Kotlin null.
     */
    constructor(parcel: Parcel) : this() {
        mode = parcel.readInt()
        source = parcel.readString().toString()
        reportId = parcel.readString().toString()
        level = parcel.readInt()
        extra = parcel.readString().toString()
        count = parcel.readInt()
    }



    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162358354606609L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }



    /**
     * Any change to this order needs the same change in the parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(dest, flags, this, 162362649573906L).isSupported) {
            return
        }
        dest.writeInt(mode)
        dest.writeString(source)
        dest.writeString(reportId)
        dest.writeInt(level)
        dest.writeString(extra)
        dest.writeInt(count)
    }

    companion object CREATOR : Parcelable.Creator<QualityPckBIParam> {
        override fun createFromParcel(parcel: Parcel): QualityPckBIParam {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(parcel, this, 162397009312786L)
                if (result.isSupported) {
                    return result.result as QualityPckBIParam
                }
            }
            return QualityPckBIParam(parcel)
        }

        override fun newArray(size: Int): Array<QualityPckBIParam?> {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(size, this, 162401304280083L)
                if (result.isSupported) {
                    return result.result as Array<QualityPckBIParam?>
                }
            }
            return arrayOfNulls(size)
        }
    }
}
