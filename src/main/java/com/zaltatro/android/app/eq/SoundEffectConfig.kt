package com.zaltatro.android.app.eq

import com.zaltatro.android.app.eq.soundeffect.HAData
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.Utils
import app.user.CommonEnvManager
import app.user.GlobalVariableAccess
import app.audio2.UrlUtils

class SoundEffectConfig {

    companion object {

        val isEnabled: Boolean
            get() = CommonEnvManager.isHaEffectEnabled()

        /**
         * No switch in this tree blocks speed changes outright: false, so the national speed limit is
         * decided by the song's policy (KGPlayerManager.checkNationalSpeedLimit).
         */
        fun isSpeedChangeBlocked(): Boolean = false

        /** Other effects are blocked while the healing effect (isEnabled) plays. */
        fun isEffectBlocked(): Boolean = isEnabled

        /** Title of the healing (HA) effect that is on: its type (C2/C3, as c2Data/c3Data name it), "" when none. */
        val eqTitle: String
            get() = CommonEnvManager.getHaEffectType() ?: ""

        val effectUrl: String?
            get() = GlobalVariableAccess.getInstance().getStringOrDefault(1015, "")

        /**
         * The getter rebuilds HAData on every read, so a changed config URL takes effect on the
         * next access.
         */
        val c3Data get(): HAData {
            val c3Url = Utils.getConfigOrDefault(
                CommonConfigKeys.healingMusicBinauralBeats,
                "http://media.example/c6ec3022f626ed3ac7af11409e66a7a6.xml"
            )
            // The save path is viperDir plus the URL's file name, so URLs with the same file name
            // share one local file.
            val saveFile = EqManager.viperDir + UrlUtils.getFileName(c3Url)
            return HAData("C3", c3Url, saveFile)
        }

        val c2Data get(): HAData {
            val c2Url = Utils.getConfigOrDefault(
                CommonConfigKeys.healingMusicSoundRotateAround,
                "http://media.example/14a8ff4cfac93b32438e3c5a5125e003.xml"
            )
            val saveFile = EqManager.viperDir + UrlUtils.getFileName(c2Url)
            return HAData("C2", c2Url, saveFile)
        }
    }
}
