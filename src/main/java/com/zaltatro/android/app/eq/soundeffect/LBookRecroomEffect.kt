/*
 * Defines the LBook effect with eq id D2, whose IRS path comes from ChannelHelper type 2; the VPF
 * path stays the base default and enable and disable come from LBookV4ASoundEffect.
 */
package com.zaltatro.android.app.eq.soundeffect

import android.os.Parcel
import android.os.Parcelable
import chain.ChannelHelper

class LBookRecroomEffect : LBookV4ASoundEffect {

    override fun getEqId(): String = "D2"

    override fun getV4AIRSFilePath(): String {
        return ChannelHelper.forType(2).getPFBFilePath()
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<LBookRecroomEffect> {
        override fun createFromParcel(parcel: Parcel): LBookRecroomEffect {
            return LBookRecroomEffect(parcel)
        }

        override fun newArray(size: Int): Array<LBookRecroomEffect?> {
            return arrayOfNulls(size)
        }
    }

}
