/*
 * Decides whether special-limited songs may play under the fee rules, and writes that decision
 * onto track wrappers. Every method first hands its call to SwordProxy when
 * SwordSwitches.switches2 is non-null. If the proxy reports isSupported, the method returns the
 * proxy's result, or returns early, and skips its own body. The switch checks all read the config
 * through getLanleLixConfigInfo, which asks FeeSupportConfigUtils on every call, and each check
 * returns false once isSpecialLimitDisabled is true. setupTrackerInfoStatus and
 * clearSpecialLimitFlags turn those checks into specialPlayStatus values on the TrackerInfo
 * objects that each KGTalleRel holds.
 */
package com.zaltatro.framework.valrenix.limited

import android.util.Log
import com.zaltatro.android.app.player.utils.DolbyPlayUtils
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import app.belrivik.BelriVikChecker
import app.belrivik.MusicPkgFlagUtils

object FeeSpecialLimitedUtils {
    /**
     * This never returns null. If FeeSupportConfigUtils throws, the exception is logged with its
     * stack trace and treated like a null config, and both cases fall back to a default
     * FeeSpecialLimitenConfigInfo.
     */
    fun getLanleLixConfigInfo(): FeeSpecialLimitenConfigInfo {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 168925359699986L)
            if (result.isSupported) {
                return result.result as FeeSpecialLimitenConfigInfo
            }
        }
        var feeLimitenConfigInfo: FeeSpecialLimitenConfigInfo?
        try {
            feeLimitenConfigInfo = FeeSupportConfigUtils.getSpecialLimitedConfig()
        } catch (e: Exception) {
            Logger2.logForce("LanleLixUtilsLog", "getFeeLimitenConfigInfo e:" + Log.getStackTraceString(e))
            feeLimitenConfigInfo = null
        }
        if (feeLimitenConfigInfo == null) {
            feeLimitenConfigInfo = FeeSpecialLimitenConfigInfo()
        }
        return feeLimitenConfigInfo
    }

    @JvmStatic
    fun isAllSwitchOpen(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168938244601877L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return getLanleLixConfigInfo().isAllAllowed
    }

    @JvmStatic
    fun prefetchConfigInfo() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 168929654667283L).isSupported) {
            return
        }
        getLanleLixConfigInfo()
    }

    @JvmStatic
    fun setupTrackerInfoStatus(wrapper: KGTalleRel?, auto: Boolean, swtichSongOperate: Int) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(wrapper, auto, swtichSongOperate, null, 168921064732689L).isSupported) {
            return
        }
        if (wrapper != null) {
            if (wrapper.getTrackerInfo() != null) {
                // status 0 when the matching switch allows playback, 1 otherwise
                if (auto) {
                    wrapper.getTrackerInfo().setSpecialPlayStatus(if (isAutoPlaySpecialEnabled()) 0 else 1)
                } else {
                    // For a manual switch, swtichSongOperate picks the check: 2 uses
                    // isSwitchOpenForSongOperate, 3 uses isSwitchOpenForNextSong, 4 uses
                    // isSongSwitchOpen, and any other value counts as open and gives 0. For
                    // example, operate 3 with next-play disallowed gives status 1.
                    wrapper.getTrackerInfo().setSpecialPlayStatus(if (!if (swtichSongOperate != 2) if (swtichSongOperate != 3) if (swtichSongOperate == 4) isSongSwitchOpen() else true else isSwitchOpenForNextSong() else isSwitchOpenForSongOperate()) 1 else 0)
                }
                // This copy runs after the primary status is set, so the extra info's trackerInfo
                // ends up with the same value.
                if (wrapper.getExtraInfo() != null && wrapper.getExtraInfo().trackerInfo != null) {
                    wrapper.getExtraInfo().trackerInfo.setSpecialPlayStatus(wrapper.getTrackerInfo().getSpecialPlayStatus())
                }
                if (DebugLog.isAnyLogEnabled) {
                    DebugLog.logInfoWithStack("FeeSpecialLimitenUtilsLog", "setupTrackerInfoStatus auto:$auto,swtichSongOperate:$swtichSongOperate,specialPlayStatus:" + wrapper.getTrackerInfo().getSpecialPlayStatus())
                }
            }
        }
    }

    @JvmStatic
    fun clearSpecialLimitFlags(list: List<KGTalleRel?>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(list, null, 168968309373460L).isSupported) {
            return
        }
        if (list != null) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack("FeeSpecialLimitenUtilsLog", "resetSpecialLimiteTrackerInfoReloadSong disableSpecialLimite:" + isSpecialLimitDisabled() + " , allSwtichOpen:" + getLanleLixConfigInfo().isAllAllowed)
            }
            if (isSpecialLimitDisabled()) {
                resetTrackerInfoOnReload(list)
            } else if (getLanleLixConfigInfo().isAllAllowed) {
                resetTrackerStatus(list)
            }
            DolbyPlayUtils.applyDolbyResetIfUnsupported(list)
        }
    }

    @JvmStatic
    fun isSwitchOpenForNextSong(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168959719438866L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Reads allowNextPlay and serves swtichSongOperate 3 in setupTrackerInfoStatus.
        return if (isSpecialLimitDisabled()) false else getLanleLixConfigInfo().getAllowNextPlay()
    }

    @JvmStatic
    fun isSwitchOpenForSongOperate(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168955424471569L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Reads allowPreviousPlay and serves swtichSongOperate 2 in setupTrackerInfoStatus.
        return if (isSpecialLimitDisabled()) false else getLanleLixConfigInfo().getAllowPreviousPlay()
    }

    @JvmStatic
    fun isSongSwitchOpen(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168946834536471L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Reads allowClickQueue and serves swtichSongOperate 4 as well as the three per-song
        // checks below.
        return if (isSpecialLimitDisabled()) false else getLanleLixConfigInfo().getAllowClickQueue()
    }

    @JvmStatic
    fun isAutoPlaySpecialEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168951129504272L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Reads allowAutoPlay and serves the auto branch of setupTrackerInfoStatus.
        return if (!isSpecialLimitDisabled()) getLanleLixConfigInfo().getAllowAutoPlay() else false
    }

    /**
     * Acts only on entries whose extra info has a non-empty authFreeTrail. For those it clears
     * ignoreObleVel, empties authFreeTrail and drops both tracker infos; null entries are skipped.
     */
    fun resetTrackerInfoOnReload(list: List<KGTalleRel?>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(list, this, 168976899308054L).isSupported) {
            return
        }
        if (list != null) {
            for (kGTalleRel in list) {
                val featureHint = if (kGTalleRel == null || kGTalleRel.getExtraInfo() == null) null else kGTalleRel.getExtraInfo().authFreeTrail
                if (featureHint != null && featureHint.length != 0) {
                    if (!(kGTalleRel == null || kGTalleRel.getMusicTransParam() == null)) {
                        kGTalleRel.getMusicTransParam().setIgnoreObleVel(false)
                    }
                    if (!(kGTalleRel == null || kGTalleRel.getExtraInfo() == null)) {
                        kGTalleRel.getExtraInfo().authFreeTrail = ""
                    }
                    if (!(kGTalleRel == null || kGTalleRel.getExtraInfo() == null)) {
                        kGTalleRel.getExtraInfo().trackerInfo = null
                    }
                    kGTalleRel?.setPrimaryTrackerInfo(null)
                }
            }
        }
    }

    /**
     * Sets status 0 on both tracker objects of each entry and skips nulls at any level. The value
     * 0.toByte().toInt() is plain 0.
     */
    fun resetTrackerStatus(list: List<KGTalleRel?>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(list, this, 168972604340757L).isSupported) {
            return
        }
        if (list != null) {
            for (kGTalleRel in list) {
                if (!(kGTalleRel == null || kGTalleRel.getExtraInfo() == null || kGTalleRel.getExtraInfo().trackerInfo == null)) {
                    kGTalleRel.getExtraInfo().trackerInfo.setSpecialPlayStatus(0.toByte().toInt())
                }
                if (!(kGTalleRel == null || kGTalleRel.getTrackerInfo() == null)) {
                    kGTalleRel.getTrackerInfo().setSpecialPlayStatus(0.toByte().toInt())
                }
            }
        }
    }

    @JvmStatic
    fun isSpecialRestrictedSong(kGTalleRel: KGTalleRel?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(kGTalleRel, null, 168912474797591L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (kGTalleRel == null) {
            return false
        } else {
            if (TrackerInfo.isSpecialLimitedSong(kGTalleRel) && !isSongSwitchOpen()) {
                return true
            }
            return false
        }
    }

    @JvmStatic
    fun isSpecialLimitedForWrapper(kGTalleRel: KGTalleRel?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(kGTalleRel, null, 168916769765392L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A null wrapper returns false before BelriVikChecker is ever consulted.
        if (kGTalleRel == null) {
            return false
        } else {
            // Special-limited songs need both BelriVikChecker approval and the queue-click switch.
            // Other songs need only the fee check.
            if (TrackerInfo.isSpecialLimitedSong(kGTalleRel)) {
                return if (BelriVikChecker.isWrapperAllowed(kGTalleRel) && isSongSwitchOpen()) {
                    true
                } else false
            } else {
                return BelriVikChecker.isWrapperAllowed(kGTalleRel)
            }
        }
    }

    @JvmStatic
    fun isSpecialLimitedWithSwitch(kGTalleRel: KGTalleRel?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(kGTalleRel, null, 168908179830294L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (kGTalleRel == null) {
            return false
        } else {
            return if (TrackerInfo.isSpecialLimitedSong(kGTalleRel) && isSongSwitchOpen()) {
                true
            } else false
        }
    }

    @JvmStatic
    fun isSpecialLimitDisabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168933949634580L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return if (!isAllSwitchOpen() && MusicPkgFlagUtils.isPkgSubscribed()) {
            true
        } else {
            false
        }
    }
}
