/*
 * Shares the enable and disable flow for LBook effects that load a VPF and an IRS file. Subclasses
 * supply eq ids and paths; enable turns on setEffectEnabled4, resets the controller, passes both
 * paths to setEffectParam and logs whether each file exists.
 */
package com.zaltatro.android.app.eq.soundeffect

import android.os.Parcel
import com.zaltatro.android.app.eq.EqManager
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.framework.service.util.PlayerLogger

abstract class LBookV4ASoundEffect : LBookSoundEffect {

    constructor(parcel: Parcel) : super(parcel)

    constructor() : super()

    /**
     * Both paths default to empty; subclasses override the ones they use.
     */
    open fun getV4AVPFFilePath(): String = ""

    open fun getV4AIRSFilePath(): String = ""

    override fun disable(byUser: Boolean) {
        super.disable(byUser)
        val manager = playerManager ?: return

        manager.setEffectEnabled4(false)
    }

    override fun enable(byUser: Boolean) {
        super.enable(byUser)
        // Stops if the base enable left the effect off, so nothing reaches the player.
        if (!isEnable) {
            return
        }
        val manager = playerManager ?: return

        DefaultPrefs.getInstance().setLBookViperEqUsable(true)
        sendUsableChange(true)
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults)

        manager.setEffectEnabled4(true)
        manager.resetEffectController()
        val vpfFile = getV4AVPFFilePath()
        val irsFile = getV4AIRSFilePath()
        manager.setEffectParam(vpfFile, irsFile, 8)

        PlayerLogger.logSimple(
            "player_viper",
            "lbook enable vpfPath=" + vpfFile + ", exist=" + FileUtil.isFileExist(vpfFile) +
                    ", irsPath=" + irsFile + ", exist=" + FileUtil.isFileExist(irsFile)
        )
    }

}
