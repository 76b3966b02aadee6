/*
 * Defines the LBook effect with eq id D3, whose IRS path comes from ChannelHelper type 4; the VPF
 * path stays the base default and the enable and disable steps come from LBookV4ASoundEffect.
 */
package com.zaltatro.android.app.eq.soundeffect

import android.os.Parcel
import android.os.Parcelable
import chain.ChannelHelper

class LBookMellowEffect : LBookV4ASoundEffect {

    override fun getEqId(): String = "D3"

    override fun getV4AIRSFilePath(): String {
        return ChannelHelper.forType(4).getPFBFilePath()
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<LBookMellowEffect> {
        override fun createFromParcel(parcel: Parcel): LBookMellowEffect {
            return LBookMellowEffect(parcel)
        }

        override fun newArray(size: Int): Array<LBookMellowEffect?> {
            return arrayOfNulls(size)
        }
    }
}
