/*
 * Defines the LBook effect with eq id D1, which uses setEffectEnabled7 and AR room data instead of
 * V4A files. enable runs the base enable and stops if the effect is still off or no player manager
 * exists. Otherwise it marks the LBook Viper EQ usable, sets EQ and BV to EqManager.zeroGains and
 * spaceDefaults, turns the effect on and pushes the saved room setting. disable only turns it off.
 */
package com.zaltatro.android.app.eq.soundeffect

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.android.app.eq.EqManager
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.framework.service.KGPlayerManager

class LBookPresenceEffect : LBookSoundEffect {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    private fun setARRoomSetting(arRoomSetting: EqManager.ArRoomSetting) {
        // Runs only when bit 0x01 of change is set, since and binds tighter than the comparison;
        // enable sets change to 1, so 1 and 0x01 = 1 passes.
        if (arRoomSetting.change and 0x01 > 0) {
            val le = arRoomSetting.listenerPosition
            // listenerPosition must hold at least three entries or indexing fails.
            KGPlayerManager.getInstance().setEffectLevels(le[0], le[1], le[2], arRoomSetting.speakerCount)
            val elements: MutableList<ViperAREffect.SpeakElement>? = ViperAREffect.bytesToSpeakElementList(
                KGPlayerManager.getInstance().effectExtra
            )
            // Push the ids of the currently known speakers back to the player
            if (elements != null && !elements.isEmpty()) {
                val levels = IntArray(elements.size)
                for (i in elements.indices) {
                    levels[i] = elements[i].id
                }
                // An empty or null list from effectExtra skips this step but not the serialization
                // below.
                KGPlayerManager.getInstance().setEffectLevels(levels)
            }
            val result = ViperAREffect.speakerObjectsSerialize(arRoomSetting.speakerObjects)
            // Speaker objects are serialized and sent after the levels.
            KGPlayerManager.getInstance().analyzeEffectData(result)
        }
    }

    override fun disable(byUser: Boolean) {
        super.disable(byUser)
        val manager = playerManager ?: return

        manager.setEffectEnabled7(false)
    }

    override fun enable(byUser: Boolean) {
        super.enable(byUser)
        if (!isEnable) {
            return
        }
        val manager = playerManager ?: return

        DefaultPrefs.getInstance().setLBookViperEqUsable(true)
        sendUsableChange(true)
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults)
        manager.setEffectEnabled7(true)

        val arRoomSetting = EqManager.getArRoomSetting()
        // Forcing 1 makes setARRoomSetting apply the whole setting every time the effect is
        // enabled.
        arRoomSetting.change = 1
        setARRoomSetting(arRoomSetting)
    }

    override fun getEqId(): String = "D1"

    companion object CREATOR : Parcelable.Creator<LBookPresenceEffect> {
        override fun createFromParcel(parcel: Parcel): LBookPresenceEffect {
            return LBookPresenceEffect(parcel)
        }

        override fun newArray(size: Int): Array<LBookPresenceEffect?> {
            return arrayOfNulls(size)
        }
    }

}
