/*
 * Carries a magic key, an argument string and an update flag through Android Parcels.
 * writeToParcel writes the two strings and then the flag as one byte, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Each getter and Parcelable method
 * first asks SwordProxy while SwordSwitches.switches2 is non-null, and returns the proxy's result
 * when isSupported is set. Otherwise it falls back to the plain field logic.
 */
package com.zaltatro.android.app.eq.manager

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AIMusicArgs(private var magicKey: String?, private var args: String?, private var isNeedUpdateArgs: Boolean) : Parcelable {
    companion object {
        /**
         * Kept as a plain static field because the Android Parcelable framework looks up CREATOR
         * by that name.
         */
        @JvmField
        val CREATOR: ParcelCreator = ParcelCreator()
    }

    /**
     * Reads the fields in writeToParcel's order, so the two methods must change together; any
     * non-zero flag byte becomes true.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readByte().toInt() != 0)

    fun getArgs(): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 143026706519060L)
            if (result.isSupported) return result.result as String?
        }
        return this.args
    }

    fun getMagicKey(): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 143018116584466L)
            if (result.isSupported) return result.result as String?
        }
        return this.magicKey
    }

    fun isNeedUpdateArgs(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 143035296453654L)
            if (result.isSupported) return result.result as Boolean
        }
        return this.isNeedUpdateArgs
    }

    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 143052476323346L)
            if (result.isSupported) return result.result as Int
        }
        return 0
    }

    override fun toString(): String {
        return "AIMusicArgs(magicKey=" + this.magicKey + ", args=" + this.args + ", isNeedUpdateArgs=" + this.isNeedUpdateArgs + ')'
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the proxy claims the call, none of the three fields is written to the parcel.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(parcel, flags, this, 143048181356049L).isSupported) {
            return
        }
        parcel.writeString(this.magicKey)
        parcel.writeString(this.args)
        parcel.writeByte(if (this.isNeedUpdateArgs) 1.toByte() else 0.toByte())
    }

    class ParcelCreator : Parcelable.Creator<AIMusicArgs> {
        override fun newArray(size: Int): Array<AIMusicArgs?> {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(size, this, 143116900833809L)
                if (result.isSupported) {
                    return result.result as Array<AIMusicArgs?>
                }
            }
            // Every slot starts as null for the framework to fill.
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): AIMusicArgs {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(parcel, this, 143112605866512L)
                if (result.isSupported) return result.result as AIMusicArgs
            }
            return AIMusicArgs(parcel)
        }
    }
}
