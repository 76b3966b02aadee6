/*
 * Defines the LBook effect with eq id D4, whose IRS path comes from ChannelHelper type 3; the VPF
 * path stays the base default and enable and disable come from LBookV4ASoundEffect.
 */
package com.zaltatro.android.app.eq.soundeffect

import android.os.Parcel
import android.os.Parcelable
import chain.ChannelHelper

class LBookVirEnvEffect : LBookV4ASoundEffect {

    override fun getEqId(): String = "D4"

    override fun getV4AIRSFilePath(): String {
        return ChannelHelper.forType(3).getPFBFilePath()
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<LBookVirEnvEffect> {
        override fun createFromParcel(parcel: Parcel): LBookVirEnvEffect {
            return LBookVirEnvEffect(parcel)
        }

        override fun newArray(size: Int): Array<LBookVirEnvEffect?> {
            return arrayOfNulls(size)
        }
    }

}
