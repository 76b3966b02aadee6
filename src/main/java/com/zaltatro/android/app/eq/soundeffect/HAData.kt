/*
 * Holds an HA effect's id, download URL and local file path, and makes them Parcelable.
 * writeToParcel writes the three strings in the order id, url, filePath, the parcel constructor
 * reads them back in that order, and CREATOR rebuilds instances through that constructor. Each
 * override first defers to SwordProxy when the switch is set and the proxy reports support.
 */
package com.zaltatro.android.app.eq.soundeffect

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class HAData(
    val id: String?,
    val url: String?,
    val filePath: String?
) : Parcelable {

    /**
     * The reads must follow writeToParcel's order, or the values would land in the wrong fields,
     * for example the URL in id; readString can return null, which the nullable properties accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(dest, flags, this, 141665201865751L).isSupported
        ) {
            return
        }
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(filePath)
    }

    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141660906898454L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // 0 means the contents hold no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HAData> {
        override fun createFromParcel(parcel: Parcel): HAData {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(parcel, this, 141617957224980L)
                if (result.isSupported) {
                    return result.result as HAData
                }
            }
            return HAData(parcel)
        }

        override fun newArray(size: Int): Array<HAData?> {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(size, this, 141622252192277L)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Array<HAData?>
                }
            }
            // Returns an array of nulls of the requested size for the Parcel framework to fill.
            return arrayOfNulls(size)
        }
    }
}
