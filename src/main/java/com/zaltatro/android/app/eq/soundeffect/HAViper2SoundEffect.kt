/*
 * Wraps an HAData as a downloadable sound effect that drives the player's ViPER effect. download
 * fetches the URL into filePath and isExist checks that this file is there. enable flattens EQ and
 * space settings and loads the file into the player as a ViPERCreativeCoreConfig; open and close
 * set and clear the HA effect type on HaEffectProvider. canEnable reads the current song quality,
 * from playerManager in the master process or from PlaybackServiceUtil elsewhere, and maps it to a
 * code. Parcelling writes the base SoundEffect state and then the HAData; equals and hashCode
 * combine the base state with data, and every other method first offers its call to SwordProxy.
 */
package com.zaltatro.android.app.eq.soundeffect

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.IntRange

import app.context2.AppState
import app.eq.chain.FileDownloader2
import app.eq.chain.HaEffectProvider

import com.zaltatro.android.app.eq.EqManager
import com.zaltatro.android.app.eq.manager.SoundEffectArgs
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.player.kugouplayer.effect.ViPERCreativeCoreConfig
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.service.util.PlayerLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import org.json.JSONObject

/**
 * HA Viper2音效
 */
class HAViper2SoundEffect : SoundEffect, DownloadableSoundEffect {
    /**
     * The only state this class adds; writeToParcel writes it after the base fields, and the
     * parcel constructor reads it in the same order.
     */
    private val data: HAData

    constructor(data: HAData) {
        this.data = data
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Reads after super(parcel) has consumed the base fields, matching writeToParcel, and uses
        // HAData's class loader to find its CREATOR; the !! throws NullPointerException if the
        // parcel held null.
        data = parcel.readParcelable(HAData::class.java.classLoader)!!
    }

    override fun isExist(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141596482387991L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A null or empty path counts as absent without touching the file system.
        return !TextUtils.isEmpty(data.filePath) && FileUtil.fileExists(data.filePath)
    }

    override fun download(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141600777355792L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val url = data.url
        val tmpPath = data.filePath
        // Downloads straight into filePath; the true or false outcome is passed to
        // VPFIRSSoundEffect.logDownload with the URL and path, then returned.
        val success = FileDownloader2.downloadWithFallback(url, null, tmpPath)
        VPFIRSSoundEffect.logDownload(url, null, tmpPath, null, null, null, success)
        return success
    }

    override fun canUse(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141570712584209L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return true
    }

    override fun isSupportLimitUse(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141575007551506L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    override fun synConfigToLocal(isOpen: Boolean) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(isOpen, this, 141540647812626L).isSupported
        ) {
            return
        }
    }

    override fun getEqId(): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141579302518803L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return data.id
    }

    override fun getEqType(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141583597486100L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    override fun toJSON(): JSONObject? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141592187420694L)
            if (result.isSupported) {
                return result.result as JSONObject?
            }
        }
        return null
    }

    override fun getSoundEffectArgs(): SoundEffectArgs? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141587892453397L)
            if (result.isSupported) {
                return result.result as SoundEffectArgs?
            }
        }
        return null
    }

    override fun open() {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy0Arg(this, 141536352845329L).isSupported
        ) {
            return
        }
        // Registers this effect's id with the provider; close replaces it.
        HaEffectProvider.getInstance().setHaEffectType(data.id)
    }

    override fun canEnable(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141557827681814L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // In the master process the quality comes from playerManager; if that is null, a
        // NullPointerException is reported to the crash handler rather than thrown, and 6 is
        // returned directly without the quality mapping.
        val quality = if (AppState.isMasterProcess()) {
            playerManager?.run {
                getCurrentQuality()
            } ?: run {
                KGUncaughtHandler.sendCrashToBugTree(NullPointerException("enable playerManager null"))
                return 6
            }
        } else {
            // Other processes ask the playback service for the current quality.
            PlaybackServiceUtil.getPlaybackQuality()
        }
        return canEnable(quality)
    }

    private fun canEnable(@IntRange(from = -2147483648L) songQuality: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(songQuality, this, 141562122649111L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Example: a Dolby-quality song gives 2, and any other quality value, including an unknown
        // one, gives 0.
        return if (songQuality == AudioQuality.QUALITY_DOLBY.type) 2 else 0
    }

    override fun enable(byUser: Boolean) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(byUser, this, 141553532714517L).isSupported
        ) {
            return
        }
        // super.enable decides isEnable; when it leaves the effect off, nothing below runs.
        super.enable(byUser)
        if (!isEnable) {
            return
        }

        // Sets EQ gains to EqManager.zeroGains and the space values to spaceDefaults before the
        // ViPER effect is switched on.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults)
        // disable switches off this same effect id.
        playerManager.setEffectEnable(1667459446, null, true, null)
        // Parses the file at filePath into a config and hands it to the player; the returned
        // configId is used only in the log line.
        val configId = setViPERCreativeCoreConfigBytes(ViPERCreativeCoreConfig.fromFile(data.filePath))

        PlayerLogger.logSimple("player_viper", "enable data=$data, configId=$configId, isFileExist=${isExist()}")
    }

    override fun disable(byUser: Boolean) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(byUser, this, 141566417616912L).isSupported
        ) {
            return
        }
        super.disable(byUser)
        // With a null playerManager the effect switch and log are skipped, and a
        // NullPointerException is reported to the crash handler instead of being thrown.
        playerManager?.run {
            setEffectEnable(1667459446, null, false, null)
            PlayerLogger.logSimple("player_viper", "disable hadata=$data")
        } ?: KGUncaughtHandler.sendCrashToBugTree(NullPointerException("disable playerManager null"))
    }

    override fun close() {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy0Arg(this, 141544942779923L).isSupported
        ) {
            return
        }
        HaEffectProvider.getInstance().setHaEffectType("")
    }

    override fun doWhenApply(byUser: Boolean) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(byUser, this, 141549237747220L).isSupported
        ) {
            return
        }
    }

    /**
     * Equal only to another HAViper2SoundEffect whose base state and HAData both match; HAData
     * compares field by field as a data class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HAViper2SoundEffect) return false
        if (!super.equals(other)) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Combines the base hash with data's hash using the usual 31 multiplier, so objects that
        // are equal under equals hash alike.
        result = 31 * result + data.hashCode()
        return result
    }

    fun getData(): HAData {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141532057878032L)
            if (result.isSupported) {
                return result.result as HAData
            }
        }
        return data
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(parcel, flags, this, 141605072323089L).isSupported
        ) {
            return
        }
        // Base fields go first, then data, which is the order the parcel constructor reads them
        // back.
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(data, flags)
    }

    companion object CREATOR : Parcelable.Creator<HAViper2SoundEffect> {
        override fun createFromParcel(parcel: Parcel): HAViper2SoundEffect {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(parcel, this, 141270064868883L)
                if (result.isSupported) {
                    return result.result as HAViper2SoundEffect
                }
            }
            // Builds through the parcel constructor, which calls super(parcel) before reading
            // data.
            return HAViper2SoundEffect(parcel)
        }

        override fun newArray(size: Int): Array<HAViper2SoundEffect?> {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(size, this, 141274359836180L)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Array<HAViper2SoundEffect?>
                }
            }
            return arrayOfNulls(size)
        }
    }
}
