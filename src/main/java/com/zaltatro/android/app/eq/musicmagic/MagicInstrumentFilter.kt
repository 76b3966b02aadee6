/*
 * Decides whether one instrument effect is offered for the current track by testing the
 * instrument's bit mask against the value that PlaybackServiceUtil.getCurrentPosition() returns,
 * using QualityEntityUtil.hasAllBits. The constructor stores its key in a one-entry list, which
 * filterSupportedInstruments walks with the same test. defaultVipType answers 3 when the bit is
 * missing and otherwise defers to the base handler.
 */
package com.zaltatro.android.app.eq.musicmagic

import app.viper.SongQualityHandler
import com.zaltatro.android.common.entity.QualityEntityUtil
import com.zaltatro.framework.service.util.PlaybackServiceUtil

class MagicInstrumentFilter(@MusicMagicManager.MagicKey private val magicKey: String) : SongQualityHandler(magicKey) {
    private val magicKeys: MutableList<String> = ArrayList()

    init {
        magicKeys.add(magicKey)
    }

    private fun filterSupportedInstruments(): List<String> {
        val result: MutableList<String> = ArrayList()
        for (index in magicKeys.indices) {
            val mask = getInstrumentMask(magicKeys[index])
            val currentQuality = PlaybackServiceUtil.getCurrentPosition()
            val isSupport = QualityEntityUtil.hasAllBits(currentQuality, mask)
            if (isSupport) result.add(magicKeys[index])
        }
        return result
    }

    override fun defaultVipType(): Int {
        val mask = getInstrumentMask(magicKey)
        val currentQuality = PlaybackServiceUtil.getCurrentPosition()
        val isSupport = QualityEntityUtil.hasAllBits(currentQuality, mask)
        // Example: for key "guitar" the mask is 8388608 (bit 23); if that bit is clear, the result
        // is 3.
        return if (!isSupport) 3 else super.defaultVipType()
    }

    override fun isSupport(): Boolean {
        filterSupportedInstruments()
        return super.isSupport()
    }

    companion object InstrumentMaskCompanion {
        // 各乐器对应的音质位掩码，未知乐器返回 -1
        fun getInstrumentMask(instrument: String): Long {
            // Each known instrument maps to a single bit: 524288 is bit 19, 2097152 is bit 21,
            // 4194304 is bit 22 and 8388608 is bit 23.
            return if ("flute" == instrument) {
                524288L
            } else if ("surnay" == instrument) {
                2097152L
            } else if ("saxophone" == instrument) {
                4194304L
            } else if ("guitar" == instrument) {
                8388608L
            } else -1L
        }
    }


}
